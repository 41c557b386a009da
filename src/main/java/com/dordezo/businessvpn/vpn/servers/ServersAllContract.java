/*
 * Pairs the view and presenter types for the list of all servers, adding nothing to the shared
 * base contracts.
 */
package com.dordezo.businessvpn.vpn.servers;

import com.dordezo.businessvpn.vpn.servers.serversBase.ServersBasePresenter;
import com.dordezo.businessvpn.vpn.servers.serversBase.ServersBaseView;

public interface ServersAllContract {

    interface View extends ServersBaseView<Presenter> {

    }

    interface Presenter extends ServersBasePresenter {

    }

}
