package com.dordezo.businessvpn.account;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills AccountActivity's injected presenter field from a provider.
 */
public final class AccountActivity_MembersInjector implements MembersInjector<AccountActivity> {
  private final Provider<AccountPresenter> mPresenterProvider;

  public AccountActivity_MembersInjector(Provider<AccountPresenter> mPresenterProvider) {

    // A null provider is rejected here only when assertions are enabled; otherwise it fails later,
    // at get().
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<AccountActivity> create(Provider<AccountPresenter> mPresenterProvider) {
    return new AccountActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(AccountActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every call, so its scope decides whether the same presenter comes
    // back.
    instance.presenter = mPresenterProvider.get();
  }

  /**
   * Static variant that skips the null check on the instance.
   */
  public static void injectMPresenter(AccountActivity instance, Provider<AccountPresenter> mPresenterProvider) {
    instance.presenter = mPresenterProvider.get();
  }
}
