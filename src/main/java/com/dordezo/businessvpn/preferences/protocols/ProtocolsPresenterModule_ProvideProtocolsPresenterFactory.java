/*
 * Turns the module's presenter method into a Factory. On each call, get() pulls the view,
 * connection and storage from their providers and passes them to the module. A null result from
 * the module fails with a NullPointerException carrying the message shown. The static proxy calls
 * the same module method with values passed in directly, skipping the providers and the null
 * check.
 */
package com.dordezo.businessvpn.preferences.protocols;

import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.utils.storage.Storage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProtocolsPresenterModule_ProvideProtocolsPresenterFactory implements Factory<ProtocolsPresenter> {
    private final ProtocolsPresenterModule module;
    private final Provider<ProtocolsContract.View> viewProvider;
    private final Provider<VpnConnection> connectionProvider;
    private final Provider<Storage> storageProvider;

    public ProtocolsPresenterModule_ProvideProtocolsPresenterFactory(ProtocolsPresenterModule module, Provider<ProtocolsContract.View> viewProvider, Provider<VpnConnection> connectionProvider, Provider<Storage> storageProvider) {
        // These asserts run only when the JVM has assertions enabled. In normal runs a null
        // provider is not caught until get() uses it.
        assert module != null;
        this.module = module;
        assert viewProvider != null;
        this.viewProvider = viewProvider;
        assert connectionProvider != null;
        this.connectionProvider = connectionProvider;
        assert storageProvider != null;
        this.storageProvider = storageProvider;
    }

    public static Factory<ProtocolsPresenter> create(ProtocolsPresenterModule module, Provider<ProtocolsContract.View> viewProvider, Provider<VpnConnection> connectionProvider, Provider<Storage> storageProvider) {
        return new ProtocolsPresenterModule_ProvideProtocolsPresenterFactory(module, viewProvider, connectionProvider, storageProvider);
    }

    @Override
    public ProtocolsPresenter get() {
        // Providers are asked in the order view, connection, storage on every call. Nothing is
        // cached, so repeated calls give separate presenters.
        return Preconditions.checkNotNull(
                module.provideProtocolsPresenter(viewProvider.get(), connectionProvider.get(), storageProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ProtocolsPresenter proxyProvideProtocolsPresenter(ProtocolsPresenterModule instance, ProtocolsContract.View view, VpnConnection vpnConnection, Storage storage) {
        return instance.provideProtocolsPresenter(view, vpnConnection, storage);
    }
}
