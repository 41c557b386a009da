/*
 * Tests of VpnConnection's sign-in and credential calls against the shared backend, each run
 * through SdkCalls.call or failure. setUp builds a fresh VpnConnection over the default shared
 * preferences with Gson for every test. The tests check the user, teams and servers that
 * authorizeUser returns, the response codes of a call made without a session and of a wrong
 * password, and that isUserBvpnUser answers false when the credential check fails for a reason
 * other than a refusal.
 */
package com.dordezo.businessvpn.sdk;

import android.preference.PreferenceManager;

import com.dordezo.androidkeepsolidcommon.commonsdk.entities.Team;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.api.VPNUFacade;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUServer;
import com.dordezo.businessvpn.utils.storage.Storage;
import com.dordezo.standin.backend.StandInBackend;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.dordezo.androidkeepsolidcommon.SdkCalls.call;
import static com.dordezo.androidkeepsolidcommon.SdkCalls.failure;
import static org.junit.Assert.assertEquals;

/** Sign-in through the SDK as App.initVPN prepares it (App.onCreate runs before each test). */
@RunWith(RobolectricTestRunner.class)
public class VpnConnectionTest {

    private StandInBackend backend;
    /**
     * Built anew in each setUp over the same default preferences file.
     */
    private VpnConnection connection;

    @Before
    public void setUp() {
        backend = StandInBackend.shared();
        backend.reset();
        connection = new VpnConnection(Storage.getInstance(
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()), new Gson()));
    }

    @Test
    public void authorizeUserReturnsTheUserWithTeamsAndServers() throws Exception {
        User user = call(() -> connection.authorizeUser("alice@company.example", "Alice-pass1").blockingGet());

        assertEquals("alice@company.example", user.getEmail());
        assertEquals("Alice", user.getFirstName());
        assertEquals("Smith", user.getLastName());
        assertEquals("Acme Corp", user.getOrganization());
        List<String> teams = new ArrayList<>();
        for (Team team : user.getTeams()) {
            // Each team is flattened to "id name [servers]"; team 1 "Alpha Team" with two servers
            // gives "1 Alpha Team [Team Frankfurt, Team Amsterdam]", the brackets coming from the
            // list's toString.
            teams.add(team.getId() + " " + team.getName() + " " + names(team.getServers()));
        }
        assertEquals(Arrays.asList("1 Alpha Team [Team Frankfurt, Team Amsterdam]", "2 Beta Team [Team Offline]"), teams);
        // the own list without the team (vps) server
        assertEquals(Arrays.asList("Optimal", "Germany", "United States"), names(user.getServers()));
        assertEquals(false, connection.isUserExpired());
    }

    @Test
    public void refusedOrSessionlessCallsEndInTheirCodes() throws Exception {
        int sent = backend.requests().size();
        // Without a sign-in, getStatus fails with code 3001, and the unchanged request count shows
        // that it fails before any request reaches the backend.
        assertEquals(3001, failure(() -> VPNUFacade.getInstance().getAccountManager().getStatus())
                .getResponse().getResponseCode());
        assertEquals(sent, backend.requests().size());

        // A wrong password is refused with code 302.
        assertEquals(302, failure(() -> connection.authorizeUser("alice@company.example", "wrong").blockingGet())
                .getResponse().getResponseCode());
    }

    @Test
    public void credentialCheckThatFailsWithAnotherCodeDoesNotConfirmTheUser() throws Exception {
        call(() -> connection.authorizeUser("alice@company.example", "Alice-pass1").blockingGet());
        // The sign-in happens first with good credentials; only then do the two auth hosts go
        // down, so the check that follows fails by being unreachable.
        backend.setHostDown("auth.service-b.example", true);
        backend.setHostDown("dev-auth.service-b.example", true);

        assertEquals(false, call(() -> connection.isUserBvpnUser("alice@company.example").blockingGet()));
    }

    private static List<String> names(List<VPNUServer> servers) {
        List<String> names = new ArrayList<>();
        for (VPNUServer server : servers) {
            names.add(server.getName());
        }
        return names;
    }
}
