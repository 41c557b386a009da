/*
 * Hands Dagger the view stored in VpnPresenterModule, either through get() or through the static
 * proxy, which skips the null check.
 */
package com.dordezo.businessvpn.vpn;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VpnPresenterModule_ProvidesVpnViewFactory
        implements Factory<VpnContract.View> {
    private final VpnPresenterModule module;

    public VpnPresenterModule_ProvidesVpnViewFactory(VpnPresenterModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public VpnContract.View get() {
        // A null view from the module becomes a NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.providesVpnView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<VpnContract.View> create(VpnPresenterModule module) {
        return new VpnPresenterModule_ProvidesVpnViewFactory(module);
    }

    /** Proxies {@link VpnPresenterModule#providesVpnView()} */
    public static VpnContract.View proxyProvidesVpnView(VpnPresenterModule instance) {
        return instance.providesVpnView();
    }
}
