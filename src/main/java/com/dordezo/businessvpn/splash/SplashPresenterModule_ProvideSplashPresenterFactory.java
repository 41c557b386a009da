/*
 * Supplies SplashPresenter instances by pulling a view, storage, VPN connection and SDK manager
 * from four providers and passing them to the module's provideSplashPresenter. The providers are
 * asked again on every get, so each presenter receives whatever they return at that moment. create
 * builds the factory from the module and the providers. proxyProvideSplashPresenter calls the
 * module method directly with arguments already in hand, without the null check that get applies.
 */
package com.dordezo.businessvpn.splash;

import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.storage.Storage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SplashPresenterModule_ProvideSplashPresenterFactory implements Factory<SplashPresenter> {
  private final SplashPresenterModule module;

  private final Provider<SplashContract.View> viewProvider;

  private final Provider<Storage> storageProvider;

  private final Provider<VpnConnection> connectionProvider;

  private final Provider<VpnSdkManager> sdkManagerProvider;

  public SplashPresenterModule_ProvideSplashPresenterFactory(
      SplashPresenterModule module,
      Provider<SplashContract.View> viewProvider,
      Provider<Storage> storageProvider,
      Provider<VpnConnection> connectionProvider,
      Provider<VpnSdkManager> sdkManagerProvider) {
    // These asserts run only when assertions are enabled; otherwise a null module or provider
    // shows up later as a NullPointerException inside get.
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
    assert connectionProvider != null;
    this.connectionProvider = connectionProvider;
    assert sdkManagerProvider != null;
    this.sdkManagerProvider = sdkManagerProvider;
  }

  @Override
  public SplashPresenter get() {
    // A null from provideSplashPresenter throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideSplashPresenter(
            viewProvider.get(),
            storageProvider.get(),
            connectionProvider.get(),
            sdkManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that DaggerSplashComponent uses to build this factory.
   */
  public static Factory<SplashPresenter> create(
      SplashPresenterModule module,
      Provider<SplashContract.View> viewProvider,
      Provider<Storage> storageProvider,
      Provider<VpnConnection> connectionProvider,
      Provider<VpnSdkManager> sdkManagerProvider) {
    return new SplashPresenterModule_ProvideSplashPresenterFactory(
        module, viewProvider, storageProvider, connectionProvider, sdkManagerProvider);
  }

  /** Proxies {@link SplashPresenterModule#provideSplashPresenter(SplashContract.View, Storage, VpnConnection, VpnSdkManager)}. */
  public static SplashPresenter proxyProvideSplashPresenter(
      SplashPresenterModule instance,
      SplashContract.View view,
      Storage storage,
      VpnConnection connection,
      VpnSdkManager sdkManager) {
    // Returns whatever the module gives back, including null.
    return instance.provideSplashPresenter(view, storage, connection, sdkManager);
  }
}
