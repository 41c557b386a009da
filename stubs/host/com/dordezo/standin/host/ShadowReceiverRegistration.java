/*
 * Stand-in for the device's receiver registry (host part, not app code): since Android 12 the
 * system keeps a receiver that is registered again with an equal intent filter only once
 * ("Receiver with filter ... already registered"), so each broadcast reaches it once; Robolectric
 * adds the registration again and delivers the broadcast as many times. Everything else is
 * Robolectric's own ShadowContextImpl.
 */
package com.dordezo.standin.host;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContextImpl;

import static org.robolectric.Shadows.shadowOf;

@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowReceiverRegistration extends ShadowContextImpl {

    @Override
    @Implementation
    protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        return registered(receiver, filter) ? null : super.registerReceiver(receiver, filter);
    }

    @Override
    @Implementation
    protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return registered(receiver, filter) ? null : super.registerReceiver(receiver, filter, flags);
    }

    @Override
    @Implementation
    protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String permission, Handler scheduler) {
        return registered(receiver, filter) ? null : super.registerReceiver(receiver, filter, permission, scheduler);
    }

    @Override
    @Implementation
    protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String permission, Handler scheduler, int flags) {
        return registered(receiver, filter) ? null : super.registerReceiver(receiver, filter, permission, scheduler, flags);
    }

    private static boolean registered(BroadcastReceiver receiver, IntentFilter filter) {
        if (receiver == null) {
            return false;
        }
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver == receiver && IntentFilter.filterEquals(wrapper.intentFilter, filter)) {
                return true;
            }
        }
        return false;
    }
}
