package com.dordezo.businessvpn.information;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Writes the package-private presenter field directly, taking a new instance from the provider on
 * each call.
 */
public final class InformationActivity_MembersInjector
        implements MembersInjector<InformationActivity> {
    private final Provider<InformationPresenter> mPresenterProvider;

    public InformationActivity_MembersInjector(Provider<InformationPresenter> mPresenterProvider) {
        assert mPresenterProvider != null;
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<InformationActivity> create(
            Provider<InformationPresenter> mPresenterProvider) {
        return new InformationActivity_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(InformationActivity instance) {
        // A null activity fails here with a clear message rather than at the field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter =
                mPresenterProvider.get();
    }

    /**
     * Has no null check, so a null instance fails with a plain NullPointerException on the
     * assignment.
     */
    public static void injectMPresenter(
            InformationActivity instance, Provider<InformationPresenter> mPresenterProvider) {
        instance.presenter =
                mPresenterProvider.get();
    }
}
