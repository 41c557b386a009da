package com.dordezo.businessvpn.notifications;

import com.dordezo.businessvpn.notifications.models.Notification;
import com.dordezo.businessvpn.utils.RxUtils;
import com.dordezo.businessvpn.utils.storage.Storage;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;
import java.util.Set;

/**
 * Presenter for the notifications screen. A notification is shown as new while its
 * description+time key is in the stored "unreaded_notifications" set; once shown, the key is
 * dropped from the set, so the VPN screen stops counting it.
 */
public class NotificationsPresenter implements NotificationsContract.Presenter {

    private NotificationsContract.View mView;
    private NotificationsInteractor mInteractor;
    private Storage mStorage;
    private CompositeDisposable mDisposable;

    NotificationsPresenter(NotificationsContract.View view, NotificationsInteractor interactor, Storage storage) {
        mView = view;
        mInteractor = interactor;
        mStorage = storage;
        mDisposable = new CompositeDisposable();
    }

    @Override
    public void subscribe() {
        // Errors are only printed; the list stays empty.
        mDisposable.add(RxUtils.wrapAsync(mInteractor.getNotifications())
                .subscribe(this::showNotifications, Throwable::printStackTrace));
    }

    @Override
    public void unsubscribe() {
        mDisposable.clear();
    }

    private void showNotifications(List<Notification> notifications) {
        Set<String> unreadedNotifications = mStorage.getStringSet("unreaded_notifications");
        for (Notification notification : notifications) {
            notification.setRead(!unreadedNotifications.remove(notification.getDescription() + notification.getTime()));
        }
        mStorage.putStringSet("unreaded_notifications", unreadedNotifications);
        mView.showNotifications(notifications);
    }
}
