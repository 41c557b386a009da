/*
 * Provider for VpnConnection. get() first resolves a Storage through storageProvider, which in
 * DaggerAppComponent may build Context, Gson and Storage on first use. It then passes that Storage
 * to AppModule.provideVpnConnection, which constructs a new VpnConnection.
 */
package com.dordezo.businessvpn.diBase;

import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.utils.storage.Storage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideVpnConnectionFactory implements Factory<VpnConnection> {
  private final AppModule module;

  private final Provider<Storage> storageProvider;

  public AppModule_ProvideVpnConnectionFactory(
      AppModule module, Provider<Storage> storageProvider) {
    assert module != null;
    this.module = module;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
  }

  @Override
  public VpnConnection get() {
    // Storage is resolved before the module is called. A failure while building Storage therefore
    // surfaces from this get(), and a null VpnConnection becomes a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideVpnConnection(storageProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VpnConnection> create(AppModule module, Provider<Storage> storageProvider) {
    return new AppModule_ProvideVpnConnectionFactory(module, storageProvider);
  }

  /** Proxies {@link AppModule#provideVpnConnection(Storage)}. */
  public static VpnConnection proxyProvideVpnConnection(AppModule instance, Storage storage) {
    // The caller supplies the Storage, and no null check is applied to the result.
    return instance.provideVpnConnection(storage);
  }
}
