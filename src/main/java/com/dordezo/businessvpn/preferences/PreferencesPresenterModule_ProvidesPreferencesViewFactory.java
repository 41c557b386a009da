/*
 * Exposes the view held by a PreferencesPresenterModule as a Factory that the injection graph can
 * call.
 */
package com.dordezo.businessvpn.preferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreferencesPresenterModule_ProvidesPreferencesViewFactory
    implements Factory<PreferencesContract.View> {
  private final PreferencesPresenterModule module;

  public PreferencesPresenterModule_ProvidesPreferencesViewFactory(
      PreferencesPresenterModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PreferencesContract.View get() {
    // The provides method is not @Nullable, so a null view from the module fails here with a
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.providesPreferencesView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreferencesContract.View> create(PreferencesPresenterModule module) {
    return new PreferencesPresenterModule_ProvidesPreferencesViewFactory(module);
  }

  /** Proxies {@link PreferencesPresenterModule#providesPreferencesView()}. */
  public static PreferencesContract.View proxyProvidesPreferencesView(
      PreferencesPresenterModule instance) {
    // Unlike get, this returns whatever the module gives, null included.
    return instance.providesPreferencesView();
  }
}
