package com.dordezo.businessvpn.register;

import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.ConnectionUtil;

import dagger.Module;
import dagger.Provides;

/**
 * Dagger module that holds the registration view given at construction and builds the presenter
 * around it.
 */
@Module
public class RegisterPresenterModule {

    private final RegisterContract.View mView;

    public RegisterPresenterModule(RegisterContract.View view) {
        mView = view;
    }

    @Provides
    RegisterContract.View providesRegisterView() {
        return mView;
    }

    @Provides
    RegisterPresenter provideRegisterPresenter(RegisterContract.View view,
                                               VpnConnection connection,
                                               VpnSdkManager sdkManager,
                                               ConnectionUtil connectionUtil) {
        return new RegisterPresenter(view, connection, sdkManager, connectionUtil);
    }
}
