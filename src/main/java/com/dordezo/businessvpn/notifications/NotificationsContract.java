/*
 * The presenter delivers the fetched list through showNotifications, and the view receives its
 * presenter through setPresenter from BaseView; subscribe and unsubscribe come from BasePresenter.
 */
package com.dordezo.businessvpn.notifications;

import com.dordezo.businessvpn.mvpBase.BasePresenter;
import com.dordezo.businessvpn.mvpBase.BaseView;
import com.dordezo.businessvpn.notifications.models.Notification;

import java.util.List;

/**
 * Contract between the notifications list and its presenter.
 */
public interface NotificationsContract {
    interface View extends BaseView<Presenter> {

        void showNotifications(List<Notification> notifications);
    }

    interface Presenter extends BasePresenter {
    }
}
