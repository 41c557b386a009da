/*
 * Wires a LoginActivity to its presenter. The Builder collects a LoginPresenterModule and an
 * AppComponent, and build() checks that both are set. initialize() then chains providers so the
 * presenter provider takes its view from the module and the VPN connection, SDK manager and
 * connection utility from the AppComponent. inject() hands the activity to a members injector that
 * asks this chain for a presenter. The providers are fixed once, at construction, from the
 * builder's values, so the builder must be complete before build().
 */
package com.dordezo.businessvpn.login;

import com.dordezo.businessvpn.diBase.AppComponent;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLoginComponent implements LoginComponent {
  private Provider<com.dordezo.businessvpn.login.LoginContract.View> providesLoginViewProvider;

  private Provider<com.dordezo.businessvpn.sdk.VpnConnection> vpnConnectionProvider;

  private Provider<com.dordezo.businessvpn.sdk.VpnSdkManager> vpnSdkManagerProvider;

  private Provider<com.dordezo.businessvpn.utils.ConnectionUtil> connectionUtilProvider;

  private Provider<com.dordezo.businessvpn.login.LoginPresenter> provideLoginPresenterProvider;

  private MembersInjector<LoginActivity> loginActivityMembersInjector;

  private DaggerLoginComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The view comes from the module, which LoginActivity builds around its fragment, so the
    // presenter's view is that fragment.
    this.providesLoginViewProvider =
        LoginPresenterModule_ProvidesLoginViewFactory.create(builder.loginPresenterModule);

    // Each of these three factories copies the AppComponent reference and calls it on every get().
    // Nothing is cached here, and a null result fails with the message below instead of reaching
    // the presenter.
    this.vpnConnectionProvider =
        new Factory<com.dordezo.businessvpn.sdk.VpnConnection>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public com.dordezo.businessvpn.sdk.VpnConnection get() {
            return Preconditions.checkNotNull(
                appComponent.vpnConnection(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.vpnSdkManagerProvider =
        new Factory<com.dordezo.businessvpn.sdk.VpnSdkManager>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public com.dordezo.businessvpn.sdk.VpnSdkManager get() {
            return Preconditions.checkNotNull(
                appComponent.vpnSdkManager(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.connectionUtilProvider =
        new Factory<com.dordezo.businessvpn.utils.ConnectionUtil>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public com.dordezo.businessvpn.utils.ConnectionUtil get() {
            return Preconditions.checkNotNull(
                appComponent.connectionUtil(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // Created after the four providers it takes, because they are passed as current values;
    // building it earlier would pass nulls. No caching wrapper is added here, so each get() goes
    // back through the module factory.
    this.provideLoginPresenterProvider =
        LoginPresenterModule_ProvideLoginPresenterFactory.create(
            builder.loginPresenterModule,
            providesLoginViewProvider,
            vpnConnectionProvider,
            vpnSdkManagerProvider,
            connectionUtilProvider);

    this.loginActivityMembersInjector = LoginActivity_MembersInjector.create(provideLoginPresenterProvider);
  }

  @Override
  public void inject(LoginActivity activity) {
    loginActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Both setters reject null at once. build() throws IllegalStateException naming whichever
   * dependency was never set, checking the module first.
   */
  public static final class Builder {
    private LoginPresenterModule loginPresenterModule;

    private AppComponent appComponent;

    private Builder() {}

    public LoginComponent build() {
      if (loginPresenterModule == null) {
        throw new IllegalStateException(
            LoginPresenterModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerLoginComponent(this);
    }

    public Builder loginPresenterModule(LoginPresenterModule loginPresenterModule) {
      this.loginPresenterModule = Preconditions.checkNotNull(loginPresenterModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
