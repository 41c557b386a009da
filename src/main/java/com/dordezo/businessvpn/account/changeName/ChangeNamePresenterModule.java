/*
 * Supplies the change-name screen's dependencies: the view instance passed in by the activity, a
 * new ChangeNameInteractor built from the SDK objects, and a presenter wired to both plus
 * ConnectionUtil.
 */
package com.dordezo.businessvpn.account.changeName;

import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.ConnectionUtil;

import dagger.Module;
import dagger.Provides;

@Module
public class ChangeNamePresenterModule {
    /**
     * The fragment instance the activity found or created, so the presenter talks to the view
     * actually displayed.
     */
    private final ChangeNameContract.View mView;

    public ChangeNamePresenterModule(ChangeNameContract.View view) {
        mView = view;
    }

    @Provides
    ChangeNameContract.View providesChangeNameView(){
        return mView;
    }

    @Provides
    ChangeNameInteractor provideChangeNameInteractor(VpnConnection vpnConnection, VpnSdkManager vpnSdkManager){
        return new ChangeNameInteractor(vpnConnection, vpnSdkManager);
    }

    @Provides
    ChangeNamePresenter provideChageNamePresenter(ChangeNameContract.View view, ChangeNameInteractor interactor, ConnectionUtil connectionUtil){
        return new ChangeNamePresenter(view, interactor, connectionUtil);
    }
}
