/*
 * Wires the reconnect screen's dependencies. build checks that both a ReconnectPresenterModule and
 * an AppComponent were supplied. initialize then chains providers so the presenter is made from
 * the module's view and an interactor, and the interactor takes the VPN connection and storage
 * from AppComponent. inject fills the activity's presenter field through the members injector. The
 * providers are created once per component instance and held in fields.
 */
package com.dordezo.businessvpn.preferences.reconnect;

import com.dordezo.businessvpn.diBase.AppComponent;
import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.utils.storage.Storage;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerReconnectComponent implements ReconnectComponent {

  private Provider<VpnConnection> vpnConnectionProvider;

  private Provider<Storage> storageProvider;

  private Provider<ReconnectContract.View> providesReconnectViewProvider;

  private Provider<ReconnectInteractor> provideReconnectInteractorProvider;

  private Provider<ReconnectPresenter> provideReconnectPresenterProvider;

  private MembersInjector<ReconnectActivity> reconnectActivityMembersInjector;

  private DaggerReconnectComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider is assigned before any factory that takes it as an argument. For
   * example, the interactor factory receives vpnConnectionProvider and storageProvider, and would
   * be handed null if they were assigned later.
   */
  private void initialize(final Builder builder) {
    this.providesReconnectViewProvider = ReconnectPresenterModule_ProvidesReconnectViewFactory.create(builder.reconnectPresenterModule);

    this.vpnConnectionProvider =
      new Factory<VpnConnection>() {
        // Captures the builder's AppComponent at initialize time, so a later call on the builder
        // does not change what this provider uses.
        private final AppComponent appComponent = builder.appComponent;

        @Override
        public VpnConnection get() {
          // Asks AppComponent on every get instead of caching the result, and throws
          // NullPointerException with this message if it returns null.
          return Preconditions.checkNotNull(
            appComponent.vpnConnection(),
            "Cannot return null from a non-@Nullable component method");
        }
      };

    this.storageProvider =
      new Factory<Storage>() {
        private final AppComponent appComponent = builder.appComponent;

        @Override
        public Storage get() {
          return Preconditions.checkNotNull(
            appComponent.storage(),
            "Cannot return null from a non-@Nullable component method");
        }
      };

    this.provideReconnectInteractorProvider =
        ReconnectPresenterModule_ProvideReconnectInteractorFactory.create(
            builder.reconnectPresenterModule, vpnConnectionProvider, storageProvider);

    this.provideReconnectPresenterProvider =
      ReconnectPresenterModule_ProvideReconnectPresenterFactory.create(
          builder.reconnectPresenterModule, providesReconnectViewProvider, provideReconnectInteractorProvider);

    this.reconnectActivityMembersInjector =
      ReconnectActivity_MembersInjector.create(provideReconnectPresenterProvider);
  }

  @Override
  public void inject(ReconnectActivity reconnectActivity) {
    reconnectActivityMembersInjector.injectMembers(reconnectActivity);
  }

  public static final class Builder {
    private ReconnectPresenterModule reconnectPresenterModule;

    private AppComponent appComponent;

    private Builder() {}

    public ReconnectComponent build() {
      // Both inputs are required, and the module is checked first. A missing one throws
      // IllegalStateException naming its class.
      if (reconnectPresenterModule == null) {
        throw new IllegalStateException(
            ReconnectPresenterModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerReconnectComponent(this);
    }

    public Builder reconnectPresenterModule(ReconnectPresenterModule reconnectPresenterModule) {
      this.reconnectPresenterModule = Preconditions.checkNotNull(reconnectPresenterModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
