/*
 * Dagger factory for SupportPresenter. It holds the module plus providers for the view and the VPN
 * connection, and resolves both providers anew on each get(). The module's result is null-checked,
 * so a null presenter fails at once with a message. create builds a factory from the module and
 * the two providers. The static proxy calls the module method with ready values and skips that
 * null check.
 */
package com.dordezo.businessvpn.support;

import com.dordezo.businessvpn.sdk.VpnConnection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Every get() delegates to the module's provideSupportPresenter, so each call yields a new presenter.
 */
public final class SupportPresenterModule_ProvideSupportPresenterFactory
    implements Factory<SupportPresenter> {
  private final SupportPresenterModule module;

  private final Provider<SupportContract.View> viewProvider;

  private final Provider<VpnConnection> connectionProvider;

  public SupportPresenterModule_ProvideSupportPresenterFactory(
      SupportPresenterModule module,
      Provider<SupportContract.View> viewProvider,
      Provider<VpnConnection> connectionProvider) {
    // These asserts run only when Java assertions are enabled.
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert connectionProvider != null;
    this.connectionProvider = connectionProvider;
  }

  @Override
  public SupportPresenter get() {
    // A null from the module throws NullPointerException here instead of reaching the injected
    // field.
    return Preconditions.checkNotNull(
        module.provideSupportPresenter(viewProvider.get(), connectionProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SupportPresenter> create(
      SupportPresenterModule module,
      Provider<SupportContract.View> viewProvider,
      Provider<VpnConnection> connectionProvider) {
    return new SupportPresenterModule_ProvideSupportPresenterFactory(
        module, viewProvider, connectionProvider);
  }

  /**
   * Proxies {@link SupportPresenterModule#provideSupportPresenter(SupportContract.View, VpnConnection)}
   */
  public static SupportPresenter proxyProvideSupportPresenter(
      SupportPresenterModule instance, SupportContract.View view, VpnConnection connection) {
    // Returns whatever the module gives back, null included.
    return instance.provideSupportPresenter(view, connection);
  }
}
