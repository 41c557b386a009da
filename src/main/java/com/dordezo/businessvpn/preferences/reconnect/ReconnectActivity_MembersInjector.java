/*
 * Sets ReconnectActivity's presenter field from a provider. The component creates one injector and
 * calls injectMembers for each activity it injects. The static injectPresenter performs the same
 * assignment with a provider passed in.
 */
package com.dordezo.businessvpn.preferences.reconnect;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReconnectActivity_MembersInjector implements MembersInjector<ReconnectActivity> {
  private final Provider<ReconnectPresenter> presenterProvider;

  public ReconnectActivity_MembersInjector(Provider<ReconnectPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ReconnectActivity> create(
      Provider<ReconnectPresenter> presenterProvider) {
    return new ReconnectActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ReconnectActivity instance) {
    // A null activity is rejected with NullPointerException before the provider is asked for a
    // presenter.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(
      ReconnectActivity instance, Provider<ReconnectPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
