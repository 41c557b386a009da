/*
 * Wires the splash screen's dependencies from the SplashPresenterModule and AppComponent handed to
 * its Builder. Three AppComponent accessors become providers, which are combined with the module's
 * view provider in the presenter factory; that factory feeds the members injector used by inject.
 * build throws IllegalStateException if either part is missing, and each accessor provider throws
 * NullPointerException if the AppComponent returns null.
 */
package com.dordezo.businessvpn.splash;

import com.dordezo.businessvpn.diBase.AppComponent;
import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.storage.Storage;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSplashComponent implements SplashComponent {
  private MembersInjector<SplashScreenActivity> splashScreenActivityMembersInjector;

  private Provider<SplashContract.View> providesSplashViewProvider;

  private Provider<Storage> storageProvider;

  private Provider<VpnConnection> vpnConnectionProvider;

  private Provider<VpnSdkManager> vpnSdkManagerProvider;

  private Provider<SplashPresenter> provideSplashPresenterProvider;

  /**
   * The assert runs only when assertions are enabled; Builder.build already rejects missing parts
   * before this point.
   */
  private DaggerSplashComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order matters: the view, storage, connection and manager providers must exist before the
   * presenter factory captures them, and the presenter factory must exist before the injector.
   */
  private void initialize(final Builder builder) {

    this.providesSplashViewProvider =
        SplashPresenterModule_ProvidesSplashViewFactory.create(builder.splashPresenterModule);

    this.storageProvider =
        new Factory<Storage>() {
          // The AppComponent is captured when the component is built and is asked again on every
          // get(); nothing is cached here.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public Storage get() {
            return Preconditions.checkNotNull(
                appComponent.storage(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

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
                appComponent.vpnSdkManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Not cached, so every get() calls the module's provideSplashPresenter again.
    this.provideSplashPresenterProvider =
        SplashPresenterModule_ProvideSplashPresenterFactory.create(
            builder.splashPresenterModule,
            providesSplashViewProvider,
            storageProvider,
            vpnConnectionProvider,
            vpnSdkManagerProvider);

    // The activity receives its presenter through this injector, which draws on the presenter
    // factory above.
    this.splashScreenActivityMembersInjector =
        SplashScreenActivity_MembersInjector.create(provideSplashPresenterProvider);
  }

  @Override
  public void inject(SplashScreenActivity splashScreenActivity) {
    // Each call fills the given activity's injected members again.
    splashScreenActivityMembersInjector.injectMembers(splashScreenActivity);
  }

  public static final class Builder {
    private SplashPresenterModule splashPresenterModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * The module and the AppComponent must both be set; a component without them cannot build its
     * providers.
     */
    public SplashComponent build() {
      if (splashPresenterModule == null) {
        throw new IllegalStateException(
            SplashPresenterModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSplashComponent(this);
    }

    public Builder splashPresenterModule(SplashPresenterModule splashPresenterModule) {
      // checkNotNull rejects null at once, and a later call replaces the earlier value.
      this.splashPresenterModule = Preconditions.checkNotNull(splashPresenterModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
