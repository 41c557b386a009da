package com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSResponse;

/**
 * Carries the failed response: its code and its (localized) message.
 */
public class KSException extends Exception {

    private final KSResponse response;

    public KSException(KSResponse response) {
        super(response != null ? response.getResponseMessage() : null);
        this.response = response;
    }

    public KSResponse getResponse() {
        return response;
    }
}
