package com.dordezo.businessvpn.preferences.protocols;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the activity's presenter field from the given provider.
 */
public final class ProtocolsActivity_MembersInjector implements MembersInjector<ProtocolsActivity> {
    private final Provider<ProtocolsPresenter> mPresenterProvider;

    public ProtocolsActivity_MembersInjector(Provider<ProtocolsPresenter> mPresenterProvider) {
        assert mPresenterProvider != null;
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<ProtocolsActivity> create(Provider<ProtocolsPresenter> mPresenterProvider) {
        return new ProtocolsActivity_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(ProtocolsActivity instance) {
        // A null target fails with NullPointerException rather than being skipped.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = mPresenterProvider.get();
    }

    /**
     * Static form with no null check on the instance.
     */
    public static void injectMPresenter(ProtocolsActivity instance, Provider<ProtocolsPresenter> mPresenterProvider) {
        instance.presenter = mPresenterProvider.get();
    }
}
