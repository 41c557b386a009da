package com.dordezo.businessvpn.splash;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dordezo.businessvpn.R;
import com.dordezo.businessvpn.login.LoginActivity;
import com.dordezo.businessvpn.vpn.VpnActivity;
import com.dordezo.standin.backend.StandInBackend;
import com.dordezo.standin.host.Looping;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    private StandInBackend backend;

    @Before
    public void setUp() {
        backend = StandInBackend.shared();
        backend.reset();
    }

    @Test
    public void savedCredentialsSignInAgainOnTheNextStart() {
        assertEquals(LoginActivity.class.getName(), startSplash());

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login)).setText("alice@company.example");
        ((EditText) login.findViewById(R.id.password)).setText("Alice-pass1");
        login.findViewById(R.id.sing_in_btn).performClick();
        assertTrue(Looping.idleUntil(login::isFinishing, 20000));

        assertEquals(VpnActivity.class.getName(), startSplash());
    }

    @Test
    public void rejectedCredentialsOpenLoginAndAreForgotten() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login)).setText("alice@company.example");
        ((EditText) login.findViewById(R.id.password)).setText("Alice-pass1");
        login.findViewById(R.id.sing_in_btn).performClick();
        assertTrue(Looping.idleUntil(login::isFinishing, 20000));

        backend.account("alice@company.example").password = "Changed-pass1";
        assertEquals(LoginActivity.class.getName(), startSplash());
        int requests = backend.requests().size();
        assertEquals(LoginActivity.class.getName(), startSplash());
        assertEquals(requests, backend.requests().size());
    }

    /** Starts the launcher screen and returns the class of the screen it moves on to. */
    private String startSplash() {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, new Intent()).setup().get();
        assertTrue(Looping.idleUntil(splash::isFinishing, 20000));
        Intent next;
        Intent newest = null;
        while ((next = shadowOf(splash).getNextStartedActivity()) != null) {
            if (newest == null) {
                newest = next;
            }
        }
        return newest.getComponent().getClassName();
    }
}
