/*
 * Provider for VpnSdkManager, which needs a Storage and an InfoProvider. get() pulls Storage first
 * and then InfoProvider, because Java evaluates arguments left to right, and the module constructs
 * a new VpnSdkManager from them. In DaggerAppComponent both arrive through cached providers, so
 * VpnSdkManager receives the same Storage as VpnConnection.
 */
package com.dordezo.businessvpn.diBase;

import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.InfoProvider;
import com.dordezo.businessvpn.utils.storage.Storage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideVpnSdkManagerFactory implements Factory<VpnSdkManager> {
  private final AppModule module;

  private final Provider<Storage> storageProvider;

  /**
   * Despite the name, this holds a Provider<InfoProvider>, so infoProvider.get() yields the
   * InfoProvider object itself.
   */
  private final Provider<InfoProvider> infoProvider;

  public AppModule_ProvideVpnSdkManagerFactory(
      AppModule module, Provider<Storage> storageProvider, Provider<InfoProvider> infoProvider) {
    assert module != null;
    this.module = module;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
    assert infoProvider != null;
    this.infoProvider = infoProvider;
  }

  @Override
  public VpnSdkManager get() {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideVpnSdkManager(storageProvider.get(), infoProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VpnSdkManager> create(
      AppModule module, Provider<Storage> storageProvider, Provider<InfoProvider> infoProvider) {
    return new AppModule_ProvideVpnSdkManagerFactory(module, storageProvider, infoProvider);
  }

  /** Proxies {@link AppModule#provideVpnSdkManager(Storage, InfoProvider)}. */
  public static VpnSdkManager proxyProvideVpnSdkManager(
      AppModule instance, Storage storage, InfoProvider infoProvider) {
    return instance.provideVpnSdkManager(storage, infoProvider);
  }
}
