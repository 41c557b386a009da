/*
 * Dagger module that returns the team view it was built with and constructs ServersTeamPresenter
 * from that view plus VpnConnection and VpnSdkManager. Built per fragment, so each presenter is
 * tied to the fragment the activity passes in.
 */
package com.dordezo.businessvpn.vpn.servers;

import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;

import dagger.Module;
import dagger.Provides;

@Module
public class ServersTeamPresenterModule
{
	private final ServersTeamContract.View mView;
	
	public ServersTeamPresenterModule(ServersTeamContract.View view)
	{
		mView = view;
	}
	
	@Provides
	ServersTeamContract.View providesServersTeamView()
	{
		return mView;
	}
	
	@Provides
	ServersTeamPresenter provideServersTeamPresenter(ServersTeamContract.View view, VpnConnection vpnConnection, VpnSdkManager vpnSdkManager)
	{
		return new ServersTeamPresenter(view, vpnConnection, vpnSdkManager);
	}
}
