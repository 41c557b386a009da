/*
 * Builds the object graph that fills a ServersListActivity with its two presenters. The Builder
 * collects two presenter modules and an AppComponent, refuses to build while any of them is
 * missing, and passes itself to the private constructor, which wires every provider once in
 * initialize. The presenter providers take their views from the modules and their VpnConnection,
 * VpnSdkManager and Storage from the AppComponent. inject hands the activity to a members injector
 * made from those two presenter providers.
 */
package com.dordezo.businessvpn.vpn.servers;

import com.dordezo.businessvpn.diBase.AppComponent;
import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.storage.Storage;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerServersListComponent implements ServersListComponent {
  private Provider<ServersTeamPresenter> provideServersTeamPresenterProvider;
  private Provider<ServersTeamContract.View> providesServersTeamViewProvider;
  private Provider<VpnConnection> vpnConnectionProvider;
  private Provider<ServersAllPresenter> provideServersAllPresenterProvider;
  private Provider<ServersAllContract.View> providesServersAllViewProvider;
  private Provider<Storage> storageProvider;
  private MembersInjector<ServersListActivity> serversListActivityMembersInjector;
  private Provider<VpnSdkManager> vpnSdkManagerProvider;

  private DaggerServersListComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }
  
  public static Builder builder() {  
    return new Builder();
  }
  
  /**
   * Assignments follow the dependency order: each provider is created before any provider that
   * takes it as an argument. create receives the field's current value, so a provider still null
   * at that point would be passed as null, and the shown factory's assert would trip when
   * assertions are on.
   */
  private void initialize(final Builder builder) {  
    this.providesServersTeamViewProvider =
        ServersTeamPresenterModule_ProvidesServersTeamViewFactory.create(
            builder.serversTeamPresenterModule);
    this.vpnConnectionProvider =
        new Factory<VpnConnection>() {
          // Reads the AppComponent from the Builder once, when the provider is created, and keeps
          // it for every later get.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public VpnConnection get() {    
            // A null from the AppComponent becomes a NullPointerException with this message here,
            // instead of reaching a presenter.
            return Preconditions.checkNotNull(
                appComponent.vpnConnection(), "Cannot return null from a non-@Nullable component method");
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
    this.provideServersTeamPresenterProvider =
        ServersTeamPresenterModule_ProvideServersTeamPresenterFactory.create(
            builder.serversTeamPresenterModule,
            providesServersTeamViewProvider,
            vpnConnectionProvider,
            vpnSdkManagerProvider);
    this.providesServersAllViewProvider =
        ServersAllPresenterModule_ProvidesServersAllViewFactory.create(
            builder.serversAllPresenterModule);
    this.storageProvider =
        new Factory<Storage>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public Storage get() {    
            return Preconditions.checkNotNull(
                appComponent.storage(), "Cannot return null from a non-@Nullable component method");
          }
        };
    this.provideServersAllPresenterProvider =
        ServersAllPresenterModule_ProvideServersAllPresenterFactory.create(
            builder.serversAllPresenterModule,
            providesServersAllViewProvider,
            vpnSdkManagerProvider,
            storageProvider);
    // Created last because it needs both presenter providers to exist already.
    this.serversListActivityMembersInjector =
        ServersListActivity_MembersInjector.create(
            provideServersTeamPresenterProvider, provideServersAllPresenterProvider);
  }
  
  @Override
  public void inject(ServersListActivity activity) {  
    // Sets the activity's presenter fields from the team and all-servers presenter providers.
    serversListActivityMembersInjector.injectMembers(activity);
  }
  
  public static final class Builder {
    private ServersTeamPresenterModule serversTeamPresenterModule;
    private ServersAllPresenterModule serversAllPresenterModule;
    private AppComponent appComponent;
    
    private Builder() {  
    }
    
    /**
     * Each module and the AppComponent must have been set. A missing one fails here with an
     * IllegalStateException naming its class, rather than later as a null inside a provider.
     */
    public ServersListComponent build() {  
      if (serversTeamPresenterModule == null) {
        throw new IllegalStateException(ServersTeamPresenterModule.class.getCanonicalName() + " must be set");
      }
      if (serversAllPresenterModule == null) {
        throw new IllegalStateException(ServersAllPresenterModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerServersListComponent(this);
    }
    
    /**
     * Null is rejected at once by checkNotNull, so build's checks only catch a setter that was
     * never called. Returns the builder so calls can be chained.
     */
    public Builder serversTeamPresenterModule(ServersTeamPresenterModule serversTeamPresenterModule) {  
      this.serversTeamPresenterModule = Preconditions.checkNotNull(serversTeamPresenterModule);
      return this;
    }
    
    public Builder serversAllPresenterModule(ServersAllPresenterModule serversAllPresenterModule) {  
      this.serversAllPresenterModule = Preconditions.checkNotNull(serversAllPresenterModule);
      return this;
    }
    
    public Builder appComponent(AppComponent appComponent) {  
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
