/*
 * Loads bitmaps through the KSTransport's image requests. Both loadImage overloads reject an empty
 * URL with error code 502, build a KSImageRequest with or without a target width and height, and
 * pass it to sendImageRequest. sendImageRequest turns a response without a bitmap into an
 * exception with code 1000. The Async overloads wrap these blocking calls in Callables submitted
 * to a VPNUAsyncClient built on a cached thread pool. They pass along the optional callback and
 * return the client's Future.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.managers.services;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.managers.services.KSImageLoader;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSImageRequest;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSImageResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequestBuilder;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSTransport;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.VPNUAsyncClient;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.VPNUCallback;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * This is reference implementation of KSImageLoader
 */
public class KSDefaultImageLoader implements KSImageLoader {
    private static final String LOG_TAG = KSDefaultImageLoader.class.getSimpleName();

    private KSTransport transport;
    private final KSRequestBuilder requestBuilder;
    private VPNUAsyncClient client;

    public KSDefaultImageLoader(KSTransport transport) {
        this.transport = transport;
        requestBuilder = transport.getRequestBuilder();

        // A cached pool lets several image loads run on separate threads at once, unlike the
        // authorizer's single-thread executor.
        ExecutorService executor = Executors.newCachedThreadPool();
        client = new VPNUAsyncClient(executor);

    }

    @NonNull
    private Bitmap sendImageRequest(@NonNull KSImageRequest request) throws KSException {
        KSImageResponse response = transport.sendImageRequest(request);
        // A null bitmap becomes the transport's localized exception for code 1000, so a normal
        // return from this method always hands back the non-null bitmap.
        if (response.getBitmap() == null) {
            throw transport.getLocalizedException(1000);
        } else {
            return response.getBitmap();
        }
    }

    @Override
    public Bitmap loadImage(@NonNull String url) throws KSException {
        Log.v(LOG_TAG, "loadImage " + url);
        // A null or empty URL fails with code 502 before any request is built; the error log is
        // written only by this overload.
        if (TextUtils.isEmpty(url)) {
            Log.e(LOG_TAG, "icon must be not null!");
            throw transport.getLocalizedException(502);
        }

        return sendImageRequest(requestBuilder.buildImageRequest(url));
    }

    @Override
    public Bitmap loadImage(@NonNull String url, int width, int height) throws KSException {
        Log.v(LOG_TAG, "loadImage " + url);
        if (TextUtils.isEmpty(url)) {
            throw transport.getLocalizedException(502);
        } else {
            // Width and height are passed through unchecked, so zero or negative values reach
            // buildImageRequest as given.
            return sendImageRequest(requestBuilder.buildImageRequest(url, width, height));
        }
    }

    @Override
    public Future<Bitmap> loadImageAsync(@NonNull final String url, final int width, final int height, @Nullable VPNUCallback<Bitmap> callback) {
        return client.submitTask(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws KSException {
                // Runs the sized loadImage, including its URL check, on the client's pool; a
                // KSException surfaces through the Future and callback handling of the client.
                return loadImage(url, width, height);
            }
        }, callback);
    }

    @Override
    public Future<Bitmap> loadImageAsync(@NonNull final String url, @Nullable VPNUCallback<Bitmap> callback) {
        return client.submitTask(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws KSException {
                return loadImage(url);
            }
        }, callback);
    }


}
