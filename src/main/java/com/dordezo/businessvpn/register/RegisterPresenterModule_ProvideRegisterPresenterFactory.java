/*
 * Supplies RegisterPresenter objects by calling the module's provideRegisterPresenter with a view,
 * VPN connection, SDK manager and connection util taken from four providers. Each get() asks every
 * provider again, so whether separate calls share dependencies depends on those providers. A null
 * from the module becomes a NullPointerException with the given message instead of a null
 * presenter. create builds a factory for wiring, while proxyProvideRegisterPresenter calls the
 * module directly with ready objects and skips that null check.
 */
package com.dordezo.businessvpn.register;

import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.ConnectionUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RegisterPresenterModule_ProvideRegisterPresenterFactory implements Factory<RegisterPresenter> {
  private final RegisterPresenterModule module;

  private final Provider<RegisterContract.View> viewProvider;

  private final Provider<VpnConnection> connectionProvider;

  private final Provider<VpnSdkManager> sdkManagerProvider;

  private final Provider<ConnectionUtil> connectionUtilProvider;

  public RegisterPresenterModule_ProvideRegisterPresenterFactory(
      RegisterPresenterModule module,
      Provider<RegisterContract.View> viewProvider,
      Provider<VpnConnection> connectionProvider,
      Provider<VpnSdkManager> sdkManagerProvider,
      Provider<ConnectionUtil> connectionUtilProvider) {
    // These asserts run only when the JVM has assertions enabled. Otherwise a null provider shows
    // up later, on the first get().
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert connectionProvider != null;
    this.connectionProvider = connectionProvider;
    assert sdkManagerProvider != null;
    this.sdkManagerProvider = sdkManagerProvider;
    assert connectionUtilProvider != null;
    this.connectionUtilProvider = connectionUtilProvider;
  }

  @Override
  public RegisterPresenter get() {  
    return Preconditions.checkNotNull(
        module.provideRegisterPresenter(
            viewProvider.get(),
            connectionProvider.get(),
            sdkManagerProvider.get(),
            connectionUtilProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RegisterPresenter> create(
      RegisterPresenterModule module,
      Provider<RegisterContract.View> viewProvider,
      Provider<VpnConnection> connectionProvider,
      Provider<VpnSdkManager> sdkManagerProvider,
      Provider<ConnectionUtil> connectionUtilProvider) {
    return new RegisterPresenterModule_ProvideRegisterPresenterFactory(
        module, viewProvider, connectionProvider, sdkManagerProvider, connectionUtilProvider);
  }

  /** Proxies {@link RegisterPresenterModule#provideRegisterPresenter(RegisterContract.View, VpnConnection, VpnSdkManager, ConnectionUtil)}. */
  public static RegisterPresenter proxyProvideRegisterPresenter(
      RegisterPresenterModule instance,
      RegisterContract.View view, VpnConnection connection, VpnSdkManager sdkManager, ConnectionUtil connectionUtil) {
    return instance.provideRegisterPresenter(view, connection, sdkManager, connectionUtil);
  }
}
