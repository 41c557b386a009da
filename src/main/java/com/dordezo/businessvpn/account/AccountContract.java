/*
 * Pairs the account screen's passive View with its Presenter: the presenter pushes name, email,
 * version and progress state into the view, and the view forwards user actions such as logout and
 * picking a picture.
 */
package com.dordezo.businessvpn.account;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.dordezo.businessvpn.mvpBase.BasePresenter;
import com.dordezo.businessvpn.mvpBase.BaseView;

import java.io.File;

public interface AccountContract {
    interface View extends BaseView<Presenter> {

        void setUserName(String name);

        void setUserEmail(String email);

        void setUserImage(String img);

        void setVersion(String version);

        void openLoginScreen();

        void closeActivity();

        void showProgress();

        void hideProgress();

        void setImage(@NonNull File newFile);

    }

    interface Presenter extends BasePresenter {
        void setUserName();

        void logout();

        void setVersion();

        void chooseProfileImg(Fragment fragment, String title);

        /**
         * Takes the Activity because AccountActivity is where the crop result is checked.
         */
        void cropImage(File imageFile, Activity activity);

        void setImage(File file);

    }
}
