/*
 * Stand-in for the Fabric kit loader (io.fabric.sdk.android.Fabric), which no registry serves.
 * Only Fabric.with, as App.onCreate calls it: it keeps the kits it is given and starts nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    private final Crashlytics[] mKits;

    private Fabric(Crashlytics[] kits) {
        mKits = kits;
    }

    public static Fabric with(Context context, Crashlytics... kits) {
        return new Fabric(kits);
    }
}
