/*
 * Dagger members injector that fills RegisterActivity's mPresenter field from a presenter
 * provider, either through an instance made by create or through the static injectMPresenter.
 */
package com.dordezo.businessvpn.register;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterActivity_MembersInjector implements MembersInjector<RegisterActivity> {
  private final Provider<RegisterPresenter> mPresenterProvider;

  public RegisterActivity_MembersInjector(Provider<RegisterPresenter> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(RegisterActivity instance) {
    // A null activity fails with NullPointerException before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  public static MembersInjector<RegisterActivity> create(
      Provider<RegisterPresenter> mPresenterProvider) {
    return new RegisterActivity_MembersInjector(mPresenterProvider);
  }

  public static void injectMPresenter(
      RegisterActivity instance, Provider<RegisterPresenter> mPresenterProvider) {
    // There is no null check here, so a null instance fails at the field assignment, after the
    // provider has already produced a presenter.
    instance.mPresenter = mPresenterProvider.get();
  }
}
