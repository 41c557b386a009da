package com.dordezo.businessvpn.vpn;

import android.content.Context;

import com.dordezo.businessvpn.diBase.AppComponent;
import com.dordezo.businessvpn.information.InformationInteractor;
import com.dordezo.businessvpn.information.InformationInteractor_Factory;
import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.ConnectionUtil;
import com.dordezo.businessvpn.utils.storage.Storage;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the VPN screen's object graph and injects it into VpnActivity. The presenter is made from
 * the fragment view supplied by VpnPresenterModule and objects taken from the parent AppComponent.
 */
public final class DaggerVpnComponent implements VpnComponent {
  private Provider<VpnContract.View> providesVpnViewProvider;

  private Provider<VpnConnection> vpnConnectionProvider;

  private Provider<VpnSdkManager> vpnSdkManagerProvider;

  private Provider<ConnectionUtil> connectionUtilProvider;

  private Provider<Storage> storageProvider;

  private Provider<Context> contextProvider;

  private Provider<InformationInteractor> informationInteractorProvider;

  private Provider<VpnPresenter> provideVpnPresenterProvider;

  private MembersInjector<VpnActivity> vpnActivityMembersInjector;

  private DaggerVpnComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each provider is assigned before the factory that captures it.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.providesVpnViewProvider =
        VpnPresenterModule_ProvidesVpnViewFactory.create(builder.vpnPresenterModule);

    // Every get() asks the parent component again, and nothing here caches the result.
    this.vpnConnectionProvider =
        new Factory<VpnConnection>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public VpnConnection get() {
            return Preconditions.checkNotNull(
                appComponent.vpnConnection(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.vpnSdkManagerProvider =
        new Factory<VpnSdkManager>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public VpnSdkManager get() {
            return Preconditions.checkNotNull(
                appComponent.vpnSdkManager(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.connectionUtilProvider =
        new Factory<ConnectionUtil>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ConnectionUtil get() {
            return Preconditions.checkNotNull(
                appComponent.connectionUtil(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.storageProvider =
        new Factory<Storage>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public Storage get() {
            return Preconditions.checkNotNull(
                appComponent.storage(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.contextProvider =
        new Factory<Context>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public Context get() {
            return Preconditions.checkNotNull(
                appComponent.context(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.informationInteractorProvider =
        InformationInteractor_Factory.create(
            contextProvider, vpnConnectionProvider, vpnSdkManagerProvider);

    this.provideVpnPresenterProvider =
        VpnPresenterModule_ProvideVpnPresenterFactory.create(
            builder.vpnPresenterModule,
            providesVpnViewProvider,
            vpnConnectionProvider,
            vpnSdkManagerProvider,
            connectionUtilProvider,
            storageProvider,
            informationInteractorProvider);

    this.vpnActivityMembersInjector = VpnActivity_MembersInjector.create(provideVpnPresenterProvider);
  }

  @Override
  public void inject(VpnActivity vpnActivity) {
    vpnActivityMembersInjector.injectMembers(vpnActivity);
  }

  public static final class Builder {
    private VpnPresenterModule vpnPresenterModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Both dependencies are required. A missing one fails here with IllegalStateException.
     */
    public VpnComponent build() {
      if (vpnPresenterModule == null) {
        throw new IllegalStateException(
            VpnPresenterModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerVpnComponent(this);
    }

    public Builder vpnPresenterModule(VpnPresenterModule vpnPresenterModule) {
      this.vpnPresenterModule = Preconditions.checkNotNull(vpnPresenterModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
