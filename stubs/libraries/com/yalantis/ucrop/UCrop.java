/*
 * Stand-in for uCrop's UCrop (com.yalantis.ucrop), which no registry serves. Only the members the
 * app calls: of(..).withOptions(..).withAspectRatio(..).start(activity) opens UCropActivity for
 * REQUEST_CROP, and getOutput reads the destination Uri back from its result.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class UCrop {

    /**
     * This stub fixes the value at 4301, whereas uCrop's REQUEST_CROP is 69, so result codes
     * matched against this constant see 4301.
     */
    public static final int REQUEST_CROP = 4301;

    static final String EXTRA_INPUT_URI = "crop.source";
    static final String EXTRA_OUTPUT_URI = "crop.destination";
    static final String EXTRA_ASPECT_RATIO_X = "crop.ratio_x";
    static final String EXTRA_ASPECT_RATIO_Y = "crop.ratio_y";
    static final String EXTRA_STATUS_BAR_COLOR = "crop.status_bar_color";
    static final String EXTRA_TOOLBAR_COLOR = "crop.title_bar_color";
    static final String EXTRA_ACTIVE_WIDGET_COLOR = "crop.button_color";

    private final Intent mCropIntent = new Intent();

    private UCrop(Uri source, Uri destination) {
        mCropIntent.putExtra(EXTRA_INPUT_URI, source);
        mCropIntent.putExtra(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        mCropIntent.putExtra(EXTRA_ASPECT_RATIO_X, x);
        mCropIntent.putExtra(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop withOptions(Options options) {
        mCropIntent.putExtras(options.mOptionBundle);
        return this;
    }

    public void start(Activity activity) {
        mCropIntent.setClass(activity, UCropActivity.class);
        activity.startActivityForResult(mCropIntent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static class Options {

        private final Bundle mOptionBundle = new Bundle();

        public void setStatusBarColor(int color) {
            mOptionBundle.putInt(EXTRA_STATUS_BAR_COLOR, color);
        }

        public void setToolbarColor(int color) {
            mOptionBundle.putInt(EXTRA_TOOLBAR_COLOR, color);
        }

        public void setActiveWidgetColor(int color) {
            mOptionBundle.putInt(EXTRA_ACTIVE_WIDGET_COLOR, color);
        }
    }
}
