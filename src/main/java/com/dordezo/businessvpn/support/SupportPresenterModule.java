/*
 * Dagger module that supplies the support view given at construction and builds a SupportPresenter
 * from that view and a VPN connection.
 */
package com.dordezo.businessvpn.support;

import com.dordezo.businessvpn.sdk.VpnConnection;

import dagger.Module;
import dagger.Provides;

@Module
public class SupportPresenterModule {

    private final SupportContract.View mView;

    public SupportPresenterModule(SupportContract.View view) {
        mView = view;
    }

    /**
     * Returns the same view instance on every call.
     */
    @Provides
    SupportContract.View providesSupportView() {
        return mView;
    }

    @Provides
    SupportPresenter provideSupportPresenter(SupportContract.View view, VpnConnection connection) {
        return new SupportPresenter(view, connection);
    }
}
