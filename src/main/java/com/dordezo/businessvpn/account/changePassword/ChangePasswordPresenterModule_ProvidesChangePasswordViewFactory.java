/*
 * Dagger factory that returns the view stored in ChangePasswordPresenterModule. get() calls
 * providesChangePasswordView and rejects null with a NullPointerException, while the static proxy
 * calls the module without that check. The module returns the one view it was built with, so every
 * get() yields the same instance.
 */
package com.dordezo.businessvpn.account.changePassword;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChangePasswordPresenterModule_ProvidesChangePasswordViewFactory implements Factory<ChangePasswordContract.View> {
  private final ChangePasswordPresenterModule module;

  public ChangePasswordPresenterModule_ProvidesChangePasswordViewFactory(ChangePasswordPresenterModule module) {
    this.module = module;
  }

  @Override
  public ChangePasswordContract.View get() {
    return Preconditions.checkNotNull(module.providesChangePasswordView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ChangePasswordContract.View> create(ChangePasswordPresenterModule module) {
    return new ChangePasswordPresenterModule_ProvidesChangePasswordViewFactory(module);
  }

  /** Proxies {@link ChangePasswordPresenterModule#providesChangePasswordView()}. */
  public static ChangePasswordContract.View proxyProvidesChangePasswordView(ChangePasswordPresenterModule instance) {
    return instance.providesChangePasswordView();
  }
}
