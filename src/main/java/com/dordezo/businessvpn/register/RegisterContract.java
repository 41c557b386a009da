/*
 * Defines the contract between the registration screen's view and presenter. The presenter
 * receives per-field input counts, the registration request, and image and link actions. The view
 * exposes per-field error flags, progress, completion and error callbacks.
 */
package com.dordezo.businessvpn.register;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.dordezo.businessvpn.mvpBase.BasePresenter;
import com.dordezo.businessvpn.mvpBase.BaseView;

import java.io.File;

public interface RegisterContract {
    interface View extends BaseView<Presenter> {
        /**
         * Each setter takes a boolean, so a single method both shows and clears its field's error.
         */
        void setRepeatPasswordError(boolean error);
        void setPasswordError(boolean error);
        void setEmailError(boolean error);
        void setLastNameError(boolean error);
        void setFirstNameError(boolean error);
        void setPasswordsNotMatchError(boolean error);
        void setMailFromLink(String email);
        void onRegistrationCompleted();
        void onRegistrationError();
        /**
         * View and Presenter each declare setImage(File), and only the view's version marks the
         * file as non-null.
         */
        void setImage(@NonNull File file);
        void showProgress();
        void hideProgress();
        void showNetworkConnectionError();
    }
    interface Presenter extends BasePresenter {
        void afterEmailInput(int count);
        void afterFirstNameInput(int count);
        void afterLastNameInput(int count);
        void afterPasswordInput(int count);
        void afterRepeatPasswordInput(int count);
        /**
         * All five form values arrive together, including the repeated password, and
         * setPasswordsNotMatchError is the view's way to report when the two passwords differ.
         */
        void register(String email, String firstName, String lastName, String password, String repeatPassword);
        void cropImage(File image, Activity activity);
        void readLink(String link);
        void chooseProfileImg(Fragment frag, String title);
        void getTeamsAndServers();
        void setImage(File image);
        /**
         * Returns its answer directly as a boolean instead of reporting through the view.
         */
        boolean isConnect();
    }
}
