package com.dordezo.businessvpn.preferences.reconnect;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands out the one view held by the module, so every get() returns the same instance.
 */
public final class ReconnectPresenterModule_ProvidesReconnectViewFactory implements Factory<ReconnectContract.View> {
  private final ReconnectPresenterModule module;

  public ReconnectPresenterModule_ProvidesReconnectViewFactory(ReconnectPresenterModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ReconnectContract.View get() {
    // Throws NullPointerException if the module was built with a null view.
    return Preconditions.checkNotNull(
        module.providesReconnectView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ReconnectContract.View> create(ReconnectPresenterModule module) {
    return new ReconnectPresenterModule_ProvidesReconnectViewFactory(module);
  }

  /** Proxies {@link ReconnectPresenterModule#providesReconnectView()}. */
  public static ReconnectContract.View proxyProvidesReconnectView(ReconnectPresenterModule instance) {
    return instance.providesReconnectView();
  }
}
