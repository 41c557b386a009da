/*
 * Stand-in for Google's push platform (the Firebase Cloud Messaging servers and the Google Play
 * services that hand out instance tokens and deliver messages), which the host cannot reach. Host
 * part, not app code: the launcher and the tests call it where the platform would act.
 */
package com.dordezo.standin.host;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.dordezo.businessvpn.notifications.service.FirebaseInstanceIdCenter;
import com.dordezo.businessvpn.notifications.service.FirebaseMessagingServer;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.iid.FirebaseInstanceId;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public final class PushHost {

    /** Made-up project values of the kind the google-services plugin writes. */
    private static final String SENDER_ID = "100000000001";

    private PushHost() {
    }

    /**
     * Starts the default FirebaseApp for this application, as FirebaseInitProvider does before
     * Application.onCreate on a device (Robolectric starts no content providers).
     */
    public static void startFirebase(Application app) {
        List<FirebaseApp> apps = FirebaseApp.getApps(app);
        if (!apps.isEmpty() && apps.get(0).getApplicationContext() == app) {
            return;
        }
        // Firebase keeps its instances in statics, which outlive the application of a finished test.
        FirebaseApp.clearInstancesForTest();
        FirebaseInstanceId.clearInstancesForTest();
        FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                .setApplicationId("1:" + SENDER_ID + ":android:0000000000000001")
                .setApiKey("AIzaStandInApiKeyForTheLocalHost0000000")
                .setProjectId("standin-project")
                .setGcmSenderId(SENDER_ID)
                .build());
    }

    /**
     * Hands the device a new push token: Firebase's token store gets it, as after Play services
     * answered the token request, and the app's instance-id service hears of the refresh.
     */
    public static void deliverToken(Application app, String token) {
        startFirebase(app);
        try {
            Class<?> storeClass = Class.forName("com.google.firebase.iid.Store");
            Constructor<?> constructor = storeClass.getDeclaredConstructor(Context.class);
            constructor.setAccessible(true);
            Method saveToken = storeClass.getDeclaredMethod("saveToken",
                    String.class, String.class, String.class, String.class, String.class);
            saveToken.setAccessible(true);
            String appVersion = String.valueOf(
                    app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
            // The default app's subtype is empty; "*" is the scope of the app's own token.
            saveToken.invoke(constructor.newInstance(app), "", SENDER_ID, "*", token, appVersion);
        } catch (Exception e) {
            throw new IllegalStateException("cannot store the push token", e);
        }
        ServiceController<FirebaseInstanceIdCenter> service =
                Robolectric.buildService(FirebaseInstanceIdCenter.class).create();
        service.get().onTokenRefresh();
        service.destroy();
    }

    /** Delivers a data message with the keys the app reads, as FCM hands it to the messaging service. */
    public static void deliverMessage(Application app, String title, String htmlBody) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.setPackage(app.getPackageName());
        intent.putExtra("from", SENDER_ID);
        intent.putExtra("title", title);
        intent.putExtra("html_body", htmlBody);
        ServiceController<FirebaseMessagingServer> service =
                Robolectric.buildService(FirebaseMessagingServer.class, intent).create();
        service.get().handleIntent(intent);
        service.destroy();
    }
}
