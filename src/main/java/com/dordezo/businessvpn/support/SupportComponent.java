/*
 * Dagger component that injects SupportActivity, taking the VPN connection from AppComponent and
 * the presenter parts from SupportPresenterModule.
 */
package com.dordezo.businessvpn.support;

import com.dordezo.businessvpn.diBase.AppComponent;
import com.dordezo.businessvpn.utils.FragmentScoped;

import dagger.Component;

@FragmentScoped
@Component(dependencies = AppComponent.class, modules = SupportPresenterModule.class)
public interface SupportComponent {
    /**
     * DaggerSupportComponent implements this by running SupportActivity's members injector.
     */
    void inject(SupportActivity activity);
}
