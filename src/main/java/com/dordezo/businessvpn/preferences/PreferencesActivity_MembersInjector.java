/*
 * Fills PreferencesActivity's presenter field from a Provider. The component builds one through
 * create and calls injectMembers on each inject.
 */
package com.dordezo.businessvpn.preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PreferencesActivity_MembersInjector
    implements MembersInjector<PreferencesActivity> {
  private final Provider<PreferencesPresenter> presenterProvider;

  public PreferencesActivity_MembersInjector(
      Provider<PreferencesPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PreferencesActivity> create(
      Provider<PreferencesPresenter> presenterProvider) {
    return new PreferencesActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PreferencesActivity instance) {
    // A null activity is rejected with NullPointerException rather than failing later on the field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on every call; with PreferencesPresenter_Factory that means a
    // new presenter each time.
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(
      PreferencesActivity instance, Provider<PreferencesPresenter> presenterProvider) {
    // Same assignment as injectMembers, but with no null check on the activity.
    instance.presenter = presenterProvider.get();
  }
}
