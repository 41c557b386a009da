/*
 * Dagger component that depends on AppComponent, adds AboutModule and exposes member injection for
 * AboutActivity.
 */
package com.dordezo.businessvpn.information.about;

import com.dordezo.businessvpn.diBase.AppComponent;
import com.dordezo.businessvpn.utils.FragmentScoped;

import dagger.Component;

@FragmentScoped
@Component(
        dependencies = AppComponent.class,
        modules = AboutModule.class
)
public interface AboutComponent {
    /**
     * AboutActivity declares no injected members, so this injection does nothing.
     */
    void inject(AboutActivity activity);

}
