/*
 * Unit tests of how VpnSdkManager picks and keeps the current team and server, built over the app
 * graph's Storage with null as its second argument. Users and teams are built from JSON by the
 * helpers at the end: each user owns one server, "Germany", and each team server is marked vps 1.
 * The last team id lives in storage under USER_LAST_TEAM and the last server under
 * LAST_SERVER_CONST, and the tests check how setUser, setCurrentTeam and setUserTeams read and
 * rewrite those keys and when isNeedReconnect turns true.
 */
package com.dordezo.businessvpn.sdk;

import com.dordezo.androidkeepsolidcommon.commonsdk.entities.Team;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUServer;
import com.dordezo.businessvpn.Screens;
import com.dordezo.businessvpn.utils.storage.Storage;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules by which the current team and server are chosen and kept.
 */
@RunWith(RobolectricTestRunner.class)
public class VpnSdkManagerTest {

    /**
     * The app graph's storage, so the keys written here are the ones the manager reads.
     */
    private Storage storage;
    private VpnSdkManager manager;

    @Before
    public void setUp() {
        storage = Screens.graph().storage();
        manager = new VpnSdkManager(storage, null);
    }

    @Test
    public void signInPicksTheLastTeamAndItsFirstServer() throws JSONException {
        // Stored id 2 matches Beta Team, so it becomes current with its first server, and the
        // listed servers are the user's own followed by the team's: "Germany", "Team Offline".
        storage.putInt("USER_LAST_TEAM", 2);
        manager.setUser(user(alpha("Team Frankfurt", "Team Amsterdam"), team(2, "Beta Team", "Team Offline")));
        assertEquals("Beta Team", manager.getCurrentTeam().getName());
        assertEquals("Team Offline", manager.getUserCurrentServer().getName());
        assertEquals(names("Germany", "Team Offline"), names(manager.getDordezoCurrentTeamServers()));

        // Stored id 7 matches no team, so the first team, id 1, is chosen with its first server
        // and the stored id is rewritten to 1.
        storage.putInt("USER_LAST_TEAM", 7);
        manager.setUser(user(alpha("Team Frankfurt", "Team Amsterdam"), team(2, "Beta Team", "Team Offline")));
        assertEquals("Alpha Team", manager.getCurrentTeam().getName());
        assertEquals("Team Frankfurt", manager.getUserCurrentServer().getName());
        assertEquals(1, storage.getInt("USER_LAST_TEAM", 0));
    }

    @Test
    public void pickingATeamByName() throws JSONException {
        manager.setUser(user(alpha("Team Frankfurt"), team(2, "Beta Team", "Team Offline")));
        manager.setCurrentTeam("Beta Team");
        assertEquals(2, storage.getInt("USER_LAST_TEAM", 0));
        // An unknown name falls back to the first team; null (a pick on the All tab) clears it.
        manager.setCurrentTeam("Gamma Team");
        assertEquals("Alpha Team", manager.getCurrentTeam().getName());
        manager.setCurrentTeam(null);
        assertNull(manager.getCurrentTeam());
        // The default of -1 tells a stored 0 apart from a missing key.
        assertEquals(0, storage.getInt("USER_LAST_TEAM", -1));
        // With no current team only the user's own server is listed.
        assertEquals(names("Germany"), names(manager.getDordezoCurrentTeamServers()));
    }

    @Test
    public void pickingATeamByNameWithoutTeamsPicksNone() throws JSONException {
        manager.setUser(user());
        manager.setCurrentTeam("Alpha Team");
        assertNull(manager.getCurrentTeam());
    }

    @Test
    public void aTeamChangeThatDropsTheServerAsksForAReconnect() throws JSONException {
        manager.setUser(user(alpha("Team Frankfurt", "Team Amsterdam")));
        // Index 1 is Team Amsterdam, the second server of the team.
        manager.setCurrentServer(manager.getCurrentTeam().getServers().get(1));
        // The saved server name is set by hand so the test can see it cleared further down.
        storage.putString("LAST_SERVER_CONST", "Team Amsterdam");

        // The same team list again keeps the server and asks for no reconnect.
        manager.setUserTeams(Arrays.asList(alpha("Team Frankfurt", "Team Amsterdam")));
        assertEquals("Team Amsterdam", manager.getUserCurrentServer().getName());
        assertFalse(manager.isNeedReconnect());

        // The new list lacks Team Amsterdam: the current server is dropped, a reconnect is asked
        // for, and the saved name becomes the empty string.
        manager.setUserTeams(Arrays.asList(alpha("Team Frankfurt")));
        assertNull(manager.getUserCurrentServer());
        assertTrue(manager.isNeedReconnect());
        assertEquals("", storage.getString("LAST_SERVER_CONST"));
        // The flag is cleared so the next case starts without it.
        manager.setNeedReconnectFalse();

        // When the team itself is gone, a server of the user's own list is kept without a team.
        manager.setCurrentTeam(null);
        // getServers is the user's own list, so index 0 is Germany.
        manager.setCurrentServer(manager.getServers().get(0));
        manager.setUserTeams(new ArrayList<>());
        assertEquals("Germany", manager.getUserCurrentServer().getName());
        assertNull(manager.getCurrentTeam());
        assertFalse(manager.isNeedReconnect());
    }

    private static User user(Team... teams) throws JSONException {
        User user = new User();
        // Teams and servers are wrapped in new ArrayLists so the manager gets lists it can change;
        // with no teams the list is empty.
        user.setTeams(new ArrayList<>(Arrays.asList(teams)));
        user.setServers(new ArrayList<>(Arrays.asList(server("Germany", 0))));
        return user;
    }

    private static Team alpha(String... servers) throws JSONException {
        return team(1, "Alpha Team", servers);
    }

    private static Team team(int id, String name, String... servers) throws JSONException {
        JSONObject json = new JSONObject().put("id", id).put("name", name);
        for (String server : servers) {
            // JSONObject.append creates the "servers" array on the first call and adds to it
            // after; with no server names the key is never set.
            json.append("servers", new JSONObject().put("name", server).put("vps", 1));
        }
        return new Team(json);
    }

    private static VPNUServer server(String name, int vps) throws JSONException {
        return new VPNUServer(new JSONObject().put("name", name).put("vps", vps));
    }

    private static List<String> names(String... names) {
        return Arrays.asList(names);
    }

    private static List<String> names(List<VPNUServer> servers) {
        List<String> names = new ArrayList<>();
        for (VPNUServer server : servers) {
            names.add(server.getName());
        }
        return names;
    }
}
