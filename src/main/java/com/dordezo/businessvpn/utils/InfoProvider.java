/*
 * Reports device, app and locale details as strings taken from Build, the Context and system
 * settings, each read fresh on every call. The held Context supplies the package name, content
 * resolver and window manager, so it must stay usable as long as this object is.
 */
package com.dordezo.businessvpn.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

public class InfoProvider {

    private Context mContext;

    public InfoProvider(Context context) {
        this.mContext = context;
    }

    @NonNull
    public String getDeviceName() {
        return Build.MODEL;
    }

    @NonNull
    public String getAppBundleId() {
        return "Android@" + mContext.getPackageName();
    }

    @NonNull
    public String getAppVersion() {
        return "1.21";
    }

    @NonNull
    public String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    @NonNull
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @NonNull
    public String getDeviceId() {
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @NonNull
    public String getTimeZone() {
        final Calendar cal = Calendar.getInstance();
        // Pattern Z gives the current offset from UTC as sign, hours and minutes, for example
        // +0300 for three hours ahead, and the English locale keeps the digits plain ASCII.
        return new SimpleDateFormat("Z", new Locale("en")).format(cal.getTime());
    }

    @NonNull
    public String getLocale() {
        // Joins language and country with an underscore, so en and US give en_US, and a locale
        // without a country leaves a trailing underscore.
        return Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
    }

    @NonNull
    public String getScreenSize() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        int width = 0, height = 0;
        display.getSize(size);
        width = size.x;
        height = size.y;
        JSONObject screenSize = new JSONObject();
        try {
            screenSize.put("width", width);
            screenSize.put("height", height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Yields JSON such as {"width":1080,"height":1920}. getSize leaves out some system
        // decoration, so the values can be smaller than the physical screen.
        return screenSize.toString();
    }
}
