/*
 * Wires the account screen's object graph from an AccountPresenterModule and an AppComponent
 * supplied through the builder. initialize chains the providers so the presenter depends on the
 * view and the interactor, and the interactor depends on the SDK manager, connection and storage
 * taken from AppComponent. inject passes the activity to a members injector built on the presenter
 * provider. No provider caches its result, so each request builds a new interactor and presenter
 * while reusing the module's single view.
 */
package com.dordezo.businessvpn.account;

import com.dordezo.businessvpn.diBase.AppComponent;
import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.storage.Storage;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAccountComponent implements AccountComponent {
  private Provider<AccountPresenter> provideAccountPresenterProvider;

  private MembersInjector<AccountActivity> accountActivityMembersInjector;

  private Provider<AccountContract.View> providesAccountViewProvider;

  private Provider<AccountInteractor> provideAccountInteractorProvider;

  private Provider<VpnSdkManager> vpnSdkManagerProvider;

  private Provider<VpnConnection> vpnConnectionProvider;

  private Provider<Storage> storageProvider;

  private DaggerAccountComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Each provider is assigned before any factory that takes it as an argument, because create
   * stores the reference it receives, and a field that was still null at that point would stay
   * null inside the factory.
   */
  private void initialize(final Builder builder) {  
    this.providesAccountViewProvider =
        AccountPresenterModule_ProvidesAccountViewFactory.create(builder.accountPresenterModule);

    this.vpnSdkManagerProvider =
        new Factory<VpnSdkManager>() {
          // Each anonymous factory copies the AppComponent reference when initialize runs, and
          // forwards every get to the matching AppComponent method with a null check.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public VpnSdkManager get() {  
            return Preconditions.checkNotNull(
                appComponent.vpnSdkManager(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.vpnConnectionProvider =
        new Factory<VpnConnection>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public VpnConnection get() {  
            return Preconditions.checkNotNull(
                appComponent.vpnConnection(), "Cannot return null from a non-@Nullable component method");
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

    this.provideAccountInteractorProvider =
        AccountPresenterModule_ProvideAccountInteractorFactory.create(
            builder.accountPresenterModule,
            vpnSdkManagerProvider,
            vpnConnectionProvider,
            storageProvider);

    this.provideAccountPresenterProvider =
        AccountPresenterModule_ProvideAccountPresenterFactory.create(
            builder.accountPresenterModule,
            providesAccountViewProvider,
            provideAccountInteractorProvider);

    this.accountActivityMembersInjector =
        AccountActivity_MembersInjector.create(provideAccountPresenterProvider);
  }

  @Override
  public void inject(AccountActivity accountActivity) {  
    // Delegates to the members injector that initialize built from the presenter provider.
    accountActivityMembersInjector.injectMembers(accountActivity);
  }

  public static final class Builder {
    private AccountPresenterModule accountPresenterModule;

    private AppComponent appComponent;

    private Builder() {  
    }

    public AccountComponent build() {  
      // build fails fast with an IllegalStateException naming the missing dependency, so both
      // setters must be called before it, in any order.
      if (accountPresenterModule == null) {
        throw new IllegalStateException(
            AccountPresenterModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAccountComponent(this);
    }

    public Builder accountPresenterModule(AccountPresenterModule accountPresenterModule) {  
      // A null argument throws a NullPointerException here, before build runs.
      this.accountPresenterModule = Preconditions.checkNotNull(accountPresenterModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {  
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
