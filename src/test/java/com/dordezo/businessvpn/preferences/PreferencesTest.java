/*
 * Robolectric tests of the preferences hub and its two choice screens, protocol and reconnect
 * mode. Each test resets the shared backend, signs in and opens PreferencesActivity through
 * Navigator, then clicks buttons and picks up each started activity with startNext. Persistence is
 * checked through restartApp, which runs App.onCreate again and goes through the splash screen
 * before preferences is reopened, so the radio buttons show what was saved rather than what was
 * held in memory. Two more tests check that a protocol change whose configuration cannot load
 * keeps the old protocol, and that a slow reconnect change hides its progress on the main thread.
 */
package com.dordezo.businessvpn.preferences;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.dordezo.businessvpn.App;
import com.dordezo.businessvpn.Navigator;
import com.dordezo.businessvpn.R;
import com.dordezo.businessvpn.preferences.protocols.ProtocolsActivity;
import com.dordezo.businessvpn.preferences.protocols.vpnInfo.InfoVpnActivity;
import com.dordezo.businessvpn.preferences.reconnect.ReconnectActivity;
import com.dordezo.businessvpn.preferences.reconnect.ReconnectContract;
import com.dordezo.businessvpn.preferences.reconnect.ReconnectInteractor;
import com.dordezo.businessvpn.preferences.reconnect.ReconnectPresenter;
import com.dordezo.businessvpn.splash.SplashScreenActivity;
import com.dordezo.businessvpn.vpn.VpnActivity;
import com.dordezo.standin.backend.StandInBackend;

