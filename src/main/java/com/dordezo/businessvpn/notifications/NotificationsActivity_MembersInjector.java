/*
 * Fills NotificationsActivity's injected presenter field from a provider, asking it once per
 * injectMembers call. injectMembers rejects a null activity with NullPointerException.
 * injectPresenter sets the field without that check.
 */
package com.dordezo.businessvpn.notifications;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationsActivity_MembersInjector
        implements MembersInjector<NotificationsActivity> {
    private final Provider<NotificationsPresenter> presenterProvider;

    public NotificationsActivity_MembersInjector(
            Provider<NotificationsPresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(NotificationsActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Writes the package-private field directly, which is why this class shares the activity's
        // package.
        instance.presenter = presenterProvider.get();
    }

    public static MembersInjector<NotificationsActivity> create(
            Provider<NotificationsPresenter> presenterProvider) {
        return new NotificationsActivity_MembersInjector(presenterProvider);
    }

    public static void injectPresenter(
            NotificationsActivity instance, Provider<NotificationsPresenter> presenterProvider) {
        instance.presenter = presenterProvider.get();
    }
}
