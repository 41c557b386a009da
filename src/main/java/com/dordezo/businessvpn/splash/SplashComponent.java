/*
 * Declares an activity-scoped component that takes its services from AppComponent and its bindings
 * from SplashPresenterModule, and injects SplashScreenActivity.
 */
package com.dordezo.businessvpn.splash;

import com.dordezo.businessvpn.diBase.AppComponent;
import com.dordezo.businessvpn.utils.ActivityScoped;

import dagger.Component;

@ActivityScoped
@Component(dependencies = AppComponent.class, modules = SplashPresenterModule.class)
public interface SplashComponent {
    void inject(SplashScreenActivity entryActivity);
}
