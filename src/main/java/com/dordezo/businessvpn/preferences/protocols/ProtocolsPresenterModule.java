/*
 * Supplies the view given to the constructor, and builds a presenter from that view plus the
 * connection and storage that come from the app component. Neither method carries a scope
 * annotation, so each request for a presenter builds a new one.
 */
package com.dordezo.businessvpn.preferences.protocols;

import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.utils.storage.Storage;

import dagger.Module;
import dagger.Provides;

@Module
public class ProtocolsPresenterModule {

    private final ProtocolsContract.View mView;

    public ProtocolsPresenterModule(ProtocolsContract.View view) {
        mView = view;
    }

    @Provides
    ProtocolsContract.View providesProtocolsView() {
        return mView;
    }

    @Provides
    ProtocolsPresenter provideProtocolsPresenter(ProtocolsContract.View view, VpnConnection vpnConnection, Storage storage) {
        return new ProtocolsPresenter(view, vpnConnection, storage);
    }
}
