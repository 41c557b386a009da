/*
 * Wires the notifications screen by building, from a NotificationsPresenterModule and an
 * AppComponent, a chain of providers that ends in the presenter injected into
 * NotificationsActivity. The view comes from the module, while the VPN connection, SDK manager and
 * storage are read from the AppComponent on each request. The interactor is built from the
 * connection and the SDK manager, and the presenter from the view, the interactor and storage.
 * initialize creates the providers once, in dependency order, because each factory captures
 * providers made before it. Builder needs both inputs before build, or it throws.
 */
package com.dordezo.businessvpn.notifications;

import com.dordezo.businessvpn.diBase.AppComponent;
import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.storage.Storage;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerNotificationsComponent implements NotificationsComponent {
    private Provider<NotificationsContract.View> providesNotificationsViewProvider;

    private Provider<VpnConnection> vpnConnectionProvider;

    private Provider<VpnSdkManager> vpnSdkManagerProvider;

    private Provider<NotificationsInteractor> provideNotificationsInteractorProvider;

    private Provider<Storage> storageProvider;

    private Provider<NotificationsPresenter> provideNotificationsPresenterProvider;

    private MembersInjector<NotificationsActivity> notificationsActivityMembersInjector;

    private DaggerNotificationsComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters because each create call receives provider fields assigned above it. Moving a
     * line down would pass a null provider.
     */
    private void initialize(final Builder builder) {
        this.providesNotificationsViewProvider =
                NotificationsPresenterModule_ProvidesNotificationsViewFactory.create(
                        builder.notificationsPresenterModule);
        this.vpnConnectionProvider =
                new Factory<VpnConnection>() {
                    // Each anonymous factory copies appComponent when it is constructed and asks
                    // it again on every get. A null answer throws NullPointerException with the
                    // message below.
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
        // The interactor factory receives the connection and SDK manager providers, not their
        // values, so both are resolved only when an interactor is built.
        this.provideNotificationsInteractorProvider =
                NotificationsPresenterModule_ProvideNotificationsInteractorFactory.create(
                        builder.notificationsPresenterModule,
                        vpnConnectionProvider,
                        vpnSdkManagerProvider);
        this.storageProvider =
                new Factory<Storage>() {
                    private final AppComponent appComponent = builder.appComponent;

                    @Override
                    public Storage get() {
                        return Preconditions.checkNotNull(
                                appComponent.storage(), "Cannot return null from a non-@Nullable component method");
                    }
                };
        this.provideNotificationsPresenterProvider =
                NotificationsPresenterModule_ProvideNotificationsPresenterFactory.create(
                        builder.notificationsPresenterModule,
                        providesNotificationsViewProvider,
                        provideNotificationsInteractorProvider,
                        storageProvider);
        // The injector holds the presenter provider and asks it on every inject, and nothing here
        // caches the result.
        this.notificationsActivityMembersInjector =
                NotificationsActivity_MembersInjector.create(provideNotificationsPresenterProvider);
    }

    @Override
    public void inject(NotificationsActivity activity) {
        notificationsActivityMembersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private NotificationsPresenterModule notificationsPresenterModule;

        private AppComponent appComponent;

        private Builder() {
        }

        public NotificationsComponent build() {
            // Both inputs are required. build checks the module first and throws
            // IllegalStateException naming whichever is missing.
            if (notificationsPresenterModule == null) {
                throw new IllegalStateException(NotificationsPresenterModule.class.getCanonicalName()
                        + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerNotificationsComponent(this);
        }

        public Builder notificationsPresenterModule(NotificationsPresenterModule notificationsPresenterModule) {
            // A null argument is refused here with NullPointerException, so build sees null only
            // when a setter was never called.
            this.notificationsPresenterModule = Preconditions.checkNotNull(notificationsPresenterModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
