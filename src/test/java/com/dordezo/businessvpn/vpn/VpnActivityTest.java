package com.dordezo.businessvpn.vpn;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordezo.businessvpn.R;
import com.dordezo.businessvpn.Screens;
import com.dordezo.businessvpn.login.LoginActivity;
import com.dordezo.businessvpn.restrictionView.RestrictionActivity;
import com.dordezo.businessvpn.support.SupportActivity;
import com.dordezo.businessvpn.vpn.servers.ServersListActivity;
import com.dordezo.standin.backend.StandInBackend;
import com.dordezo.standin.host.Looping;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The VPN screen, its menu and the checks it makes, signed in to the stand-in backend as its seed
 * users.
 */
@RunWith(RobolectricTestRunner.class)
public class VpnActivityTest {

    private StandInBackend backend;

    @Before
    public void setUp() {
        backend = StandInBackend.shared();
        backend.reset();
    }

    @Test
    public void showsTheUsersServerTeamAndTimeLeftAndConnects() {
        VpnActivity vpn = open(Screens.EMAIL, Screens.PASSWORD);
        assertEquals("Frankfurt (team), Team Frankfurt", text(vpn, R.id.server_name));
        assertEquals(vpn.getString(R.string.S_TEAM_HEADER) + " Alpha Team", text(vpn, R.id.team_name));
        // Five days from the seed, less the seconds gone since: whole days are counted.
        assertEquals("Alice Smith", header(vpn, R.id.header_name));
        assertEquals(vpn.getString(R.string.S_REMAIN_TIME, "4 " + vpn.getString(R.string.S_DAYS)),
                header(vpn, R.id.header_remain_time));
        // Alice has two unread notifications.
        assertTrue(Looping.idleUntil(() -> vpn.getString(R.string.vpn_menu_notifications_count, 2)
                .equals(menu(vpn).findItem(R.id.nav_notifications).getTitle().toString()), 20000));

        // The tunnel comes up: the screen shows the server again, with the glow of a connection.
        tapConnect(vpn);
        assertTrue(Screens.drive(() -> backend.tunnelConnections("de-fra") == 1 && glowing(vpn)
                && "Frankfurt (team)".equals(text(vpn, R.id.server_connection_label)), 30000));

        tapConnect(vpn);
        assertTrue(Screens.drive(() -> !glowing(vpn) && "Frankfurt (team)".equals(text(vpn, R.id.server_connection_label)), 30000));
        assertEquals(1, Screens.await(Screens.graph().vpnConnection().getVpnStatus()).getStatusCode());
        assertEquals(1, backend.tunnelConnections("de-fra"));
    }

    @Test
    public void connectIsRefusedWhenExpiredOrWithoutTeam() {
        VpnActivity vpn = open("expired@company.example", "Expired-pass1");
        assertEquals(vpn.getString(R.string.S_SUBSCRIPTION_EXPIRED), header(vpn, R.id.header_remain_time));
        tapConnect(vpn);
        assertEquals(vpn.getString(R.string.S_NO_VPN_EXPIRED), shadowOf(Screens.awaitDialog()).getMessage().toString());
        assertFalse(backend.requests().toString().contains("configinfo"));

        VpnActivity loner = open("loner@company.example", "Loner-pass1");
        assertEquals(loner.getString(R.string.S_TEAM_HEADER) + " You have no teams", text(loner, R.id.team_name));
        assertEquals(loner.getString(R.string.S_CHOOSE_SERVER_MENU), text(loner, R.id.server_name));
        tapConnect(loner);
        assertTrue(Looping.idleUntil(() -> ServersListActivity.class.getName().equals(startedClass(loner)), 20000));
        assertFalse(backend.requests().toString().contains("configinfo"));
    }

    @Test
    public void anInactiveDeviceLandsOnTheRestrictionScreenAndCanLogOut() {
        VpnActivity vpn = open("inactive@company.example", "Inactive-pass1");
        assertTrue(vpn.isFinishing());
        RestrictionActivity restriction = Screens.startNext(RestrictionActivity.class);
        assertEquals(restriction.getString(R.string.restriction_device_inactive),
                text(restriction, R.id.tv_exceeded_devices));
        Screens.click(restriction, R.id.fix_restrict_btn);
        assertEquals(SupportActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());

        Screens.click(restriction, R.id.logout_btn);
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        assertTrue(restriction.isFinishing());
        assertFalse(Screens.graph().vpnSdkManager().userHasCredentials());
    }

    @Test
    public void adminsEmailSupportFromTheMenuAndAnyoneLogsOut() {
        VpnActivity vpn = open("admin@company.example", "Admin-pass1");
        assertEquals(vpn.getString(R.string.S_SUPPORT_MENU_BUTTON),
                menu(vpn).findItem(R.id.nav_support).getTitle().toString());
        vpn.onNavigationItemSelected(menu(vpn).findItem(R.id.nav_support));
        Intent chooser = Screens.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(vpn.getString(R.string.S_ANDROID_EMAIL_CHOOSER_TITLE), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@mail.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        vpn.onNavigationItemSelected(menu(vpn).findItem(R.id.nav_logout));
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        assertTrue(vpn.isFinishing());
        assertFalse(Screens.graph().vpnSdkManager().userHasCredentials());
    }

    @Test
    public void aLayoutPassOfTheConnectRingAsksForNoOther() {
        VpnActivity vpn = open(Screens.EMAIL, Screens.PASSWORD);
        Looping.nextFrame();
        ViewGroup ring = vpn.findViewById(R.id.progress);
        ring.forceLayout();
        ring.measure(View.MeasureSpec.makeMeasureSpec(ring.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(ring.getHeight(), View.MeasureSpec.EXACTLY));
        ring.layout(ring.getLeft(), ring.getTop(), ring.getRight(), ring.getBottom());
        for (int i = 0; i < ring.getChildCount(); i++) {
            assertFalse(ring.getChildAt(i).isLayoutRequested());
        }
    }

    private VpnActivity open(String email, String password) {
        Screens.signIn(email, password);
        return Robolectric.buildActivity(VpnActivity.class).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Menu menu(VpnActivity vpn) {
        return ((NavigationView) vpn.findViewById(R.id.nav_view)).getMenu();
    }

    private static String header(VpnActivity vpn, int id) {
        NavigationView navigation = vpn.findViewById(R.id.nav_view);
        return ((TextView) navigation.getHeaderView(0).findViewById(id)).getText().toString();
    }

    /** The connect button is the ring's own Button, its second child. */
    private static void tapConnect(VpnActivity vpn) {
        ((ViewGroup) vpn.findViewById(R.id.progress)).getChildAt(1).performClick();
    }

    private static boolean glowing(VpnActivity vpn) {
        return vpn.findViewById(R.id.glow_one).getVisibility() == View.VISIBLE;
    }

    private static String startedClass(VpnActivity vpn) {
        Intent intent = shadowOf(vpn).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
