/*
 * Fills ChangeNameActivity's presenter field from a Provider of ChangeNamePresenter. injectMembers
 * rejects a null activity, while the static injectPresenter assigns directly without that check.
 */
package com.dordezo.businessvpn.account.changeName;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangeNameActivity_MembersInjector implements MembersInjector<ChangeNameActivity> {
  private final Provider<ChangeNamePresenter> presenterProvider;

  public ChangeNameActivity_MembersInjector(Provider<ChangeNamePresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ChangeNameActivity> create(
      Provider<ChangeNamePresenter> presenterProvider) {
    return new ChangeNameActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ChangeNameActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so whether the same presenter comes back depends on how
    // the provider is scoped.
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(
      ChangeNameActivity instance, Provider<ChangeNamePresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
