/*
 * Lets Dagger obtain a VpnPresenter through VpnPresenterModule. It keeps the module and one
 * Provider for each argument of provideVpnPresenter, and get() passes their values in that same
 * order. create is a static shortcut for the constructor. proxyProvideVpnPresenter calls the
 * module with values supplied by the caller instead of by the providers.
 */
package com.dordezo.businessvpn.vpn;

import com.dordezo.businessvpn.information.InformationInteractor;
import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.ConnectionUtil;
import com.dordezo.businessvpn.utils.storage.Storage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for VpnPresenterModule.provideVpnPresenter. Each get() calls the module method with
 * fresh values from every provider; nothing is cached.
 */
public final class VpnPresenterModule_ProvideVpnPresenterFactory
        implements Factory<VpnPresenter> {
    /**
     * The module whose provideVpnPresenter does the actual construction.
     */
    private final VpnPresenterModule module;

    /**
     * One provider for each parameter of provideVpnPresenter, declared in the same order as those
     * parameters.
     */
    private final Provider<VpnContract.View> viewProvider;

    private final Provider<VpnConnection> connectionProvider;

    private final Provider<VpnSdkManager> sdkManagerProvider;

    private final Provider<ConnectionUtil> connectionUtilProvider;

    private final Provider<Storage> storageProvider;

    private final Provider<InformationInteractor> informationInteractorProvider;

    /**
     * All seven arguments are required. The providers are only stored here and are not called
     * until get().
     */
    public VpnPresenterModule_ProvideVpnPresenterFactory(
            VpnPresenterModule module,
            Provider<VpnContract.View> viewProvider,
            Provider<VpnConnection> connectionProvider,
            Provider<VpnSdkManager> sdkManagerProvider,
            Provider<ConnectionUtil> connectionUtilProvider,
            Provider<Storage> storageProvider,
            Provider<InformationInteractor> informationInteractorProvider) {
        // Java assert statements run only when assertions are enabled. Otherwise a null module or
        // provider is stored and fails at the first get().
        assert module != null;
        this.module = module;
        assert viewProvider != null;
        this.viewProvider = viewProvider;
        assert connectionProvider != null;
        this.connectionProvider = connectionProvider;
        assert sdkManagerProvider != null;
        this.sdkManagerProvider = sdkManagerProvider;
        assert connectionUtilProvider != null;
        this.connectionUtilProvider = connectionUtilProvider;
        assert storageProvider != null;
        this.storageProvider = storageProvider;
        assert informationInteractorProvider != null;
        this.informationInteractorProvider = informationInteractorProvider;
    }

    @Override
    public VpnPresenter get() {
        // A null from provideVpnPresenter becomes a NullPointerException with this message instead of
        // being returned.
        return Preconditions.checkNotNull(
                module.provideVpnPresenter(
                        viewProvider.get(),
                        connectionProvider.get(),
                        sdkManagerProvider.get(),
                        connectionUtilProvider.get(),
                        storageProvider.get(),
                        informationInteractorProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Same as calling the constructor, with the result typed as the Factory interface.
     */
    public static Factory<VpnPresenter> create(
            VpnPresenterModule module,
            Provider<VpnContract.View> viewProvider,
            Provider<VpnConnection> connectionProvider,
            Provider<VpnSdkManager> sdkManagerProvider,
            Provider<ConnectionUtil> connectionUtilProvider,
            Provider<Storage> storageProvider,
            Provider<InformationInteractor> informationInteractorProvider) {
        return new VpnPresenterModule_ProvideVpnPresenterFactory(
                module,
                viewProvider,
                connectionProvider,
                sdkManagerProvider,
                connectionUtilProvider,
                storageProvider,
                informationInteractorProvider);
    }

    /**
     * Proxies {@link VpnPresenterModule#provideVpnPresenter(VpnContract.View, VpnConnection,
     * VpnSdkManager, ConnectionUtil, Storage, InformationInteractor)}
     */
    public static VpnPresenter proxyProvideVpnPresenter(
            VpnPresenterModule instance,
            VpnContract.View view,
            VpnConnection connection,
            VpnSdkManager sdkManager,
            ConnectionUtil connectionUtil,
            Storage storage,
            InformationInteractor informationInteractor) {
        // Unlike get(), this returns the module result without the non-null check, so a null from
        // the module reaches the caller.
        return instance.provideVpnPresenter(
                view, connection, sdkManager, connectionUtil, storage, informationInteractor);
    }
}
