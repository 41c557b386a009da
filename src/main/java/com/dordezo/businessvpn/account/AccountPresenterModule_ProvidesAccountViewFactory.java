/*
 * Exposes the view held by AccountPresenterModule as a provider, returning that same view on every
 * get and throwing if the module holds null. The static proxy returns the view without that check.
 */
package com.dordezo.businessvpn.account;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccountPresenterModule_ProvidesAccountViewFactory implements Factory<AccountContract.View> {
  private final AccountPresenterModule module;

  public AccountPresenterModule_ProvidesAccountViewFactory(AccountPresenterModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public AccountContract.View get() {  
    // checkNotNull turns a null view into a NullPointerException carrying this message on the
    // first get.
    return Preconditions.checkNotNull(
        module.providesAccountView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AccountContract.View> create(AccountPresenterModule module) {  
    return new AccountPresenterModule_ProvidesAccountViewFactory(module);
  }

  public static AccountContract.View proxyProvidesAccountView(AccountPresenterModule module) {  
    return module.providesAccountView();
  }
}
