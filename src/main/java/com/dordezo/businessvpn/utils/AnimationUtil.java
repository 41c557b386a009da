/*
 * Sets a duration on a caller-supplied Animation and starts it on a View, and the zoom-out variant
 * also reports the animation's end through an optional callback.
 */
package com.dordezo.businessvpn.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;

public class AnimationUtil {

    public static void animateRotation(@NonNull View view, int duration, @NonNull Animation animation){
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    public static void animateZoomOut(@NonNull View view, int duration, @NonNull Animation animation, @Nullable AnimationEndCallback endCallback){
        animation.setDuration(duration);
        // An Animation holds one listener, so this replaces any listener already set on it; only
        // onAnimationEnd does work.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A null callback is allowed, and then the end passes silently.
                if(endCallback != null){
                    endCallback.animationsEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    public interface AnimationEndCallback {

        void animationsEnd();

    }

}
