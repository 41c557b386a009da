/*
 * Pairs the two roles of the login screen. View lists what the presenter may ask the UI to show or
 * flag. Presenter lists the user actions and checks that the UI forwards to it. LoginFragment
 * implements View and receives its Presenter through the setPresenter it inherits from BaseView.
 */
package com.dordezo.businessvpn.login;

import android.support.annotation.Nullable;

import com.dordezo.businessvpn.mvpBase.BasePresenter;
import com.dordezo.businessvpn.mvpBase.BaseView;

public interface LoginContract {

    interface View extends BaseView<Presenter> {

        void showProgress();

        void hideProgress();

        void showLoginPasswordError();

        void onLoginCompleted();

        void onLoginError(String message);

        void showNoBvpnUserError();

        void showNetworkConnectionError();

        void setLoginError(boolean isError);

        void setPasswordError(boolean isError);

        void showForgotPasswordDialog(String maskedEmail);

        void showForgotPasswordDialogError();

        void showForgotPasswordDialogErrorAlreadySent();

        void setBadLoginError(boolean isError);

        void setLastKnownUserLogin(String login);
    }

    interface Presenter extends BasePresenter {

        /**
         * Either argument may be null. LoginFragment passes the trimmed login and the password
         * exactly as typed.
         */
        void logIn(@Nullable() String login, @Nullable() String password);

        void checkIsBvpnUser(String login);

        void restorePassword(@Nullable() String login);

        void checkLastKnownUser();

        /**
         * Receives only the length of the current text, never the text itself, and is called on
         * every change.
         */
        void afterLoginInput(int length);

        void afterPasswordInput(int length);

        boolean isConnect();
    }
}
