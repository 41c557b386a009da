/*
 * Creates an InformationInteractor on demand from three providers, asking each for a value on
 * every get() instead of holding instances.
 */
package com.dordezo.businessvpn.information;

import android.content.Context;

import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InformationInteractor_Factory implements Factory<InformationInteractor> {
    private final Provider<Context> contextProvider;
    private final Provider<VpnConnection> connectionProvider;
    private final Provider<VpnSdkManager> managerProvider;

    public InformationInteractor_Factory(
            Provider<Context> contextProvider,
            Provider<VpnConnection> connectionProvider,
            Provider<VpnSdkManager> managerProvider) {
        // These asserts run only with assertions enabled. Otherwise a null provider surfaces later
        // as a NullPointerException in get().
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert connectionProvider != null;
        this.connectionProvider = connectionProvider;
        assert managerProvider != null;
        this.managerProvider = managerProvider;
    }

    @Override
    public InformationInteractor get() {
        // Each call builds a new interactor; nothing is cached here.
        return new InformationInteractor(
                contextProvider.get(), connectionProvider.get(), managerProvider.get());
    }

    /**
     * Static entry point for wiring this factory into a provider chain.
     */
    public static Factory<InformationInteractor> create(
            Provider<Context> contextProvider,
            Provider<VpnConnection> connectionProvider,
            Provider<VpnSdkManager> managerProvider) {
        return new InformationInteractor_Factory(contextProvider, connectionProvider, managerProvider);
    }
}
