/*
 * Provides an AccountPresenter by asking the view and interactor providers for values and passing
 * them to AccountPresenterModule.provideAccountPresenter. A null result from the module fails with
 * a NullPointerException. The static create method builds the factory from providers. The static
 * proxy takes ready arguments and skips the null check.
 */
package com.dordezo.businessvpn.account;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountPresenterModule_ProvideAccountPresenterFactory implements Factory<AccountPresenter> {
  private final AccountPresenterModule module;

  private final Provider<AccountContract.View> viewProvider;

  private final Provider<AccountInteractor> interactorProvider;

  public AccountPresenterModule_ProvideAccountPresenterFactory(
      AccountPresenterModule module,
      Provider<AccountContract.View> viewProvider,
      Provider<AccountInteractor> interactorProvider) {  
    // As in the other factories, these asserts only act when assertions are enabled.
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public AccountPresenter get() {  
    // Each get asks interactorProvider again, so when that provider is unscoped every presenter
    // gets its own interactor.
    return Preconditions.checkNotNull(
        module.provideAccountPresenter(viewProvider.get(), interactorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AccountPresenter> create(
      AccountPresenterModule module,
      Provider<AccountContract.View> viewProvider,
      Provider<AccountInteractor> interactorProvider) {  
    return new AccountPresenterModule_ProvideAccountPresenterFactory(module, viewProvider, interactorProvider);
  }

  public static AccountPresenter proxyProvideAccountPresenter(
      AccountPresenterModule module,
      AccountContract.View view,
      AccountInteractor interactor) {  
    return module.provideAccountPresenter(view, interactor);
  }
}
