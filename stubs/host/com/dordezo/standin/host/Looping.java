/*
 * Stand-in for the device's main thread (host part, not app code): Robolectric's main looper
 * only runs when told to, so the launcher and the tests turn it here while they wait. As on a
 * device, frames come at a pace (one every 16 ms of the looper's clock), so a view that asks for
 * its next frame on every frame, such as an endless animation, leaves the looper idle in between.
 */
package com.dordezo.standin.host;

import android.os.Looper;

import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public final class Looping {

    private Looping() {
    }

    /** Called as the app's process starts, before any screen. */
    public static void paceFrames() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /** Runs what is due on the main looper and lets a frame's time pass, so that the next frame is drawn. */
    public static void nextFrame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /**
     * Runs the main looper, its clock following the wall clock (so that frames are drawn), until
     * the condition holds; false when the time runs out first.
     */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        long last = System.currentTimeMillis();
        while (true) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(1, now - last)));
            last = now;
            if (condition.getAsBoolean()) {
                return true;
            }
            if (now > end) {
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
