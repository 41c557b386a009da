/*
 * Holds the user's teams and the current team, and drives the team tab's server list from them.
 * subscribe shows progress, fetches teams asynchronously, then reads the teams and the current
 * team from VpnSdkManager, falling back to the first team. Notification reloads store the fetched
 * list in VpnSdkManager instead. Both paths end in setViewTeams and initList, which push the
 * current team's name and servers to the view.
 */
package com.dordezo.businessvpn.vpn.servers;

import com.dordezo.androidkeepsolidcommon.commonsdk.entities.Team;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUServer;
import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.RxUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class ServersTeamPresenter implements ServersTeamContract.Presenter
{
	private ServersTeamContract.View mView;
	private VpnConnection mVpnConnection;
	private VpnSdkManager mVpnSdkManager;
	/**
	 * Collects both kinds of load so unsubscribe can cancel them; once disposed, any later add is
	 * disposed at once.
	 */
	private CompositeDisposable mCompositeDisposable;
	private Team mCurrentTeam;
	private List<Team> mTeams;
	
	public ServersTeamPresenter(ServersTeamContract.View view, VpnConnection vpnConnection, VpnSdkManager vpnSdkManager)
	{
		mView = view;
		mVpnConnection = vpnConnection;
		mVpnSdkManager = vpnSdkManager;
		mCompositeDisposable = new CompositeDisposable();
	}
	
	@Override
	public void subscribe()
	{
		mView.showProgress();
		mCompositeDisposable.add(RxUtils.wrapAsync(mVpnConnection.getUserTeams())
				.subscribe(data -> {
					mView.hideProgress();
					mTeams = mVpnSdkManager.getUserTeams();
					mCurrentTeam = mVpnSdkManager.getCurrentTeam();
					// Example: no saved current team with teams [A, B] makes A current.
					if (mCurrentTeam == null && mTeams != null && mTeams.size() > 0) {
						mCurrentTeam = mTeams.get(0);
					}
					setViewTeams();
					initList();
				}, e -> {
			mView.hideProgress();
			e.printStackTrace();
				}));
	}
	
	@Override
	public void unsubscribe()
	{
		mCompositeDisposable.dispose();
		// Disposing first stops in-flight loads from calling into the view after it is cleared.
		mView = null;
	}
	
	@Override
	public void initList()
	{
		List<VPNUServer> servers = null;
		if(mCurrentTeam != null) servers = mCurrentTeam.getServers();
		// A team without servers gives an empty list, so the view always receives a non-null list
		// and the empty view shows.
		if(servers == null) servers = new ArrayList<>();
		showHideEmptyView(servers == null || servers.size() <= 0);
		mView.showServers(servers);
		setViewTeams();
	}
	
	@Override
	public void setSearchFilter(String text)
	{
		mView.setSearchFilter(text);
	}
	
	@Override
	public void onServerPicked(VPNUServer server)
	{
		// mCurrentTeam must be non-null here, since its name is stored in VpnSdkManager along with
		// the picked server.
		mVpnSdkManager.setCurrentTeam(mCurrentTeam.getName());
		mVpnSdkManager.setCurrentServer(server);
		mView.onServerPicked(server);
	}
	
	@Override
	public void showHideEmptyView(boolean isEmpty)
	{
		mView.showHideEmptyView(isEmpty);
	}
	
	@Override
	public void changeCurrentTeam(int position)
	{
		// Ignored while no team is current; otherwise position indexes mTeams in the order
		// getTeams lists names, e.g. tapping row 1 of [A, B] makes B current.
		if(mCurrentTeam == null) return;
		mCurrentTeam = mTeams.get(position);
		initList();
	}
	
	@Override
	public List<String> getTeams()
	{
		// Always returns a new list, empty when no teams are loaded, so callers never get null.
		List<String> teamNames = new ArrayList<>();
		if(mTeams != null && mTeams.size() > 0)
		{
			for (Team team : mTeams)
			{
				teamNames.add(team.getName());
			}
		}
		
		return teamNames;
	}
	
	@Override
	public void onNotificationsReceived()
	{
		mCompositeDisposable.add(
				RxUtils.wrapAsync(mVpnConnection.getUserTeams())
					.subscribe(this::handleTeamsChanges, Throwable::printStackTrace));
	}
	
	/**
	 * Stores the fresh list in VpnSdkManager before reading its current team back.
	 */
	private void handleTeamsChanges(List<Team> teams)
	{
		mTeams = teams;
		mVpnSdkManager.setUserTeams(teams);
		mCurrentTeam = mVpnSdkManager.getCurrentTeam();
		setViewTeams();
		initList();
	}
	
	private void setViewTeams()
	{
		// With no teams this does nothing, leaving the label as the activity set it.
		if(mTeams == null || mTeams.size() <= 0) return;
		if(mCurrentTeam == null){
			mCurrentTeam = mTeams.get(0);
			mView.setCurrentTeam(mCurrentTeam.getName());
		} else {
			// Looks up the current team by id in mTeams; if no id matches, position 0 shows the
			// first team's name while mCurrentTeam stays unchanged.
			mView.setCurrentTeam(mTeams.get(getCurrentTeamPosition()).getName());
		}
	}

	private int getCurrentTeamPosition() {
		for (int i = 0; i < mTeams.size();i++) {
			if (mTeams.get(i).getId() == mCurrentTeam.getId()) {
				return i;
			}
		}
		return 0;
	}
}
