/*
 * Runs a blocking task on the executor, reports its outcome to an optional callback on that worker
 * thread, and returns a Future with the same outcome.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.transport;

import android.support.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Runs blocking SDK calls on the given executor. The callback, if any, gets the result or the
 * KSException; the Future gives the same.
 */
public class VPNUAsyncClient {

    private final ExecutorService executor;

    public VPNUAsyncClient(ExecutorService executor) {
        this.executor = executor;
    }

    public <T> Future<T> submitTask(final Callable<T> task, @Nullable final VPNUCallback<T> callback) {
        return executor.submit(new Callable<T>() {
            @Override
            public T call() throws Exception {
                T result;
                try {
                    result = task.call();
                } catch (KSException e) {
                    if (callback != null) {
                        callback.onException(e);
                    }
                    throw e;
                }
                // onComplete runs before the Future completes, so an exception thrown from it
                // fails the Future even though the task succeeded.
                if (callback != null) {
                    callback.onComplete(result);
                }
                return result;
            }
        });
    }
}
