/*
 * Declares the injector for PreferencesActivity, built on AppComponent and
 * PreferencesPresenterModule under the FragmentScoped scope.
 */
package com.dordezo.businessvpn.preferences;

import com.dordezo.businessvpn.diBase.AppComponent;
import com.dordezo.businessvpn.utils.FragmentScoped;

import dagger.Component;

@FragmentScoped
@Component(dependencies = AppComponent.class,
	modules = {PreferencesPresenterModule.class})
public interface PreferencesComponent {

	void inject(PreferencesActivity activity);
}
