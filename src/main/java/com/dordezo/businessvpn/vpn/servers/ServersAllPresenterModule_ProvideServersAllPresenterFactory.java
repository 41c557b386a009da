/*
 * Dagger factory that exposes ServersAllPresenterModule.provideServersAllPresenter as a Provider.
 * It keeps the module and three dependency providers. Each get asks every provider for a value and
 * passes the values in, so each call returns a new presenter, and a null result becomes a
 * NullPointerException. create builds the factory for the component, and the static proxy calls
 * the module method directly with the given arguments.
 */
package com.dordezo.businessvpn.vpn.servers;

import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.storage.Storage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServersAllPresenterModule_ProvideServersAllPresenterFactory
    implements Factory<ServersAllPresenter> {
  private final ServersAllPresenterModule module;
  private final Provider<ServersAllContract.View> viewProvider;
  private final Provider<VpnSdkManager> sdkManagerProvider;
  private final Provider<Storage> storageProvider;

  public ServersAllPresenterModule_ProvideServersAllPresenterFactory(
      ServersAllPresenterModule module,
      Provider<ServersAllContract.View> viewProvider,
      Provider<VpnSdkManager> sdkManagerProvider,
      Provider<Storage> storageProvider) {
    // These asserts check only when assertions are enabled. Otherwise a null provider fails later,
    // in get.
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert sdkManagerProvider != null;
    this.sdkManagerProvider = sdkManagerProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
  }

  @Override
  public ServersAllPresenter get() {    
    // The providers are read in the order view, SDK manager, storage, which matches the module
    // method's parameters.
    return Preconditions.checkNotNull(
        module.provideServersAllPresenter(
            viewProvider.get(), sdkManagerProvider.get(), storageProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ServersAllPresenter> create(
      ServersAllPresenterModule module,
      Provider<ServersAllContract.View> viewProvider,
      Provider<VpnSdkManager> sdkManagerProvider,
      Provider<Storage> storageProvider) {    
    return new ServersAllPresenterModule_ProvideServersAllPresenterFactory(
        module, viewProvider, sdkManagerProvider, storageProvider);
  }

  /** Proxies {@link ServersAllPresenterModule#provideServersAllPresenter(ServersAllContract.View, VpnSdkManager, Storage)}. */
  public static ServersAllPresenter proxyProvideServersAllPresenter(
      ServersAllPresenterModule instance,
      ServersAllContract.View view,
      VpnSdkManager vpnSdkManager,
      Storage storage) {    
    return instance.provideServersAllPresenter(view, vpnSdkManager, storage);
  }
}
