/*
 * Stand-in for the start of the app's process on a device (host part, not app code): Robolectric
 * uses a class named Test<application class> in the application's package in its place. Before
 * Application.onCreate, a device runs the content providers of the merged manifest, among them
 * FirebaseInitProvider, which Robolectric does not start; this does its part.
 */
package com.dordezo.businessvpn;

import com.dordezo.standin.host.PushHost;

public class TestApp extends App {

    @Override
    public void onCreate() {
        PushHost.startFirebase(this);
        super.onCreate();
    }
}
