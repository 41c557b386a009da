/*
 * A Dagger module that keeps the view passed to its constructor and supplies it. It also supplies
 * a VpnPresenter built from the other injected dependencies. The presenter method has no scope
 * annotation, so each request builds a new presenter around the same view.
 */
package com.dordezo.businessvpn.vpn;

import com.dordezo.businessvpn.information.InformationInteractor;
import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.ConnectionUtil;
import com.dordezo.businessvpn.utils.storage.Storage;

import dagger.Module;
import dagger.Provides;

@Module
public class VpnPresenterModule {
    private final VpnContract.View mView;

    public VpnPresenterModule(VpnContract.View view) {
        mView = view;
    }

    @Provides
    VpnContract.View providesVpnView() {
        return mView;
    }

    @Provides
    VpnPresenter provideVpnPresenter(
            VpnContract.View view,
            VpnConnection connection,
            VpnSdkManager sdkManager,
            ConnectionUtil connectionUtil,
            Storage storage,
            InformationInteractor informationInteractor
    ) {
        return new VpnPresenter(view, connection, sdkManager, connectionUtil, storage, informationInteractor);
    }
}
