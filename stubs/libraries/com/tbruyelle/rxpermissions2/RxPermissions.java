/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which no registry serves. Only the
 * members the app calls: request(..) emits true at once when the host already holds every
 * permission, otherwise it asks the host through a headless fragment of the (support) activity and
 * emits whether all were granted once the answer arrives.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

public class RxPermissions {

    private static final String FRAGMENT_TAG = "RxPermissions";

    private final Activity mActivity;

    public RxPermissions(@NonNull Activity activity) {
        mActivity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            if (Build.VERSION.SDK_INT < 23 || allGranted(permissions)) {
                return Observable.just(true);
            }
            FragmentManager manager = ((FragmentActivity) mActivity).getSupportFragmentManager();
            RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(FRAGMENT_TAG);
            if (fragment == null) {
                fragment = new RequestFragment();
                manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
            }
            return fragment.ask(permissions);
        });
    }

    private boolean allGranted(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Receives the host's answer to the permission request. */
    public static class RequestFragment extends Fragment {

        private static final int REQUEST_CODE = 42;

        private ReplaySubject<Boolean> mResult;

        Observable<Boolean> ask(String... permissions) {
            mResult = ReplaySubject.create();
            requestPermissions(permissions, REQUEST_CODE);
            return mResult;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || mResult == null) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            mResult.onNext(granted);
            mResult.onComplete();
        }
    }
}
