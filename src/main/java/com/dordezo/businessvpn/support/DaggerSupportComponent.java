/*
 * Wires SupportActivity's presenter. The Builder takes a SupportPresenterModule and the app-wide
 * AppComponent, and build() refuses to go on without either. initialize chains providers in
 * dependency order: the module's view, a VPN connection read from AppComponent, then the presenter
 * factory built from both. Finally it builds the members injector that inject() uses. Each inject
 * call asks the presenter factory for a presenter, which by the factory's own rule is new each
 * time.
 */
package com.dordezo.businessvpn.support;

import com.dordezo.businessvpn.diBase.AppComponent;
import com.dordezo.businessvpn.sdk.VpnConnection;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSupportComponent implements SupportComponent {
  private Provider<SupportContract.View> providesSupportViewProvider;

  private Provider<VpnConnection> vpnConnectionProvider;

  private Provider<SupportPresenter> provideSupportPresenterProvider;

  private MembersInjector<SupportActivity> supportActivityMembersInjector;

  private DaggerSupportComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider is handed to the next factory, so using one before it is assigned
   * would pass null into that factory.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.providesSupportViewProvider =
        SupportPresenterModule_ProvidesSupportViewFactory.create(builder.supportPresenterModule);
    // Reads the connection from AppComponent on every get(), so any caching is up to AppComponent.
    // A null result throws with the message below.
    this.vpnConnectionProvider =
        new Factory<VpnConnection>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public VpnConnection get() {
            return Preconditions.checkNotNull(
                appComponent.vpnConnection(), "Cannot return null from a non-@Nullable component method");
          }
        };
    this.provideSupportPresenterProvider =
        SupportPresenterModule_ProvideSupportPresenterFactory.create(
            builder.supportPresenterModule,
            providesSupportViewProvider,
            vpnConnectionProvider);
    this.supportActivityMembersInjector =
        SupportActivity_MembersInjector.create(provideSupportPresenterProvider);
  }

  @Override
  public void inject(SupportActivity activity) {
    supportActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private SupportPresenterModule supportPresenterModule;

    private AppComponent appComponent;

    private Builder() {}

    public SupportComponent build() {
      // Both inputs are checked here, so a component can never be built with a missing dependency.
      if (supportPresenterModule == null) {
        throw new IllegalStateException(
            SupportPresenterModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSupportComponent(this);
    }

    public Builder supportPresenterModule(SupportPresenterModule supportPresenterModule) {
      // Passing null throws right away rather than at build().
      this.supportPresenterModule = Preconditions.checkNotNull(supportPresenterModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
