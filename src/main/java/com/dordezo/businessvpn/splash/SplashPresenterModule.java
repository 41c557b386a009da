package com.dordezo.businessvpn.splash;

import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.storage.Storage;

import dagger.Module;
import dagger.Provides;

/**
 * Dagger module that holds the splash view given at construction and builds the presenter
 * around it.
 */
@Module
public class SplashPresenterModule {

    private final SplashContract.View mView;

    public SplashPresenterModule(SplashContract.View view) {
        mView = view;
    }

    @Provides
    SplashContract.View providesSplashView() {
        return mView;
    }

    @Provides
    SplashPresenter provideSplashPresenter(SplashContract.View view,
                                           Storage storage,
                                           VpnConnection connection,
                                           VpnSdkManager sdkManager) {
        return new SplashPresenter(view, storage, connection, sdkManager);
    }
}
