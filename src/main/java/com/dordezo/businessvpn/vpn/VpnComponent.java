package com.dordezo.businessvpn.vpn;

import com.dordezo.businessvpn.diBase.AppComponent;
import com.dordezo.businessvpn.utils.FragmentScoped;

import dagger.Component;

/**
 * The builder must receive a parent AppComponent and a VpnPresenterModule built around the
 * fragment.
 */
@FragmentScoped
@Component(dependencies = AppComponent.class, modules = {
        VpnPresenterModule.class
})
public interface VpnComponent {

    void inject(VpnActivity vpnActivity);
}
