/*
 * Describes an image fetch: the URL and the largest size wanted.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.api.transport;

public interface KSImageRequest {

    boolean isValidRequest();

    String getUrl();

    int getMaxWidth();

    int getMaxHeight();
}
