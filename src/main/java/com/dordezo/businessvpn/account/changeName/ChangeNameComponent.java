/*
 * Dagger component for the change-name screen, depending on AppComponent and using
 * ChangeNamePresenterModule; inject fills the activity's @Inject fields.
 */
package com.dordezo.businessvpn.account.changeName;

import com.dordezo.businessvpn.diBase.AppComponent;
import com.dordezo.businessvpn.utils.FragmentScoped;

import dagger.Component;

@FragmentScoped
@Component(dependencies = AppComponent.class, modules = ChangeNamePresenterModule.class)
public interface ChangeNameComponent {

    void inject(ChangeNameActivity changeNameActivity);
}
