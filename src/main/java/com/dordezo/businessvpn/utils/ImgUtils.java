/*
 * Drives a profile-picture flow: pickImg opens the EasyImage chooser with gallery from a fragment,
 * and startCropImageActivity launches uCrop on a given image Uri. The two calls share no state
 * here, so the caller carries the picked Uri into the crop call.
 */
package com.dordezo.businessvpn.utils;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.dordezo.businessvpn.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;

import pl.aprilapps.easyphotopicker.EasyImage;

public class ImgUtils {

    private static final String CROP_PROFILE_IMG_NAME = "profile_img.jpg";

    public static void pickImg(Fragment pickFragment, String dialogTitle){
        EasyImage.openChooserWithGallery(pickFragment, dialogTitle, 0);
    }

    public static void startCropImageActivity(@NonNull Activity activity, @NonNull Uri resource, @NonNull String folderPath){
        UCrop.Options ucropOptions = new UCrop.Options();
        int activeWidgetColor;
        // From API 23 Context.getColor resolves a colour directly, and older versions fall back to
        // Resources.getColor, which is deprecated on newer ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ucropOptions.setStatusBarColor(activity.getColor(R.color.colorPrimaryDark));
            ucropOptions.setToolbarColor(activity.getColor(R.color.colorMainBlue));
            activeWidgetColor = activity.getColor(R.color.colorAccent);
        } else {
            //noinspection deprecation
            ucropOptions.setStatusBarColor(activity.getResources().getColor(R.color.colorPrimaryDark));
            //noinspection deprecation
            ucropOptions.setToolbarColor(activity.getResources().getColor(R.color.colorMainBlue));
            //noinspection deprecation
            activeWidgetColor = activity.getResources().getColor(R.color.colorAccent);
        }
        ucropOptions.setActiveWidgetColor(activeWidgetColor);
        // Every crop writes to the same file name in folderPath, so a new crop replaces the last
        // one there; the 1:1 ratio forces a square result.
        UCrop.of(resource, Uri.fromFile(new File(folderPath, CROP_PROFILE_IMG_NAME)))
                .withOptions(ucropOptions)
                .withAspectRatio(1, 1)
                .start(activity);
    }
}
