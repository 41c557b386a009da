package com.dordezo.androidkeepsolidcommon.commonsdk.api.transport;

/**
 * Result of a request: a code (200 on success) and the body or the error text.
 */
public interface KSResponse {

    int getResponseCode();

    void setResponseCode(int responseCode);

    boolean isResultSuccessful();

    String getResponseMessage();

    void setResponseMessage(String responseMessage);
}
