/*
 * Robolectric tests of the login screen, driven through its fields and buttons against the shared
 * backend, which is reset before each test. They cover sign-in reaching the VPN screen, refused
 * sign-ins, field rules and a missing network that must stop any request, and the recovery
 * messages. Answers arrive asynchronously, so most checks poll the visible texts with a timeout.
 */
package com.dordezo.businessvpn.login;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.dordezo.businessvpn.R;
import com.dordezo.businessvpn.Screens;
import com.dordezo.businessvpn.vpn.VpnActivity;
import com.dordezo.standin.backend.StandInBackend;
import com.dordezo.standin.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private StandInBackend backend;
    private Activity activity;

    @Before
    public void setUp() {
        backend = StandInBackend.shared();
        backend.reset();
        // setup() runs the activity through create, start and resume, so its views exist before
        // the first click.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void signInOpensVpnScreen() {
        signIn("alice@company.example", "Alice-pass1");
        // A successful sign-in finishes the login screen and starts VpnActivity, allowing up to 20
        // seconds.
        assertTrue(Screens.waitFor(activity::isFinishing, 20000));
        assertEquals(VpnActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void refusedSignInShowsItsMessage() {
        signIn("alice@company.example", "wrong-pass");
        assertTrue(Screens.waitFor(() -> shows(R.string.S_INVALID_LOGIN_OR_PASSWORD), 20000));

        // An outsider who is known but has no invite gets a different message than a wrong
        // password, and the screen stays open.
        signIn("outsider@mail.example", "Outsider-pass1");
        assertTrue(Screens.waitFor(() -> shows(R.string.S_HAS_NO_INVITE_ERROR), 20000));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void signInThatTheSecondCheckNoLongerConfirmsShowsTheNoInviteMessage() {
        // Valid credentials still end on the no-invite message with the screen open, because the
        // check that follows sign-in no longer confirms the user.
        int start = backend.requests().size();
        signIn("alice@company.example", "Alice-pass1");
        assertTrue(Screens.waitForWithBusinessApiDownAfterSignIn(start, () -> shows(R.string.S_HAS_NO_INVITE_ERROR)));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void fieldRulesStopTheRequest() {
        int requests = backend.requests().size();
        // Both empty fields are flagged, each with its own message.
        signIn("", "");
        assertEquals(text(R.string.S_DORDEZO_ID_EMPTY), error(R.id.login_layout));
        assertEquals(text(R.string.S_INVALID_PASSWORD), error(R.id.password_layout));

        // Recovery checks only the login: an address without a full domain is flagged, and the
        // password field stays clear.
        recover("alice@company");
        assertEquals(text(R.string.S_INVALID_USERNAME_SERV), error(R.id.login_layout));
        assertNull(error(R.id.password_layout));

        type(R.id.login, "a");
        assertNull(error(R.id.login_layout));
        signIn("alice@company", "Alice-pass1");
        // Sign-in applies the same address rule before any request.
        assertEquals(text(R.string.S_INVALID_USERNAME_SERV), error(R.id.login_layout));

        ConnectivityManager manager = (ConnectivityManager) activity.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen shows its reconnect message instead of sending, so the
        // request count stays at its starting value across every step.
        shadowOf(manager).setActiveNetworkInfo(null);
        signIn("alice@company.example", "Alice-pass1");
        assertTrue(Screens.waitFor(() -> shows(R.string.S_TRYING_TO_RECONNECT), 5000));
        assertEquals(requests, backend.requests().size());
    }

    @Test
    public void recoveryAnswersForKnownAndUnknownAddresses() {
        recover("alice@company.example");
        // The sent-mail message is formatted with the address, and the backend logs a recovery
        // mail for it.
        String sent = String.format(text(R.string.S_TOO_MUCH_MAIL), "alice@company.example");
        assertTrue(Screens.waitFor(() -> AppHost.visibleTexts(activity).contains(sent), 20000));
        assertTrue(backend.sentMails().contains("recovery alice@company.example"));

        recover("nobody@company.example");
        assertTrue(Screens.waitFor(() -> shows(R.string.S_INVALID_EMAIL), 20000));

        recover("alice@company.example");
        // A second recovery for the same address is refused as already sent.
        assertTrue(Screens.waitFor(() -> shows(R.string.S_ANDROID_ERROR_ALREADY_SENT), 20000));
    }

    private void signIn(String login, String password) {
        type(R.id.login, login);
        type(R.id.password, password);
        Screens.click(activity, R.id.sing_in_btn);
    }

    private void recover(String login) {
        type(R.id.login, login);
        Screens.click(activity, R.id.forgot_password);
    }

    private void type(int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private String text(int id) {
        return activity.getString(id);
    }

    /**
     * Converts to String so results compare equal to getString values, and returns null when no
     * error is shown.
     */
    private String error(int layoutId) {
        CharSequence error = ((TextInputLayout) activity.findViewById(layoutId)).getError();
        return error == null ? null : error.toString();
    }

    private boolean shows(int stringId) {
        return AppHost.visibleTexts(activity).contains(text(stringId));
    }
}
