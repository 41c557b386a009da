/*
 * Hands the SupportContract.View from a SupportPresenterModule to Dagger, through a Factory whose
 * get() asks the module on each call or a static proxy that calls it directly.
 */
package com.dordezo.businessvpn.support;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SupportPresenterModule_ProvidesSupportViewFactory
    implements Factory<SupportContract.View> {
  private final SupportPresenterModule module;

  public SupportPresenterModule_ProvidesSupportViewFactory(SupportPresenterModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SupportContract.View get() {
    // A null from the module throws NullPointerException here, while the static proxy below
    // returns null unchecked.
    return Preconditions.checkNotNull(
        module.providesSupportView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SupportContract.View> create(SupportPresenterModule module) {
    return new SupportPresenterModule_ProvidesSupportViewFactory(module);
  }

  /** Proxies {@link SupportPresenterModule#providesSupportView()}. */
  public static SupportContract.View proxyProvidesSupportView(SupportPresenterModule instance) {
    return instance.providesSupportView();
  }
}