import io.reactivex.Completable;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.dordezo.businessvpn.Screens.EMAIL;
import static com.dordezo.businessvpn.Screens.PASSWORD;
import static com.dordezo.businessvpn.Screens.click;
import static com.dordezo.businessvpn.Screens.drive;
import static com.dordezo.businessvpn.Screens.graph;
import static com.dordezo.businessvpn.Screens.open;
import static com.dordezo.businessvpn.Screens.signIn;
import static com.dordezo.businessvpn.Screens.waitFor;
import static com.dordezo.businessvpn.Screens.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    private static StandInBackend backend;

    private PreferencesActivity preferences;

    @BeforeClass
    public static void startBackend() {
        backend = StandInBackend.shared();
    }

    @Before
    public void openPreferences() {
        backend.reset();
        signIn(EMAIL, PASSWORD);
        preferences = open(Navigator::openPreferencesActivity, PreferencesActivity.class);
    }

    /**
     * Throws ClassCastException if the id is not a RadioButton, and NullPointerException if the
     * activity has no view with that id.
     */
    private boolean checked(Activity activity, int id) {
        return ((RadioButton) activity.findViewById(id)).isChecked();
    }

    /** A new process: a new object graph over the saved preferences, entered through the launcher. */
    private void restartApp() {
        ((App) RuntimeEnvironment.getApplication()).onCreate();
        // The launcher path must reach VpnActivity within 30000 ms, which shows the saved sign-in
        // survived the new object graph.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        assertTrue(waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && VpnActivity.class.getName().equals(next.getComponent().getClassName());
        }, 30000));
        // peekNextStartedActivity leaves the started activities queued, so they are cleared here;
        // otherwise the next startNext would see the splash screen's VpnActivity first.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @Test
    public void hubOpensProtocolsAndReconnect() {
        click(preferences, R.id.protocols_btn);
        startNext(ProtocolsActivity.class);
        click(preferences, R.id.reconnect_btn);
        startNext(ReconnectActivity.class);
    }

    @Test
    public void protocolChoiceIsKeptAcrossARestart() {
        click(preferences, R.id.protocols_btn);
        ProtocolsActivity protocols = startNext(ProtocolsActivity.class);
        assertTrue(checked(protocols, R.id.radio_open_vpn));
        // Choosing wise UDP must move the check from the OpenVPN radio to the udp radio, so only
        // one of them is checked at a time.
        click(protocols, R.id.btn_wise_udp);
        assertTrue(checked(protocols, R.id.radio_udp));
        assertFalse(checked(protocols, R.id.radio_open_vpn));
        // clickMenuItem returns true only when the menu item was found and clicked.
        assertTrue(shadowOf(protocols).clickMenuItem(R.id.action_vpn_info));
        startNext(InfoVpnActivity.class);

        restartApp();
        click(open(Navigator::openPreferencesActivity, PreferencesActivity.class), R.id.protocols_btn);
        protocols = startNext(ProtocolsActivity.class);
        assertTrue(checked(protocols, R.id.radio_udp));
        // After the restart the connection reports protocol id 2 for the udp choice, whereas the
        // failed change further down leaves it at 0 for OpenVPN.
        assertEquals(2, graph().vpnConnection().getCurrentProtocolId());
    }

    @Test
    public void reconnectChoiceIsKeptAcrossARestart() {
        click(preferences, R.id.reconnect_btn);
        ReconnectActivity reconnect = startNext(ReconnectActivity.class);
        assertTrue(checked(reconnect, R.id.always_on));
        click(reconnect, R.id.wifi_off_btn);
        assertTrue(checked(reconnect, R.id.wifi_off));
        assertFalse(checked(reconnect, R.id.always_on));
        // The choice is stored asynchronously, so storage is polled for up to 5000 ms until
        // CURRENT_RECONNECT_ID_CONST reads 4; restarting before the write lands would test
        // nothing.
        assertTrue(waitFor(() -> graph().storage().getInt("CURRENT_RECONNECT_ID_CONST", 0) == 4, 5000));

        restartApp();
        click(open(Navigator::openPreferencesActivity, PreferencesActivity.class), R.id.reconnect_btn);
        reconnect = startNext(ReconnectActivity.class);
        assertTrue(checked(reconnect, R.id.wifi_off));
        assertFalse(checked(reconnect, R.id.always_on));
    }

    @Test
    public void aFailedProtocolChangeWhileConnectedShowsTheProtocolStillInUse() {
        // The VPN screen is built and the second child of its progress view is clicked to connect;
        // drive then waits up to 30000 ms for the connection to become active.
        VpnActivity vpn = Robolectric.buildActivity(VpnActivity.class).setup().get();
        ((ViewGroup) vpn.findViewById(R.id.progress)).getChildAt(1).performClick();
        assertTrue(drive(() -> graph().vpnConnection().connectionIsActive(), 30000));
        click(preferences, R.id.protocols_btn);
        ProtocolsActivity protocols = startNext(ProtocolsActivity.class);
        // The VPN API cannot be reached, so the new protocol's configuration does not load.
        backend.setHostDown("api.service-a.example", true);
        backend.setHostDown("dev-api.service-a.example", true);

        click(protocols, R.id.btn_wise_udp);
        // The progress layout hiding marks that the change has ended; the radios and protocol id
        // must then still show OpenVPN and 0.
        assertTrue(waitFor(() -> !protocols.findViewById(R.id.progress_layout).isShown(), 30000));
        assertTrue(checked(protocols, R.id.radio_open_vpn));
        assertFalse(checked(protocols, R.id.radio_udp));
        assertEquals(0, graph().vpnConnection().getCurrentProtocolId());
    }

    @Test
    public void aReconnectChangeSlowerThanOneSecondHidesItsProgressOnTheMainThread() {
        // An AtomicReference because hideProgress runs on whatever thread the presenter uses,
        // while the test thread reads the value.
        AtomicReference<Thread> hiddenOn = new AtomicReference<>();
        ReconnectContract.View view = new ReconnectContract.View() {
            @Override public void showProgress() {
            }

            @Override public void hideProgress() {
                hiddenOn.set(Thread.currentThread());
            }

            @Override public void setCurrentMode(int mode) {
            }

            @Override public void setPresenter(ReconnectContract.Presenter presenter) {
            }
        };
        // Completable.timer emits on RxJava's computation scheduler by default, so a 2 second
        // delay means completion arrives off the main thread and the presenter itself must switch
        // back before calling hideProgress.
        ReconnectInteractor slow = new ReconnectInteractor(graph().vpnConnection(), graph().storage()) {
            @Override public Completable changeReconnectMode(int reconnectId) {
                return Completable.timer(2, TimeUnit.SECONDS);
            }
        };

        // Mode 4 is passed; the 10000 ms wait leaves room for the 2 second timer, and the recorded
        // thread must then be the main looper's thread.
        new ReconnectPresenter(view, slow).setReconnectMode(4);
        assertTrue(waitFor(() -> hiddenOn.get() != null, 10000));
        assertEquals(Looper.getMainLooper().getThread(), hiddenOn.get());
    }
}
