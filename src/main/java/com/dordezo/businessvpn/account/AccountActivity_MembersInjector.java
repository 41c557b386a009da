/*
 * Fills AccountActivity's injected presenter field from a Provider, either through injectMembers
 * or through the static injectPresenter.
 */
package com.dordezo.businessvpn.account;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountActivity_MembersInjector implements MembersInjector<AccountActivity> {
  private final Provider<AccountPresenter> presenterProvider;

  public AccountActivity_MembersInjector(Provider<AccountPresenter> presenterProvider) {

    // This check runs only when Java assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AccountActivity> create(Provider<AccountPresenter> presenterProvider) {
    return new AccountActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AccountActivity instance) {
    // A null target is rejected with NullPointerException, whereas the static injectPresenter
    // below does no such check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Provider.get() runs on every injection, so the scope of the binding decides whether
    // instances are shared.
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(AccountActivity instance, Provider<AccountPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
