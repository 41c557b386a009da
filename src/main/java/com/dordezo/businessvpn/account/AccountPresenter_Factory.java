/*
 * Builds AccountPresenter through its @Inject constructor from a view provider and an interactor
 * provider, creating a new presenter on every get. It calls the constructor directly, so it needs
 * no module and applies no null check to the result.
 */
package com.dordezo.businessvpn.account;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountPresenter_Factory implements Factory<AccountPresenter> {
  private final Provider<AccountContract.View> viewProvider;

  private final Provider<AccountInteractor> interactorProvider;

  public AccountPresenter_Factory(
      Provider<AccountContract.View> viewProvider,
      Provider<AccountInteractor> interactorProvider) {  
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public AccountPresenter get() {  
    // A constructor call can never produce null, so no Preconditions check is needed here.
    return new AccountPresenter(viewProvider.get(), interactorProvider.get());
  }

  public static Factory<AccountPresenter> create(
      Provider<AccountContract.View> viewProvider,
      Provider<AccountInteractor> interactorProvider) {  
    return new AccountPresenter_Factory(viewProvider, interactorProvider);
  }

  /** Proxies {@link AccountPresenter#AccountPresenter(AccountContract.View, AccountInteractor)}. */
  public static AccountPresenter newAccountPresenter(AccountContract.View view, AccountInteractor interactor) {  
    return new AccountPresenter(view, interactor);
  }
}
