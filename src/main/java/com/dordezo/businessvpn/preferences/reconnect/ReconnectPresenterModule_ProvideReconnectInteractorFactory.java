/*
 * Dagger factory that creates a ReconnectInteractor through the module, pulling a connection and a
 * storage from its providers on each get(). create builds the factory for a component's graph,
 * while proxyProvideReconnectInteractor calls the module with dependencies the caller already
 * holds.
 */
package com.dordezo.businessvpn.preferences.reconnect;

import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.utils.storage.Storage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds ReconnectInteractor through ReconnectPresenterModule.provideReconnectInteractor.
 */
public final class ReconnectPresenterModule_ProvideReconnectInteractorFactory implements Factory<ReconnectInteractor> {
  private final ReconnectPresenterModule module;
  private final Provider<VpnConnection> connectionProvider;
  private final Provider<Storage> storageProvider;

  public ReconnectPresenterModule_ProvideReconnectInteractorFactory(
      ReconnectPresenterModule module,
      Provider<VpnConnection> connectionProvider,
      Provider<Storage> storageProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null provider is stored
    // and throws NullPointerException on the first get().
    assert module != null;
    this.module = module;
    assert connectionProvider != null;
    this.connectionProvider = connectionProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
  }

  @Override
  public ReconnectInteractor get() {
    // Both providers are queried again on each call, and a null result from the module throws
    // NullPointerException with the given message.
    return Preconditions.checkNotNull(
        module.provideReconnectInteractor(connectionProvider.get(), storageProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ReconnectInteractor> create(
      ReconnectPresenterModule module,
      Provider<VpnConnection> connectionProvider,
      Provider<Storage> storageProvider) {
    return new ReconnectPresenterModule_ProvideReconnectInteractorFactory(module, connectionProvider, storageProvider);
  }

  /** Proxies {@link ReconnectPresenterModule#provideReconnectInteractor(VpnConnection, Storage)}. */
  public static ReconnectInteractor proxyProvideReconnectInteractor(
      ReconnectPresenterModule instance,
      VpnConnection vpnConnection,
      Storage storage) {
    // Unlike get(), this path has no null check, so a null from the module is returned as is.
    return instance.provideReconnectInteractor(vpnConnection, storage);
  }
}
