package com.dordezo.businessvpn.preferences.reconnect;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets ReconnectActivity.presenter from the provider. A null activity throws NullPointerException.
 */
public final class ReconnectActivity_MembersInjector implements MembersInjector<ReconnectActivity> {
  private final Provider<ReconnectPresenter> mPresenterProvider;

  public ReconnectActivity_MembersInjector(Provider<ReconnectPresenter> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ReconnectActivity> create(
      Provider<ReconnectPresenter> mPresenterProvider) {
    return new ReconnectActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ReconnectActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called once per injection.
    instance.presenter = mPresenterProvider.get();
  }

  /**
   * Unlike injectMembers, this does not check instance for null first.
   */
  public static void injectMPresenter(
      ReconnectActivity instance, Provider<ReconnectPresenter> mPresenterProvider) {
    instance.presenter = mPresenterProvider.get();
  }
}
