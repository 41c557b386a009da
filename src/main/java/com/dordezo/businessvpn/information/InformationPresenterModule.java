/*
 * Supplies the information screen's view, interactor and presenter to the component. The view
 * method always returns the same fragment the activity passed in, while the other two build a new
 * object on each call.
 */
package com.dordezo.businessvpn.information;

import android.content.Context;

import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;

import dagger.Module;
import dagger.Provides;

/**
 * This is a Dagger module. We use this to pass in the View dependency to the
 * {@link InformationPresenter}.
 */
@Module
public class InformationPresenterModule {

    /**
     * The fragment given at construction, and the only state this module holds.
     */
    private final InformationContract.View mView;

    public InformationPresenterModule(InformationContract.View view) {
        mView = view;
    }

    @Provides
    InformationContract.View providesInfromationView() {
        return mView;
    }

    @Provides
    InformationInteractor provideInformationInteractor(Context context, VpnConnection vpnConnection, VpnSdkManager vpnSdkManager) {
        // Builds the interactor directly from the context, connection and SDK manager the
        // component supplies.
        return new InformationInteractor(context, vpnConnection, vpnSdkManager);
    }

    @Provides
    InformationPresenter provideInformationPresenter(InformationContract.View view, InformationInteractor informationInteractor) {
        return new InformationPresenter(view, informationInteractor);
    }
}
