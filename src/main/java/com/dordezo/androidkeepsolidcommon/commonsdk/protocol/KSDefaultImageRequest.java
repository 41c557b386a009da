/*
 * Immutable image request: a URL plus width and height bounds, with the one-argument constructor
 * passing 0 for both.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.protocol;

import android.text.TextUtils;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSImageRequest;

/**
 * A width or height of 0 keeps the image's own size (Volley's ImageLoader reads 0 that way).
 */
public class KSDefaultImageRequest implements KSImageRequest {

    private final String url;
    private final int maxWidth;
    private final int maxHeight;

    public KSDefaultImageRequest(String url) {
        this(url, 0, 0);
    }

    public KSDefaultImageRequest(String url, int maxWidth, int maxHeight) {
        this.url = url;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    public boolean isValidRequest() {
        // TextUtils.isEmpty covers both null and "", so new KSDefaultImageRequest(null) and new
        // KSDefaultImageRequest("") both report invalid; the bounds are not checked.
        return !TextUtils.isEmpty(url);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getMaxWidth() {
        return maxWidth;
    }

    @Override
    public int getMaxHeight() {
        return maxHeight;
    }
}
