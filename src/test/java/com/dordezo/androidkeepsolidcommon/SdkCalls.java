package com.dordezo.androidkeepsolidcommon;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.standin.host.Looping;
import com.dordezo.standin.host.ServiceHost;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Runs a blocking SDK call off the main thread (as the app does) while the main looper delivers
 * Volley's answers and the device's service side runs.
 */
public final class SdkCalls {

    private SdkCalls() {
    }

    public static <T> T call(Callable<T> call) throws Exception {
        Future<T> future = Executors.newSingleThreadExecutor().submit(call);
        assertTrue("no answer in time", Looping.idleUntil(() -> {
            ServiceHost.pump(RuntimeEnvironment.getApplication());
            return future.isDone();
        }, 30000));
        try {
            return future.get();
        } catch (ExecutionException e) {
            // RxJava's blockingGet wraps a checked exception in a RuntimeException
            Throwable cause = e.getCause() instanceof RuntimeException && e.getCause().getCause() instanceof KSException
                    ? e.getCause().getCause() : e.getCause();
            throw (Exception) cause;
        }
    }

    /** The KSException that the call ends in. */
    public static KSException failure(Callable<?> call) throws Exception {
        try {
            call(call);
        } catch (KSException e) {
            return e;
        }
        fail("the call did not fail");
        return null;
    }
}
