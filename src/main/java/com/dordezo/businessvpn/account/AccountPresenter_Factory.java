package com.dordezo.businessvpn.account;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountPresenter_Factory implements Factory<AccountPresenter> {
  private final Provider<AccountContract.View> tasksViewProvider;

  private final Provider<AccountInteractor> interactorProvider;

  public AccountPresenter_Factory(
      Provider<AccountContract.View> tasksViewProvider,
      Provider<AccountInteractor> interactorProvider) {  
    assert tasksViewProvider != null;
    this.tasksViewProvider = tasksViewProvider;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public AccountPresenter get() {  
    // No null check is needed here, since a constructor call never yields null.
    return new AccountPresenter(tasksViewProvider.get(), interactorProvider.get());
  }

  public static Factory<AccountPresenter> create(
      Provider<AccountContract.View> tasksViewProvider,
      Provider<AccountInteractor> interactorProvider) {  
    return new AccountPresenter_Factory(tasksViewProvider, interactorProvider);
  }

  /** Proxies {@link AccountPresenter#AccountPresenter(AccountContract.View, AccountInteractor)}. */
  public static AccountPresenter newAccountPresenter(AccountContract.View tasksView, AccountInteractor interactor) {  
    return new AccountPresenter(tasksView, interactor);
  }
}
