/*
 * Wraps AccountPresenterModule.provideAccountInteractor as a provider. Each get pulls a
 * VpnSdkManager, a VpnConnection and a Storage from the three providers, passes them to the
 * module, and rejects a null result. create builds the factory from a module and providers. The
 * static proxy calls the module directly with ready values and skips the null check.
 */
package com.dordezo.businessvpn.account;

import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.storage.Storage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountPresenterModule_ProvideAccountInteractorFactory implements Factory<AccountInteractor> {
  private final AccountPresenterModule module;

  private final Provider<VpnSdkManager> sdkManagerProvider;

  private final Provider<VpnConnection> connectionProvider;

  private final Provider<Storage> storageProvider;

  public AccountPresenterModule_ProvideAccountInteractorFactory(
      AccountPresenterModule module,
      Provider<VpnSdkManager> sdkManagerProvider,
      Provider<VpnConnection> connectionProvider,
      Provider<Storage> storageProvider) {  
    // These null checks are assert statements, so they only act when assertions are enabled;
    // otherwise a null provider fails later, when get runs.
    assert module != null;
    this.module = module;
    assert sdkManagerProvider != null;
    this.sdkManagerProvider = sdkManagerProvider;
    assert connectionProvider != null;
    this.connectionProvider = connectionProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
  }

  @Override
  public AccountInteractor get() {  
    // The providers are queried in parameter order on every get, so each call yields a new
    // interactor built from whatever the providers return at that moment.
    return Preconditions.checkNotNull(
        module.provideAccountInteractor(
            sdkManagerProvider.get(), connectionProvider.get(), storageProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AccountInteractor> create(
      AccountPresenterModule module,
      Provider<VpnSdkManager> sdkManagerProvider,
      Provider<VpnConnection> connectionProvider,
      Provider<Storage> storageProvider) {  
    return new AccountPresenterModule_ProvideAccountInteractorFactory(module, sdkManagerProvider, connectionProvider, storageProvider);
  }

  public static AccountInteractor proxyProvideAccountInteractor(
      AccountPresenterModule module,
      VpnSdkManager sdkManager,
      VpnConnection connection,
      Storage storage) {  
    // Unlike get, this passes the module's result through without checkNotNull.
    return module.provideAccountInteractor(sdkManager, connection, storage);
  }
}
