/*
 * Supplies PreferencesPresenter instances: create always returns the one shared factory, while get
 * builds a new presenter on every call.
 */
package com.dordezo.businessvpn.preferences;

import dagger.internal.Factory;

public final class PreferencesPresenter_Factory implements Factory<PreferencesPresenter> {
  private static final PreferencesPresenter_Factory INSTANCE = new PreferencesPresenter_Factory();

  @Override
  public PreferencesPresenter get() {
    return new PreferencesPresenter();
  }

  public static Factory<PreferencesPresenter> create() {
    return INSTANCE;
  }
}
