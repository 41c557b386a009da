/*
 * Dagger component that injects a RestrictionActivity, using bindings exposed by AppComponent plus
 * RestrictionModule.
 */
package com.dordezo.businessvpn.restrictionView;

import com.dordezo.businessvpn.diBase.AppComponent;
import com.dordezo.businessvpn.utils.ActivityScoped;

import dagger.Component;

@ActivityScoped
@Component(
        dependencies = AppComponent.class,
        modules = RestrictionModule.class
)

public interface RestrictionComponent {

    void inject(RestrictionActivity activity);
}
