/*
 * Pairs the view's navigation callbacks with the presenter's login, logout and notification entry
 * points; the presenter decides which screen the view opens.
 */
package com.dordezo.businessvpn.splash;

import com.dordezo.businessvpn.mvpBase.BasePresenter;
import com.dordezo.businessvpn.mvpBase.BaseView;

public interface SplashContract {

    interface View extends BaseView<Presenter> {
        void openLoginScreen();

        void onLoginError();

        void openVpnScreen();

        void openNotifications();
    }

    interface Presenter extends BasePresenter {
        void login(String login, String password);
        void logout();
        void openNotifications();
    }
}
