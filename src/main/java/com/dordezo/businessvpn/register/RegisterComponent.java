/*
 * Declares a fragment-scoped Dagger component that draws dependencies from AppComponent and
 * RegisterPresenterModule and injects RegisterActivity.
 */
package com.dordezo.businessvpn.register;

import com.dordezo.businessvpn.diBase.AppComponent;
import com.dordezo.businessvpn.utils.FragmentScoped;

import dagger.Component;

@FragmentScoped
@Component(dependencies = AppComponent.class, modules = RegisterPresenterModule.class)
public interface  RegisterComponent {
    void inject(RegisterActivity registerActivity);
}
