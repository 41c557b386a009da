package com.dordezo.businessvpn.notifications;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger injector that assigns the presenter field directly. The field therefore cannot be
 * private.
 */
public final class NotificationsActivity_MembersInjector
        implements MembersInjector<NotificationsActivity> {
    private final Provider<NotificationsPresenter> mPresenterProvider;

    public NotificationsActivity_MembersInjector(
            Provider<NotificationsPresenter> mPresenterProvider) {
        assert mPresenterProvider != null;
        this.mPresenterProvider = mPresenterProvider;
    }

    @Override
    public void injectMembers(NotificationsActivity instance) {
        // A null activity fails with this message instead of a bare field-access error.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = mPresenterProvider.get();
    }

    public static MembersInjector<NotificationsActivity> create(
            Provider<NotificationsPresenter> mPresenterProvider) {
        return new NotificationsActivity_MembersInjector(mPresenterProvider);
    }

    /**
     * Static variant that skips the null check.
     */
    public static void injectMPresenter(
            NotificationsActivity instance, Provider<NotificationsPresenter> mPresenterProvider) {
        instance.presenter = mPresenterProvider.get();
    }
}
