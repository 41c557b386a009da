/*
 * Application-level component. Its Builder requires an AppModule, and initialize wraps every
 * AppModule factory in DoubleCheck.provider, so each dependency is created on first request and
 * reused for the component's lifetime. The dependencies are chained: Context and Gson feed
 * Storage, Storage feeds VpnConnection, Storage and InfoProvider feed VpnSdkManager, and Context
 * feeds InfoProvider and ConnectionUtil. The accessor methods only read these cached providers,
 * and dependent components such as the change-password component reach the objects through them.
 */
package com.dordezo.businessvpn.diBase;

import android.content.Context;

import com.google.gson.Gson;
import com.dordezo.businessvpn.App;
import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.ConnectionUtil;
import com.dordezo.businessvpn.utils.InfoProvider;
import com.dordezo.businessvpn.utils.storage.Storage;

import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  private Provider<Context> provideContextProvider;

  private Provider<Gson> provideGsonProvider;

  private Provider<Storage> provideStorageProvider;

  private Provider<VpnConnection> provideVpnConnectionProvider;

  private Provider<InfoProvider> provideInfoProvider;

  private Provider<VpnSdkManager> provideVpnSdkManagerProvider;

  private Provider<ConnectionUtil> provideConnectionUtilProvider;

  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Context and Gson are assigned first because later factories capture these provider fields.
    // Reordering would hand null providers to Storage, InfoProvider and ConnectionUtil.
    this.provideContextProvider =
        DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule));

    this.provideGsonProvider =
        DoubleCheck.provider(AppModule_ProvideGsonFactory.create(builder.appModule));

    // Storage reuses the cached Context and Gson providers, so every consumer below shares one
    // Storage built from one Gson.
    this.provideStorageProvider =
        DoubleCheck.provider(
            AppModule_ProvideStorageFactory.create(
                builder.appModule, provideContextProvider, provideGsonProvider));

    this.provideVpnConnectionProvider =
        DoubleCheck.provider(
            AppModule_ProvideVpnConnectionFactory.create(builder.appModule, provideStorageProvider));

    // InfoProvider and ConnectionUtil take the same cached Context provider as Storage.
    this.provideInfoProvider =
        DoubleCheck.provider(
            AppModule_ProvideInfoProviderFactory.create(builder.appModule, provideContextProvider));

    // Both providers passed here are cached, so VpnSdkManager gets the same Storage instance that
    // VpnConnection receives.
    this.provideVpnSdkManagerProvider =
        DoubleCheck.provider(
            AppModule_ProvideVpnSdkManagerFactory.create(
                builder.appModule, provideStorageProvider, provideInfoProvider));

    this.provideConnectionUtilProvider =
        DoubleCheck.provider(
            AppModule_ProvideConnectionUtilFactory.create(builder.appModule, provideContextProvider));
  }

  @Override
  public ConnectionUtil connectionUtil() {
    // The first call builds the ConnectionUtil, and later calls return that same object.
    return provideConnectionUtilProvider.get();
  }

  @Override
  public Context context() {
    return provideContextProvider.get();
  }

  @Override
  public void inject(App application) {
    // The no-op injector leaves the App untouched, so this call changes none of its fields.
    MembersInjectors.<App>noOp().injectMembers(application);
  }

  @Override
  public Storage storage() {
    return provideStorageProvider.get();
  }

  @Override
  public VpnConnection vpnConnection() {
    return provideVpnConnectionProvider.get();
  }

  @Override
  public VpnSdkManager vpnSdkManager() {
    return provideVpnSdkManagerProvider.get();
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {}

    /**
     * Without an AppModule, build throws IllegalStateException naming AppModule.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // A null module is rejected at once rather than at build time.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
