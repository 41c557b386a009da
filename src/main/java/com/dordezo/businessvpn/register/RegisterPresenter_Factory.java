/*
 * Builds RegisterPresenter through its injected constructor, taking a view, VPN connection, SDK
 * manager and connection util from four providers. Every get() makes a new presenter with its own
 * new CompositeDisposable, so presenters never share subscriptions, even when the providers hand
 * back shared dependencies. newRegisterPresenter does the same from objects the caller already
 * has.
 */
package com.dordezo.businessvpn.register;

import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.ConnectionUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegisterPresenter_Factory implements Factory<RegisterPresenter> {
  private final Provider<RegisterContract.View> viewProvider;

  private final Provider<VpnConnection> vpnConnectionProvider;

  private final Provider<VpnSdkManager> vpnSdkManagerProvider;

  private final Provider<ConnectionUtil> connectionUtilProvider;

  public RegisterPresenter_Factory(
      Provider<RegisterContract.View> viewProvider,
      Provider<VpnConnection> vpnConnectionProvider,
      Provider<VpnSdkManager> vpnSdkManagerProvider,
      Provider<ConnectionUtil> connectionUtilProvider) {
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
  public RegisterPresenter get() {  
    // No null check is needed here, unlike the module-based factory, because a constructor call
    // cannot yield null.
    return new RegisterPresenter(
        viewProvider.get(), vpnConnectionProvider.get(), vpnSdkManagerProvider.get(), connectionUtilProvider.get());
  }

  public static Factory<RegisterPresenter> create(
      Provider<RegisterContract.View> viewProvider,
      Provider<VpnConnection> vpnConnectionProvider,
      Provider<VpnSdkManager> vpnSdkManagerProvider,
      Provider<ConnectionUtil> connectionUtilProvider) {
    return new RegisterPresenter_Factory(
        viewProvider, vpnConnectionProvider, vpnSdkManagerProvider, connectionUtilProvider);
  }

  public static RegisterPresenter newRegisterPresenter(
      RegisterContract.View view, VpnConnection vpnConnection, VpnSdkManager vpnSdkManager, ConnectionUtil connectionUtil) {
    return new RegisterPresenter(view, vpnConnection, vpnSdkManager, connectionUtil);
  }
}
