/*
 * Builds the object graph for the protocols screen. A Builder collects a presenter module and an
 * app-level component, and build() stops unless both are set. The constructor then wires the
 * providers once. The view provider reads from the module, and the connection and storage
 * providers call through to the app component. Those three feed the presenter provider, which in
 * turn feeds the members injector behind inject(). Nothing is cached along the way, so each
 * inject() call ends in a freshly built presenter.
 */
package com.dordezo.businessvpn.preferences.protocols;

import com.dordezo.businessvpn.diBase.AppComponent;
import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.utils.storage.Storage;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerProtocolsComponent implements ProtocolsComponent {
    private Provider<ProtocolsContract.View> providesProtocolsViewProvider;
    private Provider<VpnConnection> vpnConnectionProvider;
    private Provider<Storage> storageProvider;
    private Provider<ProtocolsPresenter> provideProtocolsPresenterProvider;
    private MembersInjector<ProtocolsActivity> protocolsActivityMembersInjector;

    private DaggerProtocolsComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {

        this.providesProtocolsViewProvider = ProtocolsPresenterModule_ProvidesProtocolsViewFactory.create(builder.protocolsPresenterModule);
        // The connection is fetched from the app component on every get() and is not held here. A
        // null result fails with a NullPointerException from checkNotNull.
        this.vpnConnectionProvider = new Factory<VpnConnection>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public VpnConnection get() {
                return Preconditions.checkNotNull(
                        appComponent.vpnConnection(), "Cannot return null from a non-@Nullable component method");
            }
        };
        // Storage follows the same pattern: it is read through the app component on each get(),
        // with the same null check.
        this.storageProvider = new Factory<Storage>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public Storage get() {
                return Preconditions.checkNotNull(
                        appComponent.storage(), "Cannot return null from a non-@Nullable component method");
            }
        };
        // The three providers above must already be assigned, because the factory captures their
        // references when it is created. Reordering these lines would hand it nulls.
        this.provideProtocolsPresenterProvider =
                ProtocolsPresenterModule_ProvideProtocolsPresenterFactory.create(builder.protocolsPresenterModule, providesProtocolsViewProvider, vpnConnectionProvider, storageProvider);
        // The injector captures the presenter provider and asks it for a value on each
        // injectMembers call.
        this.protocolsActivityMembersInjector =
                ProtocolsActivity_MembersInjector.create(provideProtocolsPresenterProvider);
    }

    @Override
    public void inject(ProtocolsActivity activity) {
        protocolsActivityMembersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private ProtocolsPresenterModule protocolsPresenterModule;

        private AppComponent appComponent;

        private Builder() {
        }

        public ProtocolsComponent build() {
            // Both dependencies are mandatory. A missing one raises IllegalStateException naming
            // its class here, instead of failing later inside a provider.
            if (protocolsPresenterModule == null) {
                throw new IllegalStateException(ProtocolsPresenterModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerProtocolsComponent(this);
        }

        public Builder protocolsPresenterModule(ProtocolsPresenterModule protocolsPresenterModule) {
            // Null is rejected when the setter is called, so build() only sees a null field if the
            // setter was never called.
            this.protocolsPresenterModule = Preconditions.checkNotNull(protocolsPresenterModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
