/*
 * Dagger component that injects a RegisterPresenter into RegisterActivity. The Builder requires
 * both a RegisterPresenterModule and an AppComponent. initialize then wires providers in
 * dependency order: first the module's view, then three adapters that fetch VpnConnection,
 * VpnSdkManager and ConnectionUtil from the AppComponent, then the module's presenter factory
 * built from all four, and finally the members injector that inject uses.
 */
package com.dordezo.businessvpn.register;

import com.dordezo.businessvpn.diBase.AppComponent;
import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.ConnectionUtil;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerRegisterComponent implements RegisterComponent {
  private Provider<RegisterContract.View> providesRegisterViewProvider;

  private Provider<VpnConnection> vpnConnectionProvider;

  private Provider<VpnSdkManager> vpnSdkManagerProvider;

  private Provider<ConnectionUtil> connectionUtilProvider;

  private Provider<RegisterPresenter> provideRegisterPresenterProvider;

  private MembersInjector<RegisterActivity> registerActivityMembersInjector;

  private DaggerRegisterComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each provider is built from ones assigned above it, so moving the presenter or injector lines
   * earlier would hand them null providers.
   */
  private void initialize(final Builder builder) {
    this.providesRegisterViewProvider =
        RegisterPresenterModule_ProvidesRegisterViewFactory.create(builder.registerPresenterModule);
    // Each adapter asks the AppComponent again on every get() and rejects a null result with
    // NullPointerException, so a missing dependency shows up at injection time rather than at
    // build.
    Factory<VpnConnection> vpnConnectionProvider = new Factory<VpnConnection>(){
      private final AppComponent appComponent = builder.appComponent;
      @Override public VpnConnection get() {
        return Preconditions.checkNotNull(
            appComponent.vpnConnection(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.vpnConnectionProvider = vpnConnectionProvider;
    Factory<VpnSdkManager> vpnSdkManagerProvider = new Factory<VpnSdkManager>(){
      private final AppComponent appComponent = builder.appComponent;
      @Override public VpnSdkManager get() {
        return Preconditions.checkNotNull(
            appComponent.vpnSdkManager(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.vpnSdkManagerProvider = vpnSdkManagerProvider;
    Factory<ConnectionUtil> connectionUtilProvider = new Factory<ConnectionUtil>(){
      private final AppComponent appComponent = builder.appComponent;
      @Override public ConnectionUtil get() {
        return Preconditions.checkNotNull(
            appComponent.connectionUtil(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.connectionUtilProvider = connectionUtilProvider;
    this.provideRegisterPresenterProvider =
        RegisterPresenterModule_ProvideRegisterPresenterFactory.create(builder.registerPresenterModule, providesRegisterViewProvider, vpnConnectionProvider, vpnSdkManagerProvider, connectionUtilProvider);
    this.registerActivityMembersInjector =
        RegisterActivity_MembersInjector.create(provideRegisterPresenterProvider);
  }

  /**
   * Every call runs the presenter provider chain again and assigns the result to the activity's
   * mPresenter.
   */
  @Override
  public void inject(RegisterActivity registerActivity) {
    registerActivityMembersInjector.injectMembers(registerActivity);
  }

  public static final class Builder {
    private RegisterPresenterModule registerPresenterModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Both setters must be called first. A missing one throws IllegalStateException naming the
     * class; for example, omitting appComponent(...) fails on the AppComponent check.
     */
    public RegisterComponent build() {
      if (registerPresenterModule == null) {
        throw new IllegalStateException(RegisterPresenterModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerRegisterComponent(this);
    }

    /**
     * Rejects null immediately with NullPointerException, so build() sees a null field only when a
     * setter was never called.
     */
    public Builder registerPresenterModule(RegisterPresenterModule registerPresenterModule) {
      this.registerPresenterModule = Preconditions.checkNotNull(registerPresenterModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
