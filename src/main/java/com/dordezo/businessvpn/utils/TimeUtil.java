/*
 * Formats times for display: remaining seconds as whole days, and a millisecond epoch string as a
 * short date and time.
 */
package com.dordezo.businessvpn.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;

import com.dordezo.businessvpn.R;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TimeUtil {
    public static final String TIME_STAMP_TIME_ONLY = "MMM dd HH:mm";

    public static String getTimeLeftString(Context context, long time){
        Resources resources = context.getResources();
        if(time > 0) {
            // Days round down, so 90000 seconds shows 1 day, and zero or a negative time shows the
            // expired text.
            return String.format("%d %s", (int) TimeUnit.SECONDS.toDays(time),
                    resources.getString(R.string.S_DAYS));
        } else {
            return context.getString(R.string.S_SUBSCRIPTION_EXPIRED);
        }
    }

    public static String getTimeStampFromLong(String gmt5Time){
        // The string must hold epoch milliseconds, or parseLong throws NumberFormatException; the
        // device's time zone sets the shown time.
        return DateFormat.format(TIME_STAMP_TIME_ONLY, new Date(Long.parseLong(gmt5Time))).toString();
    }
}
