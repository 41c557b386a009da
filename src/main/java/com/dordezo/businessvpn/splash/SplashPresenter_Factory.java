/*
 * Creates SplashPresenter instances from four providers: view, storage, VPN connection and SDK
 * manager. Each get() pulls one value from every provider and passes them to the presenter
 * constructor in that fixed order. create wraps the four providers in a new factory, and
 * newSplashPresenter builds a presenter straight from ready values with no providers involved.
 */
package com.dordezo.businessvpn.splash;

import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.storage.Storage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashPresenter_Factory implements Factory<SplashPresenter> {
  private final Provider<SplashContract.View> viewProvider;

  private final Provider<Storage> storageProvider;

  private final Provider<VpnConnection> vpnConnectionProvider;

  private final Provider<VpnSdkManager> vpnSdkManagerProvider;

  public SplashPresenter_Factory(
      Provider<SplashContract.View> viewProvider,
      Provider<Storage> storageProvider,
      Provider<VpnConnection> vpnConnectionProvider,
      Provider<VpnSdkManager> vpnSdkManagerProvider) {
    // Java assertions run only when enabled, so a null provider can otherwise get through here and
    // fail later at the first get().
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
    assert vpnConnectionProvider != null;
    this.vpnConnectionProvider = vpnConnectionProvider;
    assert vpnSdkManagerProvider != null;
    this.vpnSdkManagerProvider = vpnSdkManagerProvider;
  }

  @Override
  public SplashPresenter get() {
    // Every call asks each provider again, so each call builds a fresh presenter; only a provider
    // that caches would hand back a shared dependency.
    return new SplashPresenter(
        viewProvider.get(),
        storageProvider.get(),
        vpnConnectionProvider.get(),
        vpnSdkManagerProvider.get());
  }

  public static Factory<SplashPresenter> create(
      Provider<SplashContract.View> viewProvider,
      Provider<Storage> storageProvider,
      Provider<VpnConnection> vpnConnectionProvider,
      Provider<VpnSdkManager> vpnSdkManagerProvider) {
    return new SplashPresenter_Factory(
        viewProvider, storageProvider, vpnConnectionProvider, vpnSdkManagerProvider);
  }

  /** Proxies {@link SplashPresenter#SplashPresenter(SplashContract.View, Storage, VpnConnection, VpnSdkManager)} */
  public static SplashPresenter newSplashPresenter(
      SplashContract.View view, Storage storage, VpnConnection vpnConnection, VpnSdkManager vpnSdkManager) {
    return new SplashPresenter(view, storage, vpnConnection, vpnSdkManager);
  }
}
