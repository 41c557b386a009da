/*
 * Decides whether the all-servers view gets the server list or the empty view, and records a
 * picked server. initList shows servers only when the SDK has at least one server and the user is
 * an admin by the stored flag, has a current team, or belongs to at least one team. Otherwise it
 * shows the empty view.
 */
package com.dordezo.businessvpn.vpn.servers;

import com.dordezo.androidkeepsolidcommon.commonsdk.entities.Team;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUServer;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.storage.Storage;

import java.util.List;

public class ServersAllPresenter implements ServersAllContract.Presenter {

    private ServersAllContract.View mView;

    private VpnSdkManager mVpnSdkManager;
    private Storage mStorage;

    public ServersAllPresenter(ServersAllContract.View view, VpnSdkManager vpnSdkManager,
                               Storage storage) {
        mView = view;
        mVpnSdkManager = vpnSdkManager;
        mStorage = storage;
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
    }

    @Override
    public void initList() {
        List<VPNUServer> list = mVpnSdkManager.getServers();
        if (list != null && list.size() > 0) {
            boolean isAdmin = mStorage.getBoolean("is_admin", false);
            if (isAdmin) {
                mView.showServers(list);
            } else {
                List<Team> teams = mVpnSdkManager.getUserTeams();
                // && binds tighter than ||, so a current team alone is enough, or else a team list
                // that is non-null and non-empty.
                if (mVpnSdkManager.getCurrentTeam() != null || teams != null && !teams.isEmpty()) {
                    mView.showServers(list);
                } else {
                    mView.showHideEmptyView(true);
                }
            }
        } else {
            showHideEmptyView(true);
        }
    }

    @Override
    public void onServerPicked(VPNUServer server) {
        // Sets the current team to null before recording the server, then lets the view close with
        // the choice.
        mVpnSdkManager.setCurrentTeam(null);
        mVpnSdkManager.setCurrentServer(server);
        mView.onServerPicked(server);
    }

    @Override
    public void setSearchFilter(String filter) {
        mView.setSearchFilter(filter);
    }

    @Override
    public void showHideEmptyView(boolean show) {
        mView.showHideEmptyView(show);
    }
}
