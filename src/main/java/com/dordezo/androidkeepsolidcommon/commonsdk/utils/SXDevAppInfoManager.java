package com.dordezo.androidkeepsolidcommon.commonsdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.TimeZone;

/**
 * Device facts sent with every request. init must run first (KSFacade.prepare does it).
 */
public class SXDevAppInfoManager {
    private static final String PLATFORM = "android";

    private static Context context;

    public static void init(Context context) {
        SXDevAppInfoManager.context = context.getApplicationContext();
    }

    public static String deviceName() {
        return Build.MODEL;
    }

    public static String deviceID() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String platform() {
        return PLATFORM;
    }

    public static String osVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The device's offset from GMT now, for example "GMT+01:00".
     */
    public static String androidGMT() {
        TimeZone timeZone = TimeZone.getDefault();
        return timeZone.getDisplayName(timeZone.inDaylightTime(new java.util.Date()), TimeZone.SHORT);
    }
}
