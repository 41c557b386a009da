/*
 * Dagger module for the reconnect screen that supplies the view given to its constructor and
 * builds a new interactor and presenter from the connection and storage the component provides.
 */
package com.dordezo.businessvpn.preferences.reconnect;

import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.utils.storage.Storage;

import dagger.Module;
import dagger.Provides;

@Module
public class ReconnectPresenterModule {
    /**
     * The same view instance is returned on every request.
     */
    private final ReconnectContract.View mView;

    public ReconnectPresenterModule(ReconnectContract.View view) {
        mView = view;
    }

    @Provides
    ReconnectContract.View providesReconnectView() {
        return mView;
    }

    @Provides
    ReconnectInteractor provideReconnectInteractor(VpnConnection vpnConnection, Storage storage) {
        return new ReconnectInteractor(vpnConnection, storage);
    }

    @Provides
    ReconnectPresenter provideReconnectPresenter(ReconnectContract.View view, ReconnectInteractor interactor) {
        return new ReconnectPresenter(view, interactor);
    }
}
