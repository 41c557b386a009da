/*
 * Fills ChangePasswordActivity.presenter from a presenter provider, either through an injector
 * instance or through the static injectPresenter helper.
 */
package com.dordezo.businessvpn.account.changePassword;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangePasswordActivity_MembersInjector
    implements MembersInjector<ChangePasswordActivity> {
  private final Provider<ChangePasswordPresenter> presenterProvider;

  public ChangePasswordActivity_MembersInjector(
      Provider<ChangePasswordPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ChangePasswordActivity instance) {
    // A null target fails fast here with a descriptive NullPointerException, instead of failing on
    // the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is called on every injection, so each call may assign a new presenter.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<ChangePasswordActivity> create(
      Provider<ChangePasswordPresenter> presenterProvider) {
    return new ChangePasswordActivity_MembersInjector(presenterProvider);
  }

  public static void injectPresenter(
      ChangePasswordActivity instance, Provider<ChangePasswordPresenter> presenterProvider) {
    // Unlike injectMembers, this helper has no explicit null check on the instance.
    instance.presenter = presenterProvider.get();
  }
}
