/*
 * Fills InformationActivity's presenter field from a provider, once per injectMembers call. The
 * static injectPresenter does the same assignment without the null check.
 */
package com.dordezo.businessvpn.information;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InformationActivity_MembersInjector
        implements MembersInjector<InformationActivity> {
    private final Provider<InformationPresenter> presenterProvider;

    public InformationActivity_MembersInjector(Provider<InformationPresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<InformationActivity> create(
            Provider<InformationPresenter> presenterProvider) {
        return new InformationActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(InformationActivity instance) {
        // Rejects a null activity with an explicit message instead of failing at the field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // get() is called on every injection, so whether the activity gets a new presenter depends
        // on the provider passed in.
        instance.presenter =
                presenterProvider.get();
    }

    public static void injectPresenter(
            InformationActivity instance, Provider<InformationPresenter> presenterProvider) {
        instance.presenter =
                presenterProvider.get();
    }
}
