package com.dordezo.businessvpn.splash;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the presenter field directly, so that field must stay non-private.
 */
public final class SplashScreenActivity_MembersInjector
    implements MembersInjector<SplashScreenActivity> {
  private final Provider<SplashPresenter> mPresenterProvider;

  public SplashScreenActivity_MembersInjector(Provider<SplashPresenter> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SplashScreenActivity> create(
      Provider<SplashPresenter> mPresenterProvider) {
    return new SplashScreenActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SplashScreenActivity instance) {
    // This check is explicit, so unlike the constructor assert it holds even with assertions
    // disabled.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = mPresenterProvider.get();
  }

  /**
   * The static form takes the provider per call and skips the null check.
   */
  public static void injectMPresenter(
      SplashScreenActivity instance, Provider<SplashPresenter> mPresenterProvider) {
    instance.presenter = mPresenterProvider.get();
  }
}
