package com.dordezo.businessvpn.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;

import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUServer;
import com.dordezo.businessvpn.utils.storage.Storage;
import com.dordezo.standin.backend.StandInBackend;
import com.dordezo.standin.host.Looping;
import com.dordezo.standin.host.ServiceHost;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tunnel through the SDK's VPN service, its management thread and the OpenVPN stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VpnTunnelTest {

    private StandInBackend backend;
    private VpnConnection connection;
    private Application app;
    private final List<Integer> statuses = Collections.synchronizedList(new ArrayList<Integer>());

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        backend = StandInBackend.shared();
        backend.reset();
        connection = new VpnConnection(Storage.getInstance(PreferenceManager.getDefaultSharedPreferences(app), new Gson()));
    }

    @Test
    public void connect() throws Exception {
        User user = run(() -> connection.authorizeUser("alice@company.example", "Alice-pass1").blockingGet());
        connection.setVpnConfigListener(status -> statuses.add(status.getStatusCode()));
        VPNUServer frankfurt = user.getTeams().get(0).getServers().get(0);

        run(() -> connection.startVpnServer(frankfurt).blockingAwait(60, java.util.concurrent.TimeUnit.SECONDS));
        assertTrue(drive(() -> last() == 7, 20000));
        assertEquals(1, backend.tunnelConnections("de-fra"));

        run(() -> connection.stopVpnServer().blockingAwait(60, java.util.concurrent.TimeUnit.SECONDS));
        assertTrue(drive(() -> last() == 1, 20000));
        System.out.println("statuses " + statuses);
    }

    private int last() {
        synchronized (statuses) {
            return statuses.isEmpty() ? 0 : statuses.get(statuses.size() - 1);
        }
    }

    /** Does the device's part (main looper, services, activities the app starts) until cond. */
    private boolean drive(java.util.function.BooleanSupplier condition, long millis) {
        return Looping.idleUntil(() -> {
            ServiceHost.pump(app);
            Intent started;
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                ResolveInfo info = app.getPackageManager().resolveActivity(started, 0);
                if (info != null && app.getPackageName().equals(info.activityInfo.packageName)) {
                    try {
                        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
                        Robolectric.buildActivity(type, started).setup();
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            return condition.getAsBoolean();
        }, millis);
    }

    private <T> T run(Callable<T> call) throws Exception {
        Future<T> future = Executors.newSingleThreadExecutor().submit(call);
        assertTrue("no answer in time", drive(future::isDone, 90000));
        try {
            return future.get();
        } catch (ExecutionException e) {
            throw (Exception) e.getCause();
        }
    }
}
