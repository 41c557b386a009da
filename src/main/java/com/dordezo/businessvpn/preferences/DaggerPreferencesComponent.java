/*
 * Builds the preferences injection graph. The Builder must receive an AppComponent before build
 * succeeds. initialize then wires a members injector that gives PreferencesActivity a
 * PreferencesPresenter from PreferencesPresenter_Factory, and inject applies that injector.
 */
package com.dordezo.businessvpn.preferences;

import com.dordezo.businessvpn.diBase.AppComponent;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

public final class DaggerPreferencesComponent implements PreferencesComponent {
  private MembersInjector<PreferencesActivity> preferencesActivityMembersInjector;

  private DaggerPreferencesComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // The factory's get builds a new presenter, so every inject call hands out a fresh instance.
    this.preferencesActivityMembersInjector =
        PreferencesActivity_MembersInjector.create(PreferencesPresenter_Factory.create());
  }

  @Override
  public void inject(PreferencesActivity preferencesActivity) {
    preferencesActivityMembersInjector.injectMembers(preferencesActivity);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public PreferencesComponent build() {
      // Calling build without appComponent throws IllegalStateException, so appComponent must be
      // set first.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerPreferencesComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      // A null AppComponent is rejected here, before build, with a NullPointerException.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Deprecated
    public Builder preferencesPresenterModule(PreferencesPresenterModule preferencesPresenterModule) {
      Preconditions.checkNotNull(preferencesPresenterModule);
      return this;
    }
  }
}
