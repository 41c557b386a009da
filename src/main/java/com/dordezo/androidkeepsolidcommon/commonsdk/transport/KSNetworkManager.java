/*
 * Lazily creates one process-wide manager that owns a Volley RequestQueue and an ImageLoader
 * backed by an in-memory LRU of bitmaps. init must run before addToRequestQueue or
 * cancelAllRequests, which use the queue directly; getImageLoader returns null until then.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.transport;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley request queue of the SDK and the image loader over it.
 */
public class KSNetworkManager {

    /**
     * Android's LruCache counts entries by default, so this keeps at most 20 bitmaps whatever
     * their byte size.
     */
    private static final int IMAGE_CACHE_SIZE = 20;

    private static KSNetworkManager mInstance;

    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private KSNetworkManager() {
    }

    public static synchronized KSNetworkManager getInstance() {
        if (mInstance == null) {
            mInstance = new KSNetworkManager();
        }
        return mInstance;
    }

    /**
     * The queue is made once; later calls keep it.
     */
    public synchronized void init(Context context) {
        if (requestQueue != null) {
            return;
        }
        // The application context keeps the long-lived queue from holding on to an Activity.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            private final LruCache<String, Bitmap> cache = new LruCache<>(IMAGE_CACHE_SIZE);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        requestQueue.add(request);
    }

    public void cancelAllRequests() {
        // The filter accepts every request, so all queued requests are cancelled, whatever their
        // tag.
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }
}
