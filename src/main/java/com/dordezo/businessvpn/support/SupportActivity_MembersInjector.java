package com.dordezo.businessvpn.support;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Writes the activity's presenter field directly, so that field must stay visible within this
 * package.
 */
public final class SupportActivity_MembersInjector implements MembersInjector<SupportActivity> {
  private final Provider<SupportPresenter> mPresenterProvider;

  public SupportActivity_MembersInjector(Provider<SupportPresenter> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SupportActivity> create(
      Provider<SupportPresenter> mPresenterProvider) {
    return new SupportActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SupportActivity instance) {
    // This explicit check holds even when the constructor asserts are disabled.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = mPresenterProvider.get();
  }

  /**
   * The static variant skips the null check.
   */
  public static void injectMPresenter(
      SupportActivity instance, Provider<SupportPresenter> mPresenterProvider) {
    instance.presenter = mPresenterProvider.get();
  }
}
