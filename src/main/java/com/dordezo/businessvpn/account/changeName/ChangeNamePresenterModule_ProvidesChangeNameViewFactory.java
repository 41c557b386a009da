/*
 * Supplies the ChangeNameContract.View held by a ChangeNamePresenterModule, either through get()
 * for injection or through the static proxy for a direct call.
 */
package com.dordezo.businessvpn.account.changeName;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChangeNamePresenterModule_ProvidesChangeNameViewFactory
    implements Factory<ChangeNameContract.View> {
  private final ChangeNamePresenterModule module;

  public ChangeNamePresenterModule_ProvidesChangeNameViewFactory(
      ChangeNamePresenterModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ChangeNameContract.View get() {
    // The module is asked on every call. If it returns null, checkNotNull throws
    // NullPointerException instead of handing null on to the presenter.
    return Preconditions.checkNotNull(
        module.providesChangeNameView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ChangeNameContract.View> create(ChangeNamePresenterModule module) {
    return new ChangeNamePresenterModule_ProvidesChangeNameViewFactory(module);
  }

  /** Proxies {@link ChangeNamePresenterModule#providesChangeNameView()}. */
  public static ChangeNameContract.View proxyProvidesChangeNameView(
      ChangeNamePresenterModule instance) {
    return instance.providesChangeNameView();
  }
}
