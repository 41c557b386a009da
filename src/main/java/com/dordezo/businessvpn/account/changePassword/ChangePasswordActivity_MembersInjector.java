package com.dordezo.businessvpn.account.changePassword;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the presenter field on ChangePasswordActivity directly, so that field must not become
 * private.
 */
public final class ChangePasswordActivity_MembersInjector
    implements MembersInjector<ChangePasswordActivity> {
  private final Provider<ChangePasswordPresenter> mPresenterProvider;

  public ChangePasswordActivity_MembersInjector(
      Provider<ChangePasswordPresenter> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(ChangePasswordActivity instance) {
    // Fails fast with a clear message instead of a bare NullPointerException on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = mPresenterProvider.get();
  }

  public static MembersInjector<ChangePasswordActivity> create(
      Provider<ChangePasswordPresenter> mPresenterProvider) {
    return new ChangePasswordActivity_MembersInjector(mPresenterProvider);
  }

  /**
   * Static form for injecting the single field. It pulls one presenter from the provider and does
   * not check instance for null.
   */
  public static void injectMPresenter(
      ChangePasswordActivity instance, Provider<ChangePasswordPresenter> mPresenterProvider) {
    instance.presenter = mPresenterProvider.get();
  }
}
