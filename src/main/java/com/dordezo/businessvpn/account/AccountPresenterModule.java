/*
 * Supplies the account screen's dependencies by returning the view passed at construction,
 * building the interactor from the SDK manager, connection and storage, and building the presenter
 * from that view and interactor. No provider method carries a scope annotation, so every call
 * creates a new interactor or presenter.
 */
package com.dordezo.businessvpn.account;

import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.storage.Storage;

import dagger.Module;
import dagger.Provides;

@Module
public class AccountPresenterModule {

    private final AccountContract.View mView;

    public AccountPresenterModule(AccountContract.View view) {
        mView = view;
    }

    @Provides
    AccountContract.View providesAccountView() {
        return mView;
    }

    @Provides
    AccountInteractor provideAccountInteractor(
            VpnSdkManager sdkManager,
            VpnConnection connection,
            Storage storage
    ) {
        return new AccountInteractor(
                sdkManager,
                connection,
                storage
        );
    }

    @Provides
    AccountPresenter provideAccountPresenter(AccountContract.View view,
                                             AccountInteractor interactor) {
        return new AccountPresenter(view, interactor);
    }
}
