package com.dordezo.businessvpn.account.changeName;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets ChangeNameActivity.presenter from the provider, with a fresh get() on each injectMembers
 * call.
 */
public final class ChangeNameActivity_MembersInjector implements MembersInjector<ChangeNameActivity> {
  private final Provider<ChangeNamePresenter> mPresenterProvider;

  public ChangeNameActivity_MembersInjector(Provider<ChangeNamePresenter> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ChangeNameActivity> create(
      Provider<ChangeNamePresenter> mPresenterProvider) {
    return new ChangeNameActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ChangeNameActivity instance) {
    // A null instance is rejected here with a clear message rather than failing on the field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = mPresenterProvider.get();
  }

  /**
   * This static form has no null check, so a null instance fails with a NullPointerException on
   * the assignment.
   */
  public static void injectMPresenter(
      ChangeNameActivity instance, Provider<ChangeNamePresenter> mPresenterProvider) {
    instance.presenter = mPresenterProvider.get();
  }
}
