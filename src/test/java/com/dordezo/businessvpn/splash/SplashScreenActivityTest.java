package com.dordezo.businessvpn.splash;

import android.app.Activity;
import android.content.Intent;

import com.dordezo.businessvpn.Screens;
import com.dordezo.businessvpn.login.LoginActivity;
import com.dordezo.businessvpn.vpn.VpnActivity;
import com.dordezo.standin.backend.StandInBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        Screens.signIn(Screens.EMAIL, Screens.PASSWORD);
        assertEquals(VpnActivity.class.getName(), startSplash());
    }

    @Test
    public void rejectedCredentialsOpenLoginAndAreForgotten() {
        Screens.signIn(Screens.EMAIL, Screens.PASSWORD);
        backend.account(Screens.EMAIL).password = "Changed-pass1";
        assertEquals(LoginActivity.class.getName(), startSplash());

        int requests = backend.requests().size();
        assertEquals(LoginActivity.class.getName(), startSplash());
        assertEquals(requests, backend.requests().size());
    }

    @Test
    public void credentialsThatTheSecondCheckNoLongerConfirmsOpenLogin() {
        Screens.signIn(Screens.EMAIL, Screens.PASSWORD);
        int start = backend.requests().size();
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, new Intent()).setup().get();
        assertTrue(Screens.waitForWithBusinessApiDownAfterSignIn(start, () -> splash.isFinishing()));
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    /** Starts the launcher screen and returns the class of the screen it moves on to. */
    private static String startSplash() {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, new Intent()).setup().get();
        assertTrue(Screens.waitFor(splash::isFinishing, 20000));
        return Screens.nextStarted().getComponent().getClassName();
    }
}
