/*
 * Dagger component that builds both server presenters from their modules, draws other dependencies
 * from AppComponent, and injects the presenters into ServersListActivity under the fragment scope.
 */
package com.dordezo.businessvpn.vpn.servers;

import com.dordezo.businessvpn.diBase.AppComponent;
import com.dordezo.businessvpn.utils.FragmentScoped;

import dagger.Component;

@FragmentScoped
@Component(dependencies = AppComponent.class,
        modules = {ServersTeamPresenterModule.class, ServersAllPresenterModule.class})
public interface ServersListComponent
{
	
	void inject(ServersListActivity activity);
	
}
