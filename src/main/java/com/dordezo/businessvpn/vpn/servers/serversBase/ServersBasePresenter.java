/*
 * Declares the presenter operations of a server list: loading the list, applying a search filter,
 * showing or hiding the empty view, and handling a picked server.
 */
package com.dordezo.businessvpn.vpn.servers.serversBase;

import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUServer;
import com.dordezo.businessvpn.mvpBase.BasePresenter;

public interface ServersBasePresenter extends BasePresenter {

    void initList();

    void setSearchFilter(String filter);

    void showHideEmptyView(boolean show);

    void onServerPicked(VPNUServer vpnuServer);

}
