/*
 * Builds the object graph for the change-password screen. A Builder collects a
 * ChangePasswordPresenterModule and an AppComponent, and initialize wires providers so that inject
 * can fill a ChangePasswordActivity with a presenter. The presenter provider depends on the view
 * provider, the interactor provider and a ConnectionUtil provider. The interactor provider in turn
 * uses VpnConnection, VpnSdkManager and Storage providers that delegate to the AppComponent
 * accessors. No provider here is wrapped in DoubleCheck, so this component adds no caching of its
 * own, and each provider must be assigned before any provider that consumes it.
 */
package com.dordezo.businessvpn.account.changePassword;

import com.dordezo.businessvpn.diBase.AppComponent;
import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.ConnectionUtil;
import com.dordezo.businessvpn.utils.storage.Storage;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerChangePasswordComponent implements ChangePasswordComponent {
  private Provider<ChangePasswordContract.View> providesChangePasswordViewProvider;

  private Provider<VpnConnection> vpnConnectionProvider;

  private Provider<VpnSdkManager> vpnSdkManagerProvider;

  private Provider<Storage> storageProvider;

  private Provider<ChangePasswordInteractor> provideChangePasswordInteractorProvider;

  private Provider<ConnectionUtil> connectionUtilProvider;

  private Provider<ChangePasswordPresenter> provideChangePasswordPresenterProvider;

  private MembersInjector<ChangePasswordActivity> changePasswordActivityMembersInjector;

  private DaggerChangePasswordComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The view comes only from the presenter module given to the Builder; nothing from the
    // AppComponent is involved.
    this.providesChangePasswordViewProvider =
        ChangePasswordPresenterModule_ProvidesChangePasswordViewFactory.create(
            builder.changePasswordPresenterModule);

    // Adapts the parent AppComponent accessor to a Provider. The appComponent is copied from the
    // Builder when the factory is created, so a later Builder change has no effect. A null from
    // the accessor makes checkNotNull throw a NullPointerException with the message shown.
    this.vpnConnectionProvider =
        new Factory<VpnConnection>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public VpnConnection get() {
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

    this.storageProvider =
        new Factory<Storage>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public Storage get() {
            return Preconditions.checkNotNull(
                appComponent.storage(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // Receives the three providers assigned just above. Moving this assignment earlier would pass
    // null Provider references into the factory.
    this.provideChangePasswordInteractorProvider =
        ChangePasswordPresenterModule_ProvideChangePasswordInteractorFactory.create(
            builder.changePasswordPresenterModule,
            vpnConnectionProvider,
            vpnSdkManagerProvider,
            storageProvider);

    this.connectionUtilProvider =
        new Factory<ConnectionUtil>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ConnectionUtil get() {
            return Preconditions.checkNotNull(
                appComponent.connectionUtil(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // Needs the view, interactor and ConnectionUtil providers, so it must come after all three are
    // assigned.
    this.provideChangePasswordPresenterProvider =
        ChangePasswordPresenterModule_ProvideChangePasswordPresenterFactory.create(
            builder.changePasswordPresenterModule,
            providesChangePasswordViewProvider,
            provideChangePasswordInteractorProvider,
            connectionUtilProvider);

    // The members injector holds the presenter provider, which is the last link of the chain built
    // above.
    this.changePasswordActivityMembersInjector =
        ChangePasswordActivity_MembersInjector.create(provideChangePasswordPresenterProvider);
  }

  @Override
  public void inject(ChangePasswordActivity activity) {
    // Each call resolves a presenter through the unscoped provider chain, so injecting two
    // activities asks the module for two presenters.
    changePasswordActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ChangePasswordPresenterModule changePasswordPresenterModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Both dependencies are required. A missing one throws IllegalStateException naming the class,
     * for example "com.dordezo.businessvpn.diBase.AppComponent must be set".
     */
    public ChangePasswordComponent build() {
      if (changePasswordPresenterModule == null) {
        throw new IllegalStateException(
            ChangePasswordPresenterModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerChangePasswordComponent(this);
    }

    public Builder changePasswordPresenterModule(
        ChangePasswordPresenterModule changePasswordPresenterModule) {
      // A null argument fails here at once rather than later in build or get.
      this.changePasswordPresenterModule = Preconditions.checkNotNull(changePasswordPresenterModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      // The same early null check applies; the builder is returned for chaining.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
