/*
 * Declares the login graph, which depends on AppComponent, uses LoginPresenterModule, is
 * FragmentScoped and offers only injection into LoginActivity.
 */
package com.dordezo.businessvpn.login;

import com.dordezo.businessvpn.diBase.AppComponent;
import com.dordezo.businessvpn.utils.FragmentScoped;

import dagger.Component;

@FragmentScoped
@Component(dependencies = AppComponent.class, modules = {
        LoginPresenterModule.class
})
public interface LoginComponent  {

    void inject(LoginActivity loginActivity);
}
