/*
 * Builds an InformationInteractor for injection by taking a Context, a VpnConnection and a
 * VpnSdkManager from their providers and passing them to the module's provideInformationInteractor
 * method. create() wraps a module and three providers in a factory whose get() does this on every
 * call. The static proxy calls the same module method with arguments the caller already holds. A
 * null result from the module throws instead of being returned.
 */
package com.dordezo.businessvpn.information;

import android.content.Context;

import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InformationPresenterModule_ProvideInformationInteractorFactory implements Factory<InformationInteractor> {
  private final InformationPresenterModule module;
  private final Provider<Context> contextProvider;
  private final Provider<VpnConnection> connectionProvider;
  private final Provider<VpnSdkManager> sdkManagerProvider;

  public InformationPresenterModule_ProvideInformationInteractorFactory(
    InformationPresenterModule module,
    Provider<Context> contextProvider,
    Provider<VpnConnection> connectionProvider,
    Provider<VpnSdkManager> sdkManagerProvider) {
    // These asserts only run when JVM assertions are enabled; otherwise a null argument is stored
    // and fails later, on the first get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert connectionProvider != null;
    this.connectionProvider = connectionProvider;
    assert sdkManagerProvider != null;
    this.sdkManagerProvider = sdkManagerProvider;
  }

  @Override
  public InformationInteractor get() {  
    // Each call asks all three providers again, so whether the same objects come back depends on
    // how those providers are scoped.
    return Preconditions.checkNotNull(
        module.provideInformationInteractor(contextProvider.get(), connectionProvider.get(), sdkManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InformationInteractor> create(
      InformationPresenterModule module,
      Provider<Context> contextProvider,
      Provider<VpnConnection> connectionProvider,
      Provider<VpnSdkManager> sdkManagerProvider) {
    // Equivalent to the public constructor; the generated component uses this entry point.
    return new InformationPresenterModule_ProvideInformationInteractorFactory(module, contextProvider, connectionProvider, sdkManagerProvider);
  }

  /** Proxies {@link InformationPresenterModule#provideInformationInteractor(Context, VpnConnection, VpnSdkManager)}. */
  public static InformationInteractor proxyProvideInformationInteractor(InformationPresenterModule instance, Context context, VpnConnection connection, VpnSdkManager sdkManager) {
    // Skips the providers and the null check; the caller supplies resolved values and receives
    // whatever the module returns.
    return instance.provideInformationInteractor(context, connection, sdkManager);
  }
}
