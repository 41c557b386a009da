package com.dordezo.businessvpn.login;

import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.ConnectionUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
    private final Provider<LoginContract.View> tasksViewProvider;

    private final Provider<VpnConnection> vpnConnectionProvider;

    private final Provider<VpnSdkManager> vpnSdkManagerProvider;

    private final Provider<ConnectionUtil> connectionUtilProvider;

    public LoginPresenter_Factory(
            Provider<LoginContract.View> tasksViewProvider,
            Provider<VpnConnection> vpnConnectionProvider,
            Provider<VpnSdkManager> vpnSdkManagerProvider,
            Provider<ConnectionUtil> connectionUtilProvider) {
        // These asserts only run when assertions are enabled, so a null provider otherwise fails
        // on the first get().
        assert tasksViewProvider != null;
        this.tasksViewProvider = tasksViewProvider;
        assert vpnConnectionProvider != null;
        this.vpnConnectionProvider = vpnConnectionProvider;
        assert vpnSdkManagerProvider != null;
        this.vpnSdkManagerProvider = vpnSdkManagerProvider;
        assert connectionUtilProvider != null;
        this.connectionUtilProvider = connectionUtilProvider;
    }

    @Override
    public LoginPresenter get() {
        // The argument order must match the constructor: view, VpnConnection, VpnSdkManager,
        // ConnectionUtil.
        return new LoginPresenter(
                tasksViewProvider.get(), vpnConnectionProvider.get(), vpnSdkManagerProvider.get(), connectionUtilProvider.get());
    }

    /**
     * Same as calling the constructor.
     */
    public static Factory<LoginPresenter> create(
            Provider<LoginContract.View> tasksViewProvider,
            Provider<VpnConnection> vpnConnectionProvider,
            Provider<VpnSdkManager> vpnSdkManagerProvider,
            Provider<ConnectionUtil> connectionUtilProvider) {
        return new LoginPresenter_Factory(
                tasksViewProvider, vpnConnectionProvider, vpnSdkManagerProvider, connectionUtilProvider);
    }
}
