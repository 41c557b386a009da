package com.dordezo.businessvpn.register;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Fetched and reset before every test, so accounts made by one test do not exist in the next.
     */
    private StandInBackend backend;
    /**
     * Set only by open, which every test calls first; all the helpers below read it.
     */
    private Activity activity;

    @Before
    public void setUp() {
        backend = StandInBackend.shared();
        backend.reset();
    }

    @Test
    public void invitedAddressCreatesAnAccount() {
        // %40 decodes to @, so the field shows the plain address, and it is disabled because the
        // address comes from the link.
        open("businessvpn://register/newbie%40company.example");
        EditText email = activity.findViewById(R.id.email);
        assertEquals("newbie@company.example", email.getText().toString());
        assertFalse(email.isEnabled());

        create("Nina", "Newbie", "Newbie-pass1", "Newbie-pass1");
        assertTrue(Screens.waitFor(activity::isFinishing, 20000));
        assertEquals(VpnActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        assertEquals("Nina", backend.account("newbie@company.example").firstName);
    }

    @Test
    public void teamsThatCannotBeFetchedAfterTheAccountIsCreatedStillOpenTheVpnScreen() {
        open("businessvpn://register/newbie%40company.example");
        // The request count before create is handed to waitForWithBusinessApiDownAfterSignIn so it
        // can tell the requests this creation sends from earlier ones.
        int start = backend.requests().size();
        create("Nina", "Newbie", "Newbie-pass1", "Newbie-pass1");
        // Passes only if the activity finishes, that is, the VPN screen still opens although the
        // teams could not be fetched.
        assertTrue(Screens.waitForWithBusinessApiDownAfterSignIn(start, () -> activity.isFinishing()));
        assertEquals(VpnActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void uninvitedAddressIsRefused() {
        open("businessvpn://register/stranger%40mail.example");
        create("Sam", "Stranger", "Stranger-pass1", "Stranger-pass1");
        assertTrue(Screens.waitFor(() -> AppHost.visibleTexts(activity)
                .contains(activity.getString(R.string.S_ACCOUNT_CREATION_FAILED)), 20000));
        // A refused address must leave the screen open and create no account.
        assertFalse(activity.isFinishing());
        assertNull(backend.account("stranger@mail.example"));
    }

    @Test
    public void fieldRulesStopTheRequest() {
        // With no link the email field starts empty and editable, so the test can type into it
        // later.
        open(null);
        int requests = backend.requests().size();
        // All fields empty: each of the five layouts must show its own error at once, not just the
        // first one met.
        create("", "", "", "");
        assertError(R.string.S_EMAIL_IS_EMPTY, R.id.email_layout);
        assertError(R.string.S_NAME_EMPTY, R.id.first_name_layout);
        assertError(R.string.S_LAST_NAME_EMPTY, R.id.last_name_layout);
        assertError(R.string.S_INVALID_REGISTER_PASSWORD, R.id.password_layout);
        assertError(R.string.S_INVALID_CONFIRMATION_PASSWORD, R.id.repeat_password_layout);

        type(R.id.email, "newbie@company.example");
        // "short" fails the password rule, so both password errors remain while the email error is
        // gone.
        create("Nina", "Newbie", "short", "short");
        assertNull(((TextInputLayout) activity.findViewById(R.id.email_layout)).getError());
        assertError(R.string.S_INVALID_REGISTER_PASSWORD, R.id.password_layout);
        assertError(R.string.S_INVALID_CONFIRMATION_PASSWORD, R.id.repeat_password_layout);

        // The passwords differ by one character: the password itself now passes and only the
        // repeat field reports the mismatch.
        create("Nina", "Newbie", "Newbie-pass1", "Newbie-pass2");
        assertNull(((TextInputLayout) activity.findViewById(R.id.password_layout)).getError());
        assertError(R.string.S_PASSWORD_CONFIRMATION_DOES_NOT_MATCH, R.id.repeat_password_layout);
        // None of the three attempts sent a request, since field checks stop them before the
        // backend.
        assertEquals(requests, backend.requests().size());
    }

    private void open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Without a link the intent carries no data, the case the field-rules test uses.
        if (link != null) {
            intent.setData(Uri.parse(link));
        }
        activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    private void create(String first, String last, String password, String repeat) {
        type(R.id.first_name, first);
        type(R.id.last_name, last);
        type(R.id.password, password);
        type(R.id.repeat_password, repeat);
        Screens.click(activity, R.id.create_btn);
    }

    private void type(int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private void assertError(int stringId, int layoutId) {
        CharSequence error = ((TextInputLayout) activity.findViewById(layoutId)).getError();
        // getError returns a CharSequence, so it is turned into a String; a missing error stays
        // null and fails against the expected text.
        assertEquals(activity.getString(stringId), error == null ? null : error.toString());
    }
}
