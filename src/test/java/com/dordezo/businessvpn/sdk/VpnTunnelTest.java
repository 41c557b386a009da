/*
 * Tests of the tunnel from VpnConnection through the SDK's VPNUService and its management thread
 * to the backend's VPN port. setUp resets the backend, signs in and adds a listener that appends
 * every status code to statuses; tests then connect, change protocol or reconnect mode, or replay
 * network callbacks, and wait until the last recorded status reaches a given code. Blocking calls
 * run on their own thread through run while Screens.drive polls on the test thread. The service's
 * notification, id 3000, and the first scheduled alarm are read back to check what the connected
 * and disabled states show.
 */
package com.dordezo.businessvpn.sdk;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.KSPreferencesManager;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUServer;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.service.VPNUService;
import com.dordezo.businessvpn.Screens;
import com.dordezo.businessvpn.utils.storage.Storage;
import com.dordezo.standin.backend.StandInBackend;
import com.dordezo.standin.host.ServiceHost;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tunnel as the VPN screen drives it: VpnConnection, the SDK's configurator and VPN service,
 * its management thread and the OpenVPN stand-in, which reaches the stand-in backend's VPN port.
 */
@RunWith(RobolectricTestRunner.class)
public class VpnTunnelTest {

    private StandInBackend backend;
    private VpnConnection connection;
    private Application app;
    private User user;
    /**
     * A synchronized list because the listener may append from another thread while the test
     * reads; last() locks it as well, since its empty check and read must happen together.
     */
    private final List<Integer> statuses = Collections.synchronizedList(new ArrayList<Integer>());

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = StandInBackend.shared();
        backend.reset();
        // what an earlier test left running goes away with its app
        ServiceHost.pump(app);
        // A fresh VpnConnection per test over the default preferences file.
        connection = new VpnConnection(Storage.getInstance(PreferenceManager.getDefaultSharedPreferences(app), new Gson()));
        user = run(() -> connection.authorizeUser("alice@company.example", "Alice-pass1").blockingGet());
        // The listener is added after authorizeUser, so only statuses from the tunnel calls are
        // recorded.
        connection.setVpnConfigListener(status -> statuses.add(status.getStatusCode()));
    }

    @Test
    public void connect() throws Exception {
        run(() -> connection.startVpnServer(frankfurt()).blockingAwait(60, TimeUnit.SECONDS));
        awaitStatus(7);
        // Every step from 2 to 7 must be reported exactly once, in order.
        assertEquals(Arrays.asList(2, 3, 4, 5, 6, 7), statuses);
        assertEquals(1, backend.tunnelConnections("de-fra"));
        // the service's notification (J27) and the watchdog alarm (J28)
        assertEquals("Connected to de-fra Frankfurt (team)", notificationText());
        assertEquals(Arrays.asList("Disconnect", "Cancel"), notificationActions());
        // The watchdog alarm repeats every 20000 ms while connected.
        assertEquals(20000, watchdog().interval);

        run(() -> connection.stopVpnServer().blockingAwait(60, TimeUnit.SECONDS));
        awaitStatus(1);
        assertEquals("Disabled", notificationText());
        assertEquals(Arrays.asList("Connect", "Cancel"), notificationActions());
        // After the stop no alarm remains, so watchdog() returns null.
        assertEquals(null, watchdog());
    }

    @Test
    public void unreachable() throws Exception {
        // The first server of the second team, which the backend does not serve.
        VPNUServer offline = user.getTeams().get(1).getServers().get(0);
        try {
            run(() -> connection.startVpnServer(offline).blockingAwait(60, TimeUnit.SECONDS));
            // Reached only if the connection unexpectedly succeeds; the expected path is a
            // RuntimeException whose cause is a KSException with code 4003.
            fail("connected to a server that nobody listens for");
        } catch (RuntimeException e) {
            assertEquals(4003, ((KSException) e.getCause()).getResponse().getResponseCode());
        }
        awaitStatus(1);
        // The failed start reports 2 and then falls back to 1, with no step between.
        assertEquals(Arrays.asList(2, 1), statuses);
        assertEquals(0, backend.tunnelConnections("xx-off"));
    }

    @Test
    public void protocol() throws Exception {
        run(() -> connection.startVpnServer(frankfurt()).blockingAwait(60, TimeUnit.SECONDS));
        awaitStatus(7);
        // The first configuration file lacks the scramble line; statuses are then cleared so the
        // next list begins with the change.
        assertFalse(openVpnConfiguration().contains("scramble obfuscate"));
        statuses.clear();

        run(() -> connection.changeConnectProtocol(true, 1).blockingAwait(60, TimeUnit.SECONDS));
        awaitStatus(7);
        // Changing protocol while connected first reports 1, then goes through 2 to 7 again, and a
        // second tunnel is opened to the same server.
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7), statuses);
        assertTrue(openVpnConfiguration().contains("scramble obfuscate"));
        assertEquals(2, backend.tunnelConnections("de-fra"));
    }

    @Test
    public void reconnectMode() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network mobile = connectivity.getActiveNetwork();
        Network wifi = connectBesideWifi(connectivity);

        // in the default mode the VPN stays on whatever the network
        networkChange(wifi);
        // The condition is never true, so drive runs the full 1000 ms, giving the service time to
        // react to the change before the status is checked to still be 7.
        Screens.drive(() -> false, 1000);
        assertEquals(7, last());

        // run takes a Callable, so the lambda returns null after the blocking call.
        run(() -> {
            connection.setReconnectMode(3).blockingAwait(10, TimeUnit.SECONDS);
            return null;
        });
        // Mode 3 is kept in KSPreferencesManager under VPNU_LAST_RECONNECT_MODE.
        assertEquals(3, KSPreferencesManager.getInstance().getIntPreference("VPNU_LAST_RECONNECT_MODE"));
        // "never": the next change of network turns the VPN off
        networkChange(mobile);
        awaitStatus(1);
    }

    @Test
    public void losingTheNetworkThatReplacedTheLostOneIsNoticed() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network mobile = connectivity.getActiveNetwork();
        Network wifi = connectBesideWifi(connectivity);
        networkChange(wifi);
        // the Wi-Fi goes, and the mobile network, still active, takes its place
        shadowOf(connectivity).removeNetwork(wifi);
        networkLost(wifi);
        Screens.drive(() -> false, 2000);
        // The mode is set only after the Wi-Fi loss has settled for 2000 ms, so the mobile loss
        // below is the first change seen under mode 3.
        run(() -> {
            connection.setReconnectMode(3).blockingAwait(10, TimeUnit.SECONDS);
            return null;
        });
        assertEquals(7, last());

        // then the mobile network goes too: in the "never" mode that turns the VPN off
        shadowOf(connectivity).removeNetwork(mobile);
        networkLost(mobile);
        awaitStatus(1);
    }

    @Test
    public void serviceDestroyedBeforeItsStartCommand() {
        // Destroying the service without a start command must not throw.
        Robolectric.buildService(VPNUService.class).create().destroy();
    }

    @Test
    public void reconnectModeSetBeforeTheServiceStartCommand() {
        // setReconnectMode is called on a service that has been created but not started, and
        // destroying it afterwards must not throw.
        ServiceController<VPNUService> service = Robolectric.buildService(VPNUService.class).create();
        service.get().setReconnectMode(3);
        service.destroy();
    }

    /** Connects to Frankfurt, with a Wi-Fi network beside the mobile one the device starts on. */
    private Network connectBesideWifi(ConnectivityManager connectivity) throws Exception {
        run(() -> connection.startVpnServer(frankfurt()).blockingAwait(60, TimeUnit.SECONDS));
        awaitStatus(7);
        Network wifi = ShadowNetwork.newInstance(77);
        // The Wi-Fi network is added as connected while the mobile network stays the active one.
        shadowOf(connectivity).addNetwork(wifi, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return wifi;
    }

    private VPNUServer frankfurt() {
        return user.getTeams().get(0).getServers().get(0);
    }

    /** What the system tells the apps' network callbacks when the device changes networks. */
    private void networkChange(Network network) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The callbacks are copied first, so one that unregisters while being called cannot break
        // the loop with a ConcurrentModificationException.
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(connectivity).getNetworkCallbacks())) {
            callback.onAvailable(network);
        }
    }

    /** What the system tells the apps' network callbacks when a network goes away. */
    private void networkLost(Network network) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(connectivity).getNetworkCallbacks())) {
            callback.onLost(network);
        }
    }

    private String openVpnConfiguration() throws Exception {
        // The configuration the service wrote to android.conf in the app's files directory, read
        // as UTF-8.
        return new String(Files.readAllBytes(new File(app.getFilesDir(), "android.conf").toPath()), "UTF-8");
    }

    private Notification notification() {
        // The notification with id 3000; null if none is posted.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3000);
    }

    private String notificationText() {
        return String.valueOf(notification().extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private List<String> notificationActions() {
        List<String> titles = new ArrayList<>();
        for (Notification.Action action : notification().actions) {
            titles.add(String.valueOf(action.title));
        }
        return titles;
    }

    private ShadowAlarmManager.ScheduledAlarm watchdog() {
        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // Only the first scheduled alarm is checked; null when none is scheduled.
        return alarms.isEmpty() ? null : alarms.get(0);
    }

    private int last() {
        synchronized (statuses) {
            // 0 stands for "nothing recorded yet", which none of the awaited codes is.
            return statuses.isEmpty() ? 0 : statuses.get(statuses.size() - 1);
        }
    }

    private void awaitStatus(int status) {
        // Polls for up to 30000 ms; on failure the message lists every status seen.
        assertTrue("status " + status + " not reached: " + statuses, Screens.drive(() -> last() == status, 30000));
    }

    /** Runs a blocking call off the main thread, as the app does, while the device turns. */
    private <T> T run(Callable<T> call) throws Exception {
        // A new single-thread executor takes each call, so the test thread stays free to drive for
        // up to 90000 ms.
        Future<T> future = Executors.newSingleThreadExecutor().submit(call);
        assertTrue("no answer in time", Screens.drive(future::isDone, 90000));
        try {
            return future.get();
        } catch (ExecutionException e) {
            // The cause is rethrown unwrapped, so callers catch the call's own exception rather
            // than ExecutionException.
            throw (Exception) e.getCause();
        }
    }
}
