/*
 * Supplies LoginPresenter instances to Dagger by calling
 * LoginPresenterModule.provideLoginPresenter. On every get it takes a fresh view, connection, SDK
 * manager and connection util from their providers. The constructor only stores the module and the
 * providers, and nothing is resolved until get. create builds the factory for a component, and
 * proxyProvideLoginPresenter calls the module method directly with values the caller already has.
 */
package com.dordezo.businessvpn.login;

import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.ConnectionUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginPresenterModule_ProvideLoginPresenterFactory
        implements Factory<LoginPresenter> {
    private final LoginPresenterModule module;

    private final Provider<LoginContract.View> viewProvider;

    private final Provider<VpnConnection> connectionProvider;

    private final Provider<VpnSdkManager> sdkManagerProvider;

    private final Provider<ConnectionUtil> connectionUtilProvider;

    public LoginPresenterModule_ProvideLoginPresenterFactory(
            LoginPresenterModule module,
            Provider<LoginContract.View> viewProvider,
            Provider<VpnConnection> connectionProvider,
            Provider<VpnSdkManager> sdkManagerProvider,
            Provider<ConnectionUtil> connectionUtilProvider) {
        // These asserts run only when assertions are enabled. Otherwise a null provider is stored
        // and surfaces as a NullPointerException once get uses it.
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
    }

    @Override
    public LoginPresenter get() {
        // The provider values go straight to the module. A null result throws NullPointerException
        // with this message instead of reaching the caller.
        return Preconditions.checkNotNull(
                module.provideLoginPresenter(
                        viewProvider.get(), connectionProvider.get(), sdkManagerProvider.get(), connectionUtilProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<LoginPresenter> create(
            LoginPresenterModule module,
            Provider<LoginContract.View> viewProvider,
            Provider<VpnConnection> connectionProvider,
            Provider<VpnSdkManager> sdkManagerProvider,
            Provider<ConnectionUtil> connectionUtilProvider) {
        return new LoginPresenterModule_ProvideLoginPresenterFactory(
                module, viewProvider, connectionProvider, sdkManagerProvider, connectionUtilProvider);
    }

    /**
     * Proxies {@link LoginPresenterModule#provideLoginPresenter(LoginContract.View, VpnConnection,
     * com.dordezo.businessvpn.sdk.VpnSdkManager, com.dordezo.businessvpn.utils.ConnectionUtil)}.
     */
    public static LoginPresenter proxyProvideLoginPresenter(
            LoginPresenterModule instance,
            LoginContract.View view,
            VpnConnection connection,
            VpnSdkManager vpnSdkManager,
            ConnectionUtil connectionUtil) {
        // Skips the providers and the null check, returning exactly what the module gives.
        return instance.provideLoginPresenter(view, connection, vpnSdkManager, connectionUtil);
    }
}
