/*
 * Declares the information-screen component, which draws on AppComponent plus
 * InformationPresenterModule and injects InformationActivity.
 */
package com.dordezo.businessvpn.information;

import com.dordezo.businessvpn.diBase.AppComponent;
import com.dordezo.businessvpn.utils.FragmentScoped;

import dagger.Component;

@FragmentScoped
@Component(dependencies = AppComponent.class, modules = InformationPresenterModule.class)
public interface InformationComponent {

    void inject(InformationActivity informationActivity);

}
