/*
 * Implements AboutComponent. Its builder requires an AppComponent, and its injection method does
 * nothing because AboutActivity has no injected members.
 */
package com.dordezo.businessvpn.information.about;

import com.dordezo.businessvpn.diBase.AppComponent;

import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

public final class DaggerAboutComponent implements AboutComponent {

  private DaggerAboutComponent(Builder builder) {
     // The builder's state is not kept, because nothing here needs AppComponent bindings.
     assert builder != null;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(AboutActivity activity) {
    // Uses Dagger's no-op members injector, so passing an activity has no effect.
    MembersInjectors.<AboutActivity>noOp().injectMembers(activity);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public AboutComponent build() {
      // build() refuses to run without an app component, even though the component never reads it.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAboutComponent(this);
    }

    @Deprecated
    public Builder aboutModule(AboutModule aboutModule) {
      // The module is only null-checked and then dropped, because it has no bindings.
      Preconditions.checkNotNull(aboutModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      // Rejects a null component right away instead of waiting for build().
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
