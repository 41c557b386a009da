package com.dordezo.businessvpn.vpn;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory returning the view held by VpnPresenterModule.
 */
public final class VpnPresenterModule_ProvidesLoginViewFactory
        implements Factory<VpnContract.View> {
    private final VpnPresenterModule module;

    public VpnPresenterModule_ProvidesLoginViewFactory(VpnPresenterModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public VpnContract.View get() {
        // A null view fails here with a NullPointerException instead of being injected.
        return Preconditions.checkNotNull(
                module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<VpnContract.View> create(VpnPresenterModule module) {
        return new VpnPresenterModule_ProvidesLoginViewFactory(module);
    }

    /** Proxies {@link VpnPresenterModule#provideView()} */
    public static VpnContract.View proxyProvidesLoginView(VpnPresenterModule instance) {
        return instance.provideView();
    }
}
