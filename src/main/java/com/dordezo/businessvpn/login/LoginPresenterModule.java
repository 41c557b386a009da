/*
 * Dagger passes the view from providesLoginView into provideLoginPresenter, so the presenter gets
 * the same object the module was built with, while VpnConnection, VpnSdkManager and ConnectionUtil
 * come from elsewhere in the graph. The provides methods carry no scope, so each request builds a
 * new LoginPresenter.
 */
package com.dordezo.businessvpn.login;

import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.ConnectionUtil;

import dagger.Module;
import dagger.Provides;

/**
 * Dagger module that holds the login view given at construction and builds the presenter
 * around it.
 */
@Module
public class LoginPresenterModule {

    private final LoginContract.View mView;

    public LoginPresenterModule(LoginContract.View view) {
        mView = view;
    }

    @Provides
    LoginContract.View providesLoginView() {
        return mView;
    }

    @Provides
    LoginPresenter provideLoginPresenter(LoginContract.View view,
                                         VpnConnection connection,
                                         VpnSdkManager sdkManager,
                                         ConnectionUtil connectionUtil) {
        return new LoginPresenter(view, connection, sdkManager, connectionUtil);
    }
}
