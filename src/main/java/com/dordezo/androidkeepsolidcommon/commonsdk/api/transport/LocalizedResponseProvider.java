package com.dordezo.androidkeepsolidcommon.commonsdk.api.transport;

/**
 * Gives a failed response the text to show to the user.
 */
public interface LocalizedResponseProvider {

    KSResponse getLocalizedResponse(KSResponse response);
}
