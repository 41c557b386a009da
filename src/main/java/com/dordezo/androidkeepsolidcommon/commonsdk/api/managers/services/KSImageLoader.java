/*
 * Declares loading a bitmap by URL, either blocking or as a Future with a callback that may be
 * null. Each form has an overload taking a width and height, and the blocking ones throw
 * KSException.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.api.managers.services;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.VPNUCallback;

import java.util.concurrent.Future;

public interface KSImageLoader {

    Bitmap loadImage(@NonNull String url) throws KSException;

    Bitmap loadImage(@NonNull String url, int width, int height) throws KSException;

    Future<Bitmap> loadImageAsync(@NonNull String url, @Nullable VPNUCallback<Bitmap> callback);

    Future<Bitmap> loadImageAsync(@NonNull String url, int width, int height, @Nullable VPNUCallback<Bitmap> callback);
}
