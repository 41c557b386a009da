/*
 * Dagger factory that produces a ChangePasswordInteractor through ChangePasswordPresenterModule.
 * get() pulls a VpnConnection, VpnSdkManager and Storage from their providers and passes them to
 * the module's provide method. create() builds the factory from a module and the three providers.
 * proxyProvideChangePasswordInteractor calls the module method directly with ready values,
 * skipping the providers and the null check.
 */
package com.dordezo.businessvpn.account.changePassword;

import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.storage.Storage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChangePasswordPresenterModule_ProvideChangePasswordInteractorFactory implements Factory<ChangePasswordInteractor> {
  private final ChangePasswordPresenterModule module;
  private final Provider<VpnConnection> connectionProvider;
  private final Provider<VpnSdkManager> vpnSdkManagerProvider;
  private final Provider<Storage> storageProvider;

  public ChangePasswordPresenterModule_ProvideChangePasswordInteractorFactory(
    ChangePasswordPresenterModule module,
    Provider<VpnConnection> connectionProvider,
    Provider<VpnSdkManager> vpnSdkManagerProvider,
    Provider<Storage> storageProvider) {
    this.module = module;
    this.connectionProvider = connectionProvider;
    this.vpnSdkManagerProvider = vpnSdkManagerProvider;
    this.storageProvider = storageProvider;
  }

  /**
   * Each call asks every provider again and calls the module again, so nothing is cached here. If
   * the module returns null, checkNotNull throws a NullPointerException with this message.
   */
  @Override
  public ChangePasswordInteractor get() {
    return Preconditions.checkNotNull(
      module.provideChangePasswordInteractor(connectionProvider.get(), vpnSdkManagerProvider.get(), storageProvider.get()), 
      "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that builds the factory; it only stores the module and the providers and
   * resolves nothing yet.
   */
  public static Factory<ChangePasswordInteractor> create(
      ChangePasswordPresenterModule module,
      Provider<VpnConnection> connectionProvider,
      Provider<VpnSdkManager> vpnSdkManagerProvider,
      Provider<Storage> storageProvider) {
    return new ChangePasswordPresenterModule_ProvideChangePasswordInteractorFactory(module, connectionProvider, vpnSdkManagerProvider, storageProvider);
  }

  /** Proxies {@link ChangePasswordPresenterModule#provideChangePasswordInteractor(VpnConnection, VpnSdkManager, Storage)}. */
  public static ChangePasswordInteractor proxyProvideChangePasswordInteractor(
      ChangePasswordPresenterModule instance,
      VpnConnection vpnConnection,
      VpnSdkManager vpnSdkManager,
      Storage storage) {
    return instance.provideChangePasswordInteractor(vpnConnection, vpnSdkManager, storage);
  }
}
