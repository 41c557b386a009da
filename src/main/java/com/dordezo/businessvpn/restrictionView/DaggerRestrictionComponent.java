/*
 * Builds the dependency graph for RestrictionActivity from an AppComponent. It wraps four
 * AppComponent accessors as providers, makes an InformationInteractor provider from three of them,
 * and joins the lot in a members injector that inject uses to fill the activity's fields. build
 * will not run until an AppComponent is set, and the RestrictionModule given to the builder plays
 * no part in the graph.
 */
package com.dordezo.businessvpn.restrictionView;

import android.content.Context;

import com.dordezo.businessvpn.diBase.AppComponent;
import com.dordezo.businessvpn.information.InformationInteractor;
import com.dordezo.businessvpn.information.InformationInteractor_Factory;
import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.storage.Storage;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerRestrictionComponent implements RestrictionComponent {
  private Provider<VpnConnection> vpnConnectionProvider;

  private Provider<VpnSdkManager> vpnSdkManagerProvider;

  private Provider<Storage> storageProvider;

  private Provider<Context> contextProvider;

  private Provider<InformationInteractor> informationInteractorProvider;

  private MembersInjector<RestrictionActivity> restrictionActivityMembersInjector;

  private DaggerRestrictionComponent(Builder builder) {  
    assert builder != null;
    // All providers are made once here, and inject reuses them for every activity passed in.
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {  
    // The four app-level providers are assigned first because the interactor factory and the
    // members injector below take them as arguments and would otherwise get null.
    this.vpnConnectionProvider =
        new Factory<VpnConnection>() {
          // The AppComponent is copied when the component is built. Each get() calls its accessor
          // again and rejects a null result, so whether repeated calls return one instance is up
          // to the AppComponent.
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
                appComponent.vpnSdkManager(),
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
    this.contextProvider =
        new Factory<Context>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public Context get() {  
            return Preconditions.checkNotNull(
                appComponent.context(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    // The interactor is built from context, connection and SDK manager, but not storage.
    this.informationInteractorProvider =
        InformationInteractor_Factory.create(
            contextProvider, vpnConnectionProvider, vpnSdkManagerProvider);
    // Fills the activity's connection, storage and interactor fields, and both of its
    // VpnSdkManager fields from the one vpnSdkManagerProvider.
    this.restrictionActivityMembersInjector =
        RestrictionActivity_MembersInjector.create(
            vpnConnectionProvider,
            vpnSdkManagerProvider,
            storageProvider,
            informationInteractorProvider);
  }

  @Override
  public void inject(RestrictionActivity restrictionActivity) {  
    restrictionActivityMembersInjector.injectMembers(restrictionActivity);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {  
    }

    public RestrictionComponent build() {  
      // Fails here, before any provider exists; otherwise the providers would copy a null
      // AppComponent and fail only on first use.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerRestrictionComponent(this);
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder restrictionModule(RestrictionModule restrictionModule) {
      Preconditions.checkNotNull(restrictionModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      // checkNotNull rejects a null AppComponent at once instead of storing it.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
