/*
 * Builds a presenter by calling its constructor directly with values from three providers,
 * fetching each one anew on every get(). Unlike the module-based factory, it does not go through
 * the module and has no null check on the result.
 */
package com.dordezo.businessvpn.preferences.protocols;

import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.utils.storage.Storage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProtocolsPresenter_Factory implements Factory<ProtocolsPresenter> {
    private final Provider<ProtocolsContract.View> viewProvider;
    private final Provider<VpnConnection> vpnConnectionProvider;
    private final Provider<Storage> storageProvider;

    /**
     * The asserts only fire with JVM assertions enabled. Otherwise a null provider surfaces when
     * get() calls it.
     */
    public ProtocolsPresenter_Factory(Provider<ProtocolsContract.View> viewProvider, Provider<VpnConnection> vpnConnectionProvider, Provider<Storage> storageProvider) {
        assert viewProvider != null;
        this.viewProvider = viewProvider;
        assert vpnConnectionProvider != null;
        this.vpnConnectionProvider = vpnConnectionProvider;
        assert storageProvider != null;
        this.storageProvider = storageProvider;
    }

    public static Factory<ProtocolsPresenter> create(Provider<ProtocolsContract.View> viewProvider, Provider<VpnConnection> vpnConnectionProvider, Provider<Storage> storageProvider) {
        return new ProtocolsPresenter_Factory(viewProvider, vpnConnectionProvider, storageProvider);
    }

    @Override
    public ProtocolsPresenter get() {
        // Every call constructs a new presenter, which gets its own CompositeDisposable and
        // changing flag.
        return new ProtocolsPresenter(viewProvider.get(), vpnConnectionProvider.get(), storageProvider.get());
    }
}
