package com.dordezo.businessvpn.utils.storage;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.HashSet;
import java.util.Set;

/**
 * Key-value storage of the app over one SharedPreferences file. The Gson instance is kept for
 * the values that callers store as JSON.
 */
public class Storage {

    private static Storage sInstance;

    private final SharedPreferences mSharedPreferences;
    private final Gson mGson;

    Storage(SharedPreferences sharedPreferences, Gson gson) {
        mSharedPreferences = sharedPreferences;
        mGson = gson;
    }

    public static synchronized Storage getInstance(SharedPreferences sharedPreferences, Gson gson) {
        if (sInstance == null || sInstance.mSharedPreferences != sharedPreferences) {
            sInstance = new Storage(sharedPreferences, gson);
        }
        return sInstance;
    }

    public String getString(String key) {
        return mSharedPreferences.getString(key, null);
    }

    public void putString(String key, String value) {
        mSharedPreferences.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return mSharedPreferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        mSharedPreferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Returns a copy that callers may change; an absent key gives an empty set.
     */
    public Set<String> getStringSet(String key) {
        return new HashSet<>(mSharedPreferences.getStringSet(key, new HashSet<String>()));
    }

    public void putStringSet(String key, Set<String> values) {
        mSharedPreferences.edit().putStringSet(key, new HashSet<>(values)).apply();
    }

    public void clear() {
        mSharedPreferences.edit().clear().apply();
    }
}
