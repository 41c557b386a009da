/*
 * Declares a fragment-scoped component that builds from ChangePasswordPresenterModule plus objects
 * exposed by AppComponent, and injects ChangePasswordActivity.
 */
package com.dordezo.businessvpn.account.changePassword;

import com.dordezo.businessvpn.diBase.AppComponent;
import com.dordezo.businessvpn.utils.FragmentScoped;

import dagger.Component;

@FragmentScoped
@Component(
        modules = {
                ChangePasswordPresenterModule.class
        },
        dependencies = { AppComponent.class }
)
public interface ChangePasswordComponent {
    void inject(ChangePasswordActivity activity);
}
