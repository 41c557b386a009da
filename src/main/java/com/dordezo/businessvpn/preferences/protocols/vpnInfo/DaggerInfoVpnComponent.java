/*
 * Assembles the injector that InfoVpnActivity uses. The builder collects an AppComponent, which is
 * required, and a module that is only null-checked. build verifies the AppComponent was supplied,
 * and inject then runs an injector that sets no fields on the activity.
 */
package com.dordezo.businessvpn.preferences.protocols.vpnInfo;

import com.dordezo.businessvpn.diBase.AppComponent;

import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

public final class DaggerInfoVpnComponent implements InfoVpnComponent {

  private DaggerInfoVpnComponent(Builder builder) {
    assert builder != null;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(InfoVpnActivity infoVpnActivity) {
    // The activity declares no injected members, so this call leaves it unchanged.
    MembersInjectors.<InfoVpnActivity>noOp().injectMembers(infoVpnActivity);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public InfoVpnComponent build() {
      // Calling build before appComponent throws IllegalStateException naming AppComponent.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerInfoVpnComponent(this);
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder infoVpnModule(InfoVpnModule infoVpnModule) {
      Preconditions.checkNotNull(infoVpnModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
