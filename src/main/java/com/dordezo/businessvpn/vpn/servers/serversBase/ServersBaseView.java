/*
 * Declares the view side that pairs with ServersBasePresenter: it receives the list of servers to
 * display, plus matching filter, empty-view and picked-server calls; T is passed through to
 * BaseView.
 */
package com.dordezo.businessvpn.vpn.servers.serversBase;

import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUServer;
import com.dordezo.businessvpn.mvpBase.BaseView;

import java.util.List;

public interface ServersBaseView<T> extends BaseView<T> {

    void showServers(List<VPNUServer> servers);

    void setSearchFilter(String filter);

    void showHideEmptyView(boolean show);

    void onServerPicked(VPNUServer server);

}
