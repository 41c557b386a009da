/*
 * Robolectric tests of the push path. A message delivered through PushHost, or handed straight to
 * FirebaseMessagingServer.onMessageReceived, must post a notification whose tap leads to
 * NotificationsActivity, and an open servers screen must fetch its teams again. A token delivered
 * to the app must be sent to the backend with device fields the next time the VPN screen starts.
 * Each test resets the shared backend before signing in, so request logs and push registrations
 * hold only what that test caused.
 */
package com.dordezo.businessvpn.notifications;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.dordezo.businessvpn.R;
import com.dordezo.businessvpn.notifications.service.FirebaseMessagingServer;
import com.dordezo.businessvpn.vpn.VpnActivity;
import com.dordezo.businessvpn.vpn.servers.ServersListActivity;
import com.dordezo.businessvpn.vpn.servers.ServersTeamFragment;
import com.dordezo.standin.backend.StandInBackend;
import com.dordezo.standin.host.Looping;
import com.dordezo.standin.host.PushHost;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.dordezo.businessvpn.Screens.EMAIL;
import static com.dordezo.businessvpn.Screens.PASSWORD;
import static com.dordezo.businessvpn.Screens.signIn;
import static com.dordezo.businessvpn.Screens.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static StandInBackend backend;

    private Application app;

    @BeforeClass
    public static void startBackend() {
        backend = StandInBackend.shared();
    }

    @Before
    public void signInAlice() {
        // Reset comes before signIn so that the sign-in's requests and session are the only state
        // carried into the test.
        backend.reset();
        signIn(EMAIL, PASSWORD);
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void pushMessagePostsANotificationThatOpensTheListAndRefreshesTheOpenServersScreen() throws Exception {
        ServersListActivity servers = Robolectric.buildActivity(ServersListActivity.class).setup().get();
        // the first frame lays out the pager, which adds the tabs' fragments
        Looping.nextFrame();
        // The team tab's RecyclerView is looked up among the pager's fragments; if several
        // ServersTeamFragments were present the last one would win, and if none is, teamList stays
        // null and the wait below fails with a NullPointerException.
        RecyclerView teamList = null;
        for (Fragment fragment : servers.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ServersTeamFragment) {
                teamList = fragment.getView().findViewById(R.id.list);
            }
        }
        // Copied into an effectively final local so the lambdas below can capture it.
        RecyclerView list = teamList;
        // Waits up to 30000 ms for the account's two teams to be listed; the adapter kept next is
        // later compared by identity, so a new adapter, not new items, is what marks the refresh.
        assertTrue(Looping.idleUntil(() -> list.getAdapter().getItemCount() == 2, 30000));
        RecyclerView.Adapter shown = list.getAdapter();

        PushHost.deliverMessage(app, "Team changed", "You were added to Beta Team");

        // The team tab fetched the teams again and shows them anew.
        assertTrue(Looping.idleUntil(() -> list.getAdapter() != shown, 30000));
        // The VPN service's own status notification is there too.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only notifications with the ic_push small icon are counted, so the assertion below holds
        // exactly one message-driven notification whatever else is posted.
        List<android.app.Notification> posted = new ArrayList<>();
        for (android.app.Notification notification : shadowOf(manager).getAllNotifications()) {
            if (notification.getSmallIcon().getResId() == R.drawable.ic_push) {
                posted.add(notification);
            }
        }
        assertEquals(1, posted.size());
        android.app.Notification notification = posted.get(0);
        assertEquals("Team changed", shadowOf(notification).getContentTitle().toString());
        assertEquals("You were added to Beta Team", shadowOf(notification).getContentText().toString());
        // FLAG_AUTO_CANCEL makes the notification go away when it is tapped.
        assertTrue((notification.flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0);

        // Sending the content intent starts an activity from outside any activity, which is why
        // FLAG_ACTIVITY_NEW_TASK must be set on the started intent.
        PendingIntent tap = notification.contentIntent;
        tap.send();
        Intent opened = shadowOf(app).peekNextStartedActivity();
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // NotificationsActivity is passed to startNext as the activity the tap should lead to.
        startNext(NotificationsActivity.class);
    }

    @Test
    public void theEarlierOfTwoStackedNotificationsStillOpensTheList() throws Exception {
        // The service is built directly, without PushHost, so two messages can be posted back to
        // back; each carries only the data fields title and html_body.
        FirebaseMessagingServer service = Robolectric.buildService(FirebaseMessagingServer.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder(app.getPackageName())
                .addData("title", "First").addData("html_body", "One").build());
        service.onMessageReceived(new RemoteMessage.Builder(app.getPackageName())
                .addData("title", "Second").addData("html_body", "Two").build());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the notification titled "First" is tapped, so the check is that the later post left
        // the earlier one with a content intent that still opens the list.
        for (android.app.Notification notification : shadowOf(manager).getAllNotifications()) {
            if ("First".equals(String.valueOf(shadowOf(notification).getContentTitle()))) {
                notification.contentIntent.send();
            }
        }
        startNext(NotificationsActivity.class);
    }

    @Test
    public void deliveredTokenIsRegisteredWithThePushServerWithTheDeviceFields() {
        // Without a token from the platform the VPN screen registers nothing.
        ActivityController<VpnActivity> vpn = Robolectric.buildActivity(VpnActivity.class).setup();
        // The " accountstatus" request marks that the VPN screen has done its loading; the next
        // call has a condition that is never true, so it idles the full 500 ms to give a late
        // registration time to show up before zero is asserted.
        assertTrue(Looping.idleUntil(() -> backend.requests().stream().anyMatch(r -> r.endsWith(" accountstatus")), 30000));
        Looping.idleUntil(() -> false, 500);
        assertEquals(0, backend.pushRegistrations().size());
        // The first screen is torn down so that the second one is built from scratch with the
        // token already delivered.
        vpn.pause().stop().destroy();

        PushHost.deliverToken(app, "device-token-1");
        Robolectric.buildActivity(VpnActivity.class).setup();

        assertTrue(Looping.idleUntil(() -> backend.pushRegistrations().size() == 1, 30000));
        Map<String, String> fields = backend.pushRegistrations().get(0);
        assertEquals("device-token-1", fields.get("devicetoken"));
        assertEquals(EMAIL, fields.get("username"));
        // appbundleid is "Android@" followed by the package name.
        assertEquals("Android@com.dordezo.businessvpn", fields.get("appbundleid"));
        assertEquals(Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID), fields.get("deviceuid"));
        assertEquals(Build.MODEL, fields.get("devicename"));
        // devicemodel joins manufacturer and model with a space and upper-cases them; for example
        // manufacturer "acme" and model "x1" give "ACME X1".
        assertEquals((Build.MANUFACTURER + " " + Build.MODEL).toUpperCase(), fields.get("devicemodel"));
        assertEquals("0", fields.get("testdevice"));
        assertEquals("production", fields.get("development"));
    }
}
