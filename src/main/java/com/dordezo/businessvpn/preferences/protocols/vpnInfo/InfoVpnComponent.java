/*
 * Declares the injector for InfoVpnActivity, built on AppComponent with InfoVpnModule and marked
 * with the FragmentScoped scope.
 */
package com.dordezo.businessvpn.preferences.protocols.vpnInfo;

import com.dordezo.businessvpn.diBase.AppComponent;
import com.dordezo.businessvpn.utils.FragmentScoped;

import dagger.Component;

@FragmentScoped
@Component(dependencies = AppComponent.class, modules = {InfoVpnModule.class})
public interface InfoVpnComponent {
    void inject(InfoVpnActivity infoVpnActivity);
}
