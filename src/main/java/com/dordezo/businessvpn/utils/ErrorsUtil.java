/*
 * Shows a message either as a short Toast or as a long Snackbar with a given background colour,
 * and checks text against Constants.VALID_EMAIL_REGEX.
 */
package com.dordezo.businessvpn.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.widget.Toast;

public class ErrorsUtil {

    public static void showToastError(@NonNull Context context, @NonNull String message){
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showError(@NonNull String message, @NonNull CoordinatorLayout coordinatorLayout, int colorBg){
        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, message, Snackbar.LENGTH_LONG);
        // colorBg must be a resolved colour int, not a resource id, because it goes straight to
        // setBackgroundColor.
        snackbar.getView().setBackgroundColor(colorBg);
        snackbar.show();
    }

    public static boolean emailChecked(String email){
        return Constants.VALID_EMAIL_REGEX.matcher(email).matches();
    }

}
