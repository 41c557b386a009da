/*
 * Mutable code-and-message response; the three constructors differ only in where the message comes
 * from.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.protocol;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSResponse;

/**
 * Code 200 is success; any other code is an error whose message says why.
 */
public class KSDefaultResponse implements KSResponse {
    private static final int RESULT_OK = 200;

    private int responseCode;
    private String responseMessage;

    public KSDefaultResponse(int responseCode) {
        // The message stays null until setResponseMessage is called.
        this(responseCode, null);
    }

    public KSDefaultResponse(int responseCode, String responseMessage) {
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
    }

    public KSDefaultResponse(Exception exception, int responseCode) {
        // Copies the exception's message; a null exception, or one whose getMessage is null,
        // leaves the message null.
        this(responseCode, exception != null ? exception.getMessage() : null);
    }

    @Override
    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    @Override
    public boolean isResultSuccessful() {
        // Only exactly 200 passes: a 201 or 204 response counts as a failure here.
        return responseCode == RESULT_OK;
    }

    @Override
    public String getResponseMessage() {
        return responseMessage;
    }

    @Override
    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }
}
