package com.dordezo.businessvpn.vpn.servers;

import com.dordezo.androidkeepsolidcommon.commonsdk.entities.Team;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUServer;
import com.dordezo.businessvpn.Screens;
import com.dordezo.businessvpn.sdk.User;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.storage.Storage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Who sees the All tab's servers.
 */
@RunWith(RobolectricTestRunner.class)
public class ServersAllPresenterTest {

    private List<VPNUServer> shown;
    private boolean empty;

    @Test
    public void allServersShowOnlyToAdminsOrTeamMembers() throws Exception {
        Storage storage = Screens.graph().storage();
        VpnSdkManager manager = new VpnSdkManager(storage, null);
        User user = new User();
        user.setTeams(new ArrayList<>());
        user.setServers(Arrays.asList(new VPNUServer(new JSONObject().put("name", "Germany"))));
        manager.setUser(user);
        ServersAllPresenter presenter = new ServersAllPresenter(new View(), manager, storage);

        presenter.initList();
        assertNull(shown);
        assertTrue(empty);

        storage.putBoolean("is_admin", true);
        presenter.initList();
        assertEquals(user.getServers(), shown);

        storage.putBoolean("is_admin", false);
        shown = null;
        manager.setUserTeams(Arrays.asList(new Team(new JSONObject().put("id", 1).put("name", "Alpha Team"))));
        presenter.initList();
        assertEquals(user.getServers(), shown);
    }

    private class View implements ServersAllContract.View {
        @Override
        public void showServers(List<VPNUServer> servers) {
            shown = servers;
        }

        @Override
        public void showHideEmptyView(boolean show) {
            empty = show;
        }

        @Override
        public void setSearchFilter(String filter) {
        }

        @Override
        public void onServerPicked(VPNUServer server) {
        }

        @Override
        public void setPresenter(ServersAllContract.Presenter presenter) {
        }
    }
}
