/*
 * Builds SupportPresenter objects for Dagger. get() pulls one value from each of the view and
 * connection providers on every call and passes them to the constructor, view first, while
 * newSupportPresenter takes both values straight from the caller.
 */
package com.dordezo.businessvpn.support;

import com.dordezo.businessvpn.sdk.VpnConnection;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SupportPresenter_Factory implements Factory<SupportPresenter> {
  private final Provider<SupportContract.View> viewProvider;

  private final Provider<VpnConnection> connectionProvider;

  public SupportPresenter_Factory(
      Provider<SupportContract.View> viewProvider,
      Provider<VpnConnection> connectionProvider) {
    // Java assertions run only when enabled, so with them off a null provider gets through here
    // and fails later in get().
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert connectionProvider != null;
    this.connectionProvider = connectionProvider;
  }

  @Override
  public SupportPresenter get() {
    return new SupportPresenter(viewProvider.get(), connectionProvider.get());
  }

  public static Factory<SupportPresenter> create(
      Provider<SupportContract.View> viewProvider,
      Provider<VpnConnection> connectionProvider) {
    return new SupportPresenter_Factory(viewProvider, connectionProvider);
  }

  /** Proxies {@link SupportPresenter#SupportPresenter(SupportContract.View, VpnConnection)}. */
  public static SupportPresenter newSupportPresenter(
      SupportContract.View view, VpnConnection connection) {
    return new SupportPresenter(view, connection);
  }
}
