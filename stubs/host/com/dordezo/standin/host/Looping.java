/*
 * Stand-in for the device's main thread (host part, not app code): Robolectric's main looper
 * only runs when told to, so the launcher and the tests turn it here while they wait.
 */
package com.dordezo.standin.host;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public final class Looping {

    private Looping() {
    }

    /** Runs the main looper until the condition holds; false when the time runs out first. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
