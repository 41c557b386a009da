/*
 * Pairs a result code with the loaded Bitmap; the message starts null, and success is judged by
 * the code alone.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.protocol;

import android.graphics.Bitmap;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSImageResponse;

public class KSDefaultImageResponse extends KSDefaultResponse implements KSImageResponse {

    private final Bitmap bitmap;

    public KSDefaultImageResponse(int responseCode, Bitmap bitmap) {
        super(responseCode);
        this.bitmap = bitmap;
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }
}
