/*
 * Dagger feeds the module's view and a new NotificationsInteractor into
 * provideNotificationsPresenter. VpnConnection, VpnSdkManager and Storage come from the rest of
 * the graph, which NotificationsComponent takes from AppComponent. None of the provides methods is
 * scoped, so each request builds a new interactor and presenter.
 */
package com.dordezo.businessvpn.notifications;

import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.storage.Storage;

import dagger.Module;
import dagger.Provides;

/**
 * Dagger module that holds the notifications view given at construction and builds the
 * interactor and presenter around it.
 */
@Module
public class NotificationsPresenterModule {

    private final NotificationsContract.View mView;

    public NotificationsPresenterModule(NotificationsContract.View view) {
        mView = view;
    }

    @Provides
    NotificationsContract.View providesNotificationsView() {
        return mView;
    }

    @Provides
    NotificationsInteractor provideNotificationsInteractor(VpnConnection connection, VpnSdkManager sdkManager) {
        return new NotificationsInteractor(connection, sdkManager);
    }

    @Provides
    NotificationsPresenter provideNotificationsPresenter(NotificationsContract.View view,
                                                         NotificationsInteractor interactor,
                                                         Storage storage) {
        // Storage holds the unread set that the presenter reads and rewrites each time it shows
        // the list.
        return new NotificationsPresenter(view, interactor, storage);
    }
}
