/*
 * Pairs the team tab's presenter and view interfaces on top of the shared server-list contracts.
 * The presenter adds switching team by index into the getTeams list, listing team names and
 * reloading on notifications. The view adds showing the current team name and a progress
 * indicator.
 */
package com.dordezo.businessvpn.vpn.servers;

import com.dordezo.businessvpn.vpn.servers.serversBase.ServersBasePresenter;
import com.dordezo.businessvpn.vpn.servers.serversBase.ServersBaseView;

import java.util.List;

public interface ServersTeamContract
{
	interface Presenter extends ServersBasePresenter
	{
		void changeCurrentTeam(int position);
		
		List<String> getTeams();
		
		void onNotificationsReceived();
	}
	
	interface View extends ServersBaseView<Presenter>
	{
		void setCurrentTeam(String teamName);
		
		void showProgress();
		
		void hideProgress();
	}
}
