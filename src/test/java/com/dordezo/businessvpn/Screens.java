package com.dordezo.businessvpn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.design.widget.NavigationView;
import android.view.View;

import com.dordezo.businessvpn.diBase.AppComponent;
import com.dordezo.businessvpn.sdk.User;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.vpn.VpnActivity;
import com.dordezo.standin.backend.StandInBackend;
import com.dordezo.standin.host.Looping;
import com.dordezo.standin.host.ServiceHost;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: signs a seed user in against the stand-in backend the way the login screen does,
 * and starts the screens the app asks for, as the device would.
 */
public final class Screens {

    public static final String EMAIL = "alice@company.example";
    public static final String PASSWORD = "Alice-pass1";

    private Screens() {
    }

    public static AppComponent graph() {
        return ((App) RuntimeEnvironment.getApplication()).getAppComponent();
    }

    /** What LoginPresenter.logIn does on success. */
    public static void signIn(String email, String password) {
        User user = await(graph().vpnConnection().authorizeUser(email, password));
        VpnSdkManager sdk = graph().vpnSdkManager();
        sdk.setUser(user);
        sdk.saveLastLogedUserLogin(email);
        sdk.saveUserCredentials(user.getLogin(), user.getPassword());
    }

    /** Turns the main looper with the device's service side until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        return Looping.idleUntil(() -> {
            ServiceHost.pump(RuntimeEnvironment.getApplication());
            return condition.getAsBoolean();
        }, timeoutMillis);
    }

    /**
     * waitFor, with the business API failing once the sign-in (or registration) that starts after
     * the backend's request number since is done, that is once its second status call is in.
     */
    public static boolean waitForWithBusinessApiDownAfterSignIn(int since, BooleanSupplier condition) {
        StandInBackend backend = StandInBackend.shared();
        return waitFor(() -> {
            if (backend.requests().subList(since, backend.requests().size()).stream()
                    .filter(r -> r.endsWith(" accountstatus")).count() == 2) {
                backend.setHostDown("auth.service-b.example", true);
                backend.setHostDown("dev-auth.service-b.example", true);
            }
            return condition.getAsBoolean();
        }, 20000);
    }

    /** waitFor, and each screen of the app that the app starts meanwhile is started, as the device does. */
    public static boolean drive(BooleanSupplier condition, long timeoutMillis) {
        Application app = RuntimeEnvironment.getApplication();
        return waitFor(() -> {
            Intent started;
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                ResolveInfo info = app.getPackageManager().resolveActivity(started, 0);
                if (info != null && app.getPackageName().equals(info.activityInfo.packageName)) {
                    try {
                        Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), started).setup();
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            return condition.getAsBoolean();
        }, timeoutMillis);
    }

    /** Runs the call off the main thread while the main looper turns; rethrows its error. */
    public static <T> T await(Single<T> single) {
        AtomicReference<T> value = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        single.subscribeOn(Schedulers.io()).subscribe(value::set, error::set);
        assertTrue("no answer", waitFor(() -> value.get() != null || error.get() != null, 30000));
        if (error.get() != null) {
            throw new AssertionError(error.get());
        }
        return value.get();
    }

    /** The last activity the app started (and forgets the others). */
    public static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        shadowOf(app).clearNextStartedActivities();
        assertNotNull("nothing started", intent);
        return intent;
    }

    /** Starts the activity the app started last and draws its first frame; it must be of the given class. */
    public static <T extends Activity> T startNext(Class<T> type) {
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Looping.nextFrame();
        return activity;
    }

    /** Opens a screen from the VPN screen's menu, as the user does. */
    public static <T extends Activity> T openFromVpnMenu(int itemId, Class<T> type) {
        VpnActivity vpn = Robolectric.buildActivity(VpnActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        NavigationView menu = vpn.findViewById(R.id.nav_view);
        vpn.onNavigationItemSelected(menu.getMenu().findItem(itemId));
        return startNext(type);
    }

    /** Opens a screen with the Navigator call that the VPN screen's menu makes for it. */
    public static <T extends Activity> T open(Consumer<Context> navigatorCall, Class<T> type) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        navigatorCall.accept(RuntimeEnvironment.getApplication());
        return startNext(type);
    }

    /**
     * Taps the view once its screen has drawn a frame, and lets the main thread run what the tap
     * posted (a change of layout holds that back until the next frame).
     */
    public static void click(Activity activity, int id) {
        Looping.nextFrame();
        View view = activity.findViewById(id);
        assertTrue(view.isShown());
        view.performClick();
        Looping.nextFrame();
    }

    /** Waits for the app's next dialog and returns it. */
    public static AlertDialog awaitDialog() {
        assertTrue("no dialog", waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 30000));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static void pressOk(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Looping.nextFrame();
    }
}
