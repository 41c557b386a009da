/*
 * Declares the protocols-screen component. It takes the VPN connection and storage from
 * AppComponent and the view and presenter from ProtocolsPresenterModule, and can inject one
 * activity type.
 */
package com.dordezo.businessvpn.preferences.protocols;

import com.dordezo.businessvpn.diBase.AppComponent;
import com.dordezo.businessvpn.utils.FragmentScoped;

import dagger.Component;

@FragmentScoped
@Component(dependencies = AppComponent.class, modules = ProtocolsPresenterModule.class)
public interface ProtocolsComponent {

    void inject(ProtocolsActivity protocolsActivity);
}
