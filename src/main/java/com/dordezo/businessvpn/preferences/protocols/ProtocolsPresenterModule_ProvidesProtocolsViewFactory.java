/*
 * Wraps the module's view method as a Factory. get() returns whatever view the module holds and
 * throws NullPointerException if it is null, while the static proxy returns it without that check.
 */
package com.dordezo.businessvpn.preferences.protocols;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProtocolsPresenterModule_ProvidesProtocolsViewFactory implements Factory<ProtocolsContract.View> {
    private final ProtocolsPresenterModule module;

    public ProtocolsPresenterModule_ProvidesProtocolsViewFactory(ProtocolsPresenterModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<ProtocolsContract.View> create(ProtocolsPresenterModule module) {
        return new ProtocolsPresenterModule_ProvidesProtocolsViewFactory(module);
    }

    @Override
    public ProtocolsContract.View get() {
        // The module keeps whatever its constructor received, so a null view only fails here, on
        // get(), and not when the module is built.
        return Preconditions.checkNotNull(
                module.providesProtocolsView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ProtocolsContract.View proxyProvidesProtocolsView(ProtocolsPresenterModule instance) {
        return instance.providesProtocolsView();
    }
}
