/*
 * Assembles the change-name object graph for ChangeNameActivity. The Builder collects a
 * ChangeNamePresenterModule and an AppComponent, and build() checks that both are present.
 * initialize() then chains the providers: the view and interactor come from the module, while
 * VpnConnection, VpnSdkManager and ConnectionUtil are pulled from the AppComponent, and all of
 * them feed the presenter provider. inject() hands that presenter to the activity through a
 * members injector.
 */
package com.dordezo.businessvpn.account.changeName;

import com.dordezo.businessvpn.diBase.AppComponent;
import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.ConnectionUtil;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerChangeNameComponent implements ChangeNameComponent {
  private Provider<ChangeNameContract.View> providesChangeNameViewProvider;

  private Provider<VpnConnection> vpnConnectionProvider;

  private Provider<VpnSdkManager> vpnSdkManagerProvider;

  private Provider<ChangeNameInteractor> provideChangeNameInteractorProvider;

  private Provider<ConnectionUtil> connectionUtilProvider;

  private Provider<ChangeNamePresenter> provideChageNamePresenterProvider;

  private MembersInjector<ChangeNameActivity> changeNameActivityMembersInjector;

  /**
   * The constructor is private, so a component can only come from Builder.build(), which has
   * already checked both inputs.
   */
  private DaggerChangeNameComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Fields are assigned in dependency order, because each create call captures provider fields
   * that are already set. Moving a line above the ones it uses would pass null providers into it.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.providesChangeNameViewProvider =
        ChangeNamePresenterModule_ProvidesChangeNameViewFactory.create(
            builder.changeNamePresenterModule);

    this.vpnConnectionProvider =
        new Factory<VpnConnection>() {
          // Each anonymous factory copies the AppComponent into its own field and asks it on every
          // get(), which turns a component method into a Provider. A null answer throws
          // NullPointerException.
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
                appComponent.vpnSdkManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.provideChangeNameInteractorProvider =
        ChangeNamePresenterModule_ProvideChangeNameInteractorFactory.create(
            builder.changeNamePresenterModule,
            vpnConnectionProvider,
            vpnSdkManagerProvider);

    this.connectionUtilProvider =
        new Factory<ConnectionUtil>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ConnectionUtil get() {
            return Preconditions.checkNotNull(
                appComponent.connectionUtil(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Plain factories are used throughout with no caching wrapper. Each presenter request
    // therefore calls the module again for the view and interactor, and asks the AppComponent
    // again for ConnectionUtil.
    this.provideChageNamePresenterProvider =
        ChangeNamePresenterModule_ProvideChageNamePresenterFactory.create(
            builder.changeNamePresenterModule,
            providesChangeNameViewProvider,
            provideChangeNameInteractorProvider,
            connectionUtilProvider);

    this.changeNameActivityMembersInjector =
        ChangeNameActivity_MembersInjector.create(provideChageNamePresenterProvider);
  }

  @Override
  public void inject(ChangeNameActivity changeNameActivity) {
    // Every call resolves the presenter provider anew, so injecting twice gives the activity a
    // second presenter.
    changeNameActivityMembersInjector.injectMembers(changeNameActivity);
  }

  public static final class Builder {
    private ChangeNamePresenterModule changeNamePresenterModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Both inputs are required. A missing one throws IllegalStateException naming the type that
     * must be set.
     */
    public ChangeNameComponent build() {
      if (changeNamePresenterModule == null) {
        throw new IllegalStateException(
            ChangeNamePresenterModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerChangeNameComponent(this);
    }

    public Builder changeNamePresenterModule(ChangeNamePresenterModule changeNamePresenterModule) {
      // Null is rejected here with NullPointerException, so build() only sees null when this
      // setter was never called.
      this.changeNamePresenterModule = Preconditions.checkNotNull(changeNamePresenterModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
