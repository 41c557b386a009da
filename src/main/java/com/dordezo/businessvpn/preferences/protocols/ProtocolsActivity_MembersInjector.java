/*
 * Fills the activity's presenter field from a provider, calling get() on it for each injection.
 * injectMembers rejects a null activity first, while the static injectPresenter writes the field
 * without that check.
 */
package com.dordezo.businessvpn.preferences.protocols;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProtocolsActivity_MembersInjector implements MembersInjector<ProtocolsActivity> {
    private final Provider<ProtocolsPresenter> presenterProvider;

    public ProtocolsActivity_MembersInjector(Provider<ProtocolsPresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<ProtocolsActivity> create(Provider<ProtocolsPresenter> presenterProvider) {
        return new ProtocolsActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(ProtocolsActivity instance) {
        // A null instance raises NullPointerException with a clear message, rather than failing on
        // the field write below.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }

    public static void injectPresenter(ProtocolsActivity instance, Provider<ProtocolsPresenter> presenterProvider) {
        instance.presenter = presenterProvider.get();
    }
}
