/*
 * Dagger module that holds the all-servers view passed in at construction and builds a
 * ServersAllPresenter from that view, the VpnSdkManager and Storage.
 */
package com.dordezo.businessvpn.vpn.servers;

import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.storage.Storage;

import dagger.Provides;

@dagger.Module
public class ServersAllPresenterModule {

    private final ServersAllContract.View mView;

    public ServersAllPresenterModule(ServersAllContract.View mView) {
        this.mView = mView;
    }

    @Provides
    ServersAllContract.View providesServersAllView(){
        return mView;
    }

    /**
     * Builds a new presenter on every call, and nothing here caches it.
     */
    @Provides
    ServersAllPresenter provideServersAllPresenter(ServersAllContract.View view,
                                                 VpnSdkManager vpnSdkManager, Storage storage) {
        return new ServersAllPresenter(view, vpnSdkManager, storage);
    }
}
