/*
 * Sets SplashScreenActivity's presenter field from a provider. injectMembers rejects a null
 * activity and then fills the field with a fresh get(). The static injectPresenter does the same
 * assignment without the null check.
 */
package com.dordezo.businessvpn.splash;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashScreenActivity_MembersInjector
    implements MembersInjector<SplashScreenActivity> {
  private final Provider<SplashPresenter> presenterProvider;

  public SplashScreenActivity_MembersInjector(Provider<SplashPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SplashScreenActivity> create(
      Provider<SplashPresenter> presenterProvider) {
    return new SplashScreenActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SplashScreenActivity instance) {
    // Fails with a clear message instead of a bare NullPointerException at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(
      SplashScreenActivity instance, Provider<SplashPresenter> presenterProvider) {
    // No null check here: a null instance throws at the assignment.
    instance.presenter = presenterProvider.get();
  }
}
