/*
 * Builds a VpnPresenter straight from its @Inject constructor, without going through
 * VpnPresenterModule. get() takes one value from each stored Provider per call and passes them in
 * constructor order, so every call yields a new presenter. create wraps the constructor.
 * newVpnPresenter calls the presenter constructor with values given by the caller.
 */
package com.dordezo.businessvpn.vpn;

import com.dordezo.businessvpn.information.InformationInteractor;
import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.ConnectionUtil;
import com.dordezo.businessvpn.utils.storage.Storage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VpnPresenter_Factory implements Factory<VpnPresenter> {
    /**
     * One provider for each constructor parameter, in the same order as those parameters.
     */
    private final Provider<VpnContract.View> viewProvider;

    private final Provider<VpnConnection> vpnConnectionProvider;

    private final Provider<VpnSdkManager> vpnSdkManagerProvider;

    private final Provider<ConnectionUtil> connectionUtilProvider;

    private final Provider<Storage> storageProvider;

    private final Provider<InformationInteractor> informationInteractorProvider;

    public VpnPresenter_Factory(
            Provider<VpnContract.View> viewProvider,
            Provider<VpnConnection> vpnConnectionProvider,
            Provider<VpnSdkManager> vpnSdkManagerProvider,
            Provider<ConnectionUtil> connectionUtilProvider,
            Provider<Storage> storageProvider,
            Provider<InformationInteractor> informationInteractorProvider) {
        // Java assert statements run only when assertions are enabled. Otherwise a null provider
        // is stored and fails at the first get().
        assert viewProvider != null;
        this.viewProvider = viewProvider;
        assert vpnConnectionProvider != null;
        this.vpnConnectionProvider = vpnConnectionProvider;
        assert vpnSdkManagerProvider != null;
        this.vpnSdkManagerProvider = vpnSdkManagerProvider;
        assert connectionUtilProvider != null;
        this.connectionUtilProvider = connectionUtilProvider;
        assert storageProvider != null;
        this.storageProvider = storageProvider;
        assert informationInteractorProvider != null;
        this.informationInteractorProvider = informationInteractorProvider;
    }

    @Override
    public VpnPresenter get() {
        // No null check is needed here, because a constructor cannot return null. The module-based
        // factory checks because its result comes from a method.
        return new VpnPresenter(
                viewProvider.get(),
                vpnConnectionProvider.get(),
                vpnSdkManagerProvider.get(),
                connectionUtilProvider.get(),
                storageProvider.get(),
                informationInteractorProvider.get());
    }

    /**
     * Same as calling the constructor, with the result typed as the Factory interface.
     */
    public static Factory<VpnPresenter> create(
            Provider<VpnContract.View> viewProvider,
            Provider<VpnConnection> vpnConnectionProvider,
            Provider<VpnSdkManager> vpnSdkManagerProvider,
            Provider<ConnectionUtil> connectionUtilProvider,
            Provider<Storage> storageProvider,
            Provider<InformationInteractor> informationInteractorProvider) {
        return new VpnPresenter_Factory(
                viewProvider,
                vpnConnectionProvider,
                vpnSdkManagerProvider,
                connectionUtilProvider,
                storageProvider,
                informationInteractorProvider);
    }

    /** Proxies {@link VpnPresenter#VpnPresenter(VpnContract.View, VpnConnection, VpnSdkManager, ConnectionUtil, Storage, InformationInteractor)} */
    public static VpnPresenter newVpnPresenter(
            VpnContract.View view,
            VpnConnection connection,
            VpnSdkManager sdkManager,
            ConnectionUtil connectionUtil,
            Storage storage,
            InformationInteractor informationInteractor) {
        // Gives callers outside this package a way to reach the package-private VpnPresenter
        // constructor.
        return new VpnPresenter(
                view, connection, sdkManager, connectionUtil, storage, informationInteractor);
    }
}
