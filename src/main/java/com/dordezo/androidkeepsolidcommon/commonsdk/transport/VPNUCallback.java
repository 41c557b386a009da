package com.dordezo.androidkeepsolidcommon.commonsdk.transport;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;

/**
 * Result of an async SDK call; called on the worker thread that ran the call.
 */
public interface VPNUCallback<T> {

    void onComplete(T result);

    void onException(KSException exception);
}
