/*
 * Declares the injector for ReconnectActivity, built on AppComponent with ReconnectPresenterModule
 * supplying the presenter, under the FragmentScoped scope.
 */
package com.dordezo.businessvpn.preferences.reconnect;

import com.dordezo.businessvpn.diBase.AppComponent;
import com.dordezo.businessvpn.utils.FragmentScoped;

import dagger.Component;

@FragmentScoped
@Component(dependencies = AppComponent.class, modules = {ReconnectPresenterModule.class})
public interface ReconnectComponent {
    void inject(ReconnectActivity reconnectActivity);
}
