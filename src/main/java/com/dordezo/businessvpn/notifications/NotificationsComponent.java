package com.dordezo.businessvpn.notifications;

import com.dordezo.businessvpn.diBase.AppComponent;
import com.dordezo.businessvpn.utils.FragmentScoped;

import dagger.Component;

/**
 * Graph scoped to the notifications screen that takes its shared objects from AppComponent.
 */
@FragmentScoped
@Component(dependencies = AppComponent.class, modules = NotificationsPresenterModule.class)
public interface NotificationsComponent {
    void inject(NotificationsActivity activity);
}
