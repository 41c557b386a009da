package com.dordezo.businessvpn.notifications;

import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds a new NotificationsInteractor on every get().
 */
public final class NotificationsPresenterModule_ProvideNotificationsInteractorFactory implements Factory<NotificationsInteractor> {
  private final NotificationsPresenterModule module;

  private final Provider<VpnConnection> connectionProvider;

  private final Provider<VpnSdkManager> sdkManagerProvider;

  public NotificationsPresenterModule_ProvideNotificationsInteractorFactory(
      NotificationsPresenterModule module,
      Provider<VpnConnection> connectionProvider,
      Provider<VpnSdkManager> sdkManagerProvider) {  
    assert module != null;
    this.module = module;
    assert connectionProvider != null;
    this.connectionProvider = connectionProvider;
    assert sdkManagerProvider != null;
    this.sdkManagerProvider = sdkManagerProvider;
  }

  @Override
  public NotificationsInteractor get() {  
    return Preconditions.checkNotNull(
        module.provideNotificationsInteractor(connectionProvider.get(), sdkManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NotificationsInteractor> create(
      NotificationsPresenterModule module,
      Provider<VpnConnection> connectionProvider,
      Provider<VpnSdkManager> sdkManagerProvider) {  
    return new NotificationsPresenterModule_ProvideNotificationsInteractorFactory(module, connectionProvider, sdkManagerProvider);
  }

  public static NotificationsInteractor proxyProvideNotificationsInteractor(
      NotificationsPresenterModule module,
      VpnConnection connection,
      VpnSdkManager sdkManager) {  
    return module.provideNotificationsInteractor(connection, sdkManager);
  }
}
