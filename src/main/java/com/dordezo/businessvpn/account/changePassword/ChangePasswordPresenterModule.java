/*
 * Dagger module for the change-password screen. It keeps the view passed to its constructor and
 * supplies it, plus a new ChangePasswordInteractor built from the VPN connection, SDK manager and
 * storage, and a new ChangePasswordPresenter built from those. None of the provide methods is
 * scoped, so each request for an interactor or presenter creates a new one; only the view instance
 * is shared.
 */
package com.dordezo.businessvpn.account.changePassword;

import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.ConnectionUtil;
import com.dordezo.businessvpn.utils.storage.Storage;

import dagger.Module;
import dagger.Provides;

@Module
public class ChangePasswordPresenterModule {

    private final ChangePasswordContract.View mView;

    public ChangePasswordPresenterModule(ChangePasswordContract.View view) {
        mView = view;
    }

    @Provides
    ChangePasswordContract.View providesChangePasswordView() {
        return mView;
    }

    @Provides
    ChangePasswordInteractor provideChangePasswordInteractor(VpnConnection vpnConnection, VpnSdkManager vpnSdkManager, Storage storage) {
        return new ChangePasswordInteractor(vpnConnection, vpnSdkManager, storage);
    }

    @Provides
    ChangePasswordPresenter provideChangePasswordPresenter(ChangePasswordContract.View view,
                                                           ChangePasswordInteractor interactor,
                                                           ConnectionUtil connectionUtil) {
        return new ChangePasswordPresenter(view, interactor, connectionUtil);
    }
}
