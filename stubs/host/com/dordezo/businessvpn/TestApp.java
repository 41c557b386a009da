/*
 * Stand-in for the start of the app's process on a device (host part, not app code): Robolectric
 * uses a class named Test<application class> in the application's package in its place. Before
 * Application.onCreate, a device runs the content providers of the merged manifest, among them
 * FirebaseInitProvider, which Robolectric does not start; this does its part. A device also has
 * an ANDROID_ID from its first boot, which Robolectric leaves unset, and draws its frames at a
 * pace (Looping.paceFrames).
 */
package com.dordezo.businessvpn;

import android.provider.Settings;

import com.dordezo.standin.host.Looping;
import com.dordezo.standin.host.PushHost;

public class TestApp extends App {

    @Override
    public void onCreate() {
        Looping.paceFrames();
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5ba1d3c0a1b2c3d4");
        PushHost.startFirebase(this);
        super.onCreate();
    }
}
