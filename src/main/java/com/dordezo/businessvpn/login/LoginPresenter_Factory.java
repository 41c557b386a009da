/*
 * Builds LoginPresenter through its @Inject constructor, pulling each dependency from its provider
 * on every get, so each call returns a new presenter. Unlike the module-based factory there is no
 * null check on the result, because a constructor cannot return null.
 */
package com.dordezo.businessvpn.login;

import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.ConnectionUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
    private final Provider<LoginContract.View> viewProvider;

    private final Provider<VpnConnection> vpnConnectionProvider;

    private final Provider<VpnSdkManager> vpnSdkManagerProvider;

    private final Provider<ConnectionUtil> connectionUtilProvider;

    public LoginPresenter_Factory(
            Provider<LoginContract.View> viewProvider,
            Provider<VpnConnection> vpnConnectionProvider,
            Provider<VpnSdkManager> vpnSdkManagerProvider,
            Provider<ConnectionUtil> connectionUtilProvider) {
        // These checks take effect only when assertions are enabled.
        assert viewProvider != null;
        this.viewProvider = viewProvider;
        assert vpnConnectionProvider != null;
        this.vpnConnectionProvider = vpnConnectionProvider;
        assert vpnSdkManagerProvider != null;
        this.vpnSdkManagerProvider = vpnSdkManagerProvider;
        assert connectionUtilProvider != null;
        this.connectionUtilProvider = connectionUtilProvider;
    }

    @Override
    public LoginPresenter get() {
        // The arguments follow the constructor's order: view, connection, SDK manager, connection
        // util.
        return new LoginPresenter(
                viewProvider.get(), vpnConnectionProvider.get(), vpnSdkManagerProvider.get(), connectionUtilProvider.get());
    }

    public static Factory<LoginPresenter> create(
            Provider<LoginContract.View> viewProvider,
            Provider<VpnConnection> vpnConnectionProvider,
            Provider<VpnSdkManager> vpnSdkManagerProvider,
            Provider<ConnectionUtil> connectionUtilProvider) {
        return new LoginPresenter_Factory(
                viewProvider, vpnConnectionProvider, vpnSdkManagerProvider, connectionUtilProvider);
    }
}
