/*
 * Builds a ChangeNameInteractor on demand by fetching a VpnConnection and a VpnSdkManager from
 * their providers and passing both to ChangeNamePresenterModule.provideChangeNameInteractor. The
 * static create method wires it into the change-name component. The static proxy calls the module
 * directly with arguments the caller already has.
 */
package com.dordezo.businessvpn.account.changeName;

import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChangeNamePresenterModule_ProvideChangeNameInteractorFactory
    implements Factory<ChangeNameInteractor> {
  private final ChangeNamePresenterModule module;

  private final Provider<VpnConnection> connectionProvider;

  private final Provider<VpnSdkManager> sdkManagerProvider;

  public ChangeNamePresenterModule_ProvideChangeNameInteractorFactory(
      ChangeNamePresenterModule module,
      Provider<VpnConnection> connectionProvider,
      Provider<VpnSdkManager> sdkManagerProvider) {
    // The asserts reject null only when JVM assertions are enabled. Otherwise a null argument
    // surfaces later, as a NullPointerException in get().
    assert module != null;
    this.module = module;
    assert connectionProvider != null;
    this.connectionProvider = connectionProvider;
    assert sdkManagerProvider != null;
    this.sdkManagerProvider = sdkManagerProvider;
  }

  @Override
  public ChangeNameInteractor get() {
    // Each call fetches fresh dependencies and calls the module again, so nothing is cached here.
    // A null result throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideChangeNameInteractor(connectionProvider.get(), sdkManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ChangeNameInteractor> create(
      ChangeNamePresenterModule module,
      Provider<VpnConnection> connectionProvider,
      Provider<VpnSdkManager> sdkManagerProvider) {
    return new ChangeNamePresenterModule_ProvideChangeNameInteractorFactory(
        module, connectionProvider, sdkManagerProvider);
  }

  /** Proxies {@link ChangeNamePresenterModule#provideChangeNameInteractor(VpnConnection, VpnSdkManager)}. */
  public static ChangeNameInteractor proxyProvideChangeNameInteractor(
      ChangeNamePresenterModule instance,
      VpnConnection connection,
      VpnSdkManager sdkManager) {
    return instance.provideChangeNameInteractor(connection, sdkManager);
  }
}
