/*
 * Presents the account screen by pushing the stored user image, email and name into the view,
 * starting image picking and cropping, and handling logout. Each action either reads from the
 * interactor and calls a view setter, or calls a helper with the given fragment or activity. The
 * view must therefore be ready before subscribe or the setter methods run. Logout adds an
 * asynchronous request to a shared disposable container, then clears local user data and leaves
 * the screen without waiting for that request.
 */
package com.dordezo.businessvpn.account;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.dordezo.businessvpn.utils.ImgUtils;
import com.dordezo.businessvpn.utils.RxUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;

import javax.inject.Inject;

public class AccountPresenter implements AccountContract.Presenter {

    private AccountContract.View mView;
    private AccountInteractor mInteractor;
    private CompositeDisposable mDisposable;

    @Inject
    AccountPresenter(AccountContract.View view, AccountInteractor interactor) {
        mView = view;
        mInteractor = interactor;
        mDisposable = new CompositeDisposable();
    }

    @Override
    public void subscribe() {
        // The image and email are read synchronously at subscribe time, and later changes reach
        // the view only if subscribe runs again.
        mView.setUserImage(mInteractor.getUserImage());
        mView.setUserEmail(mInteractor.getUserEmail());
    }

    @Override
    public void unsubscribe() {
    }

    @Override
    public void chooseProfileImg(Fragment fragment, String title) {
        ImgUtils.pickImg(fragment, title);
    }

    @Override
    @SuppressLint("CheckResult")
    public void cropImage(File imgFromSource, Activity activity) {
        RxPermissions rxPermission = new RxPermissions(activity);
        // The crop activity is started from the permission result callback, using the source file
        // as a file Uri and the activity's cache directory path as the last argument; errors from
        // the request are only printed.
        rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> ImgUtils.startCropImageActivity(activity,
                        Uri.fromFile(imgFromSource), activity.getCacheDir().toString()), Throwable::printStackTrace);
    }

    @SuppressLint("CheckResult")
    @Override
    public void logout() {
        // Progress is hidden by doOnComplete, so only a completed logout call hides it; an error
        // is just printed.
        mView.showProgress();
        mDisposable.add(
                RxUtils.wrapAsync(mInteractor.logout())
                        .doOnComplete(() -> mView.hideProgress())
                        .subscribe(
                                () -> {

                                },
                                throwable -> {
                                    throwable.printStackTrace();
                                }
                        )
        );
        // These calls run right after subscribing, so the user and credentials are cleared and the
        // login screen is opened while the logout request may still be running.
        mInteractor.removeUser();
        mInteractor.removeUserCredentials();
        mView.openLoginScreen();
        mView.closeActivity();
    }

    @Override
    public void setImage(File pictureFromSource) {
        // A null file is ignored, and the view keeps its current image.
        if (pictureFromSource != null) {
            mView.setImage(pictureFromSource);
        }
    }

    @Override
    public void setUserName() {
        mView.setUserName(mInteractor.getUserName());
    }

    @Override
    public void setVersion() {
        // The version label is a fixed string here rather than a value read from the app package.
        mView.setVersion("1.21");
    }

}
