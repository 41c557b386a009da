/*
 * Drives the registration screen. It checks the form fields, flags or clears errors on the view,
 * and registers the account through the VPN connection when every check passes and the network is
 * up. A successful registration replaces the stored credentials with the new user's and then
 * fetches that user's teams before the view is told registration is complete. Both network
 * requests share one CompositeDisposable, so unsubscribe cancels whichever is still running. It
 * also reads an email from an opened link and passes profile image picking and cropping to the
 * image utilities.
 */
package com.dordezo.businessvpn.register;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.ConnectionUtil;
import com.dordezo.businessvpn.utils.ImgUtils;
import com.dordezo.businessvpn.utils.RxUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.inject.Inject;

public class RegisterPresenter implements RegisterContract.Presenter {

    private RegisterContract.View mView;
    /**
     * Holds the registration and teams subscriptions. After unsubscribe has disposed it, RxJava
     * disposes anything added later at once, so this presenter cannot start new requests after
     * that.
     */
    private CompositeDisposable mCompositeDisposable;
    private VpnConnection mVpnConnection;
    private VpnSdkManager mVpnSdkManager;
    private ConnectionUtil mConnectionUtil;

    @Inject
    RegisterPresenter(RegisterContract.View mView, VpnConnection mVpnConnection, VpnSdkManager mVpnSdkManager, ConnectionUtil connectionUtil) {
        this.mView = mView;
        mCompositeDisposable = new CompositeDisposable();
        this.mVpnConnection = mVpnConnection;
        this.mVpnSdkManager = mVpnSdkManager;
        mConnectionUtil = connectionUtil;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        mCompositeDisposable.clear();
        mCompositeDisposable.dispose();
    }

    @Override
    public void afterEmailInput(int length) {
        // Only clears the flag. A zero length leaves whatever error state register last set, so
        // errors are set again only on the next submit; the four methods below work the same way.
        if (length > 0) {
            mView.setEmailError(false);
        }
    }

    @Override
    public void afterFirstNameInput(int length) {
        if (length > 0) {
            mView.setFirstNameError(false);
        }
    }

    @Override
    public void afterLastNameInput(int length) {
        if (length > 0) {
            mView.setLastNameError(false);
        }
    }

    @Override
    public void afterPasswordInput(int length) {
        if (length > 0) {
            mView.setPasswordError(false);
        }
    }

    @Override
    public void afterRepeatPasswordInput(int length) {
        if (length > 0) {
            mView.setRepeatPasswordError(false);
        }
    }

    /**
     * The teams are stored on the current user before the view hears about completion. On error
     * the user keeps the teams that registration fetched, and the view still hears about
     * completion, since the account exists and is signed in.
     */
    @Override
    public void getTeamsAndServers() {
        mCompositeDisposable.add(RxUtils.wrapAsync(mVpnConnection.getUserTeams())
                .subscribe(teams -> {
                    mVpnSdkManager.getUser().setTeams(teams);
                    mView.onRegistrationCompleted();
                }, throwable -> {
                    throwable.printStackTrace();
                    mView.onRegistrationCompleted();
                }));
    }

    @Override
    public void chooseProfileImg(Fragment fragment, String title) {
        ImgUtils.pickImg(fragment, title);
    }

    @Override
    public void setImage(File file) {
        if (file != null) {
            mView.setImage(file);
        }
    }

    @Override
    public void cropImage(File file, Activity activity) {
        // Asks for external storage write permission, then opens the crop screen with the file's
        // Uri and the cache directory path. This subscription is not added to the composite
        // disposable, so unsubscribe does not cancel it.
        RxPermissions permissions = new RxPermissions(activity);
        permissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> ImgUtils.startCropImageActivity(activity, Uri.fromFile(file), activity.getCacheDir().toString()),
                        throwable -> throwable.printStackTrace());
    }

    @Override
    public boolean isConnect() {
        // Shows the network error itself, so callers only need to stop when this returns false.
        if (!mConnectionUtil.networkEnabled()) {
            mView.showNetworkConnectionError();
            return false;
        }
        return true;
    }

    @Override
    public void readLink(String dataString) {
        if (TextUtils.isEmpty(dataString)) return;
        try {
            // Decoding comes first so that an encoded slash counts as a separator: "a%2Fb%2Fname"
            // becomes "a/b/name" and yields "name".
            String code = URLDecoder.decode(dataString, "UTF-8");
            // Keeps the text after the last slash. With no slash lastIndexOf gives -1, so the
            // whole decoded string is used.
            String mail = code.substring(code.lastIndexOf("/") + 1, code.length());
            mView.setMailFromLink(mail);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void register(String email, String firstName, String lastName, String password, String repeatPassword) {
        // Without a network nothing is checked or flagged; the view only gets the connection
        // error.
        if (!isConnect()) return;
        // Every check below runs even after one fails, so the view flags all bad fields in one
        // pass.
        boolean isValid = true;
        if (TextUtils.isEmpty(email)) {
            isValid = false;
            mView.setEmailError(true);
        }
        if (TextUtils.isEmpty(firstName)) {
            isValid = false;
            mView.setFirstNameError(true);
        }
        if (TextUtils.isEmpty(lastName)) {
            isValid = false;
            mView.setLastNameError(true);
        }
        // Six characters is the minimum: "12345" is flagged and "123456" passes.
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            isValid = false;
            mView.setPasswordError(true);
        }
        if (TextUtils.isEmpty(repeatPassword) || repeatPassword.length() < 6) {
            isValid = false;
            mView.setRepeatPasswordError(true);
        }
        // Checked apart from the length rules, so "abcdef" and "abcdeg" get only the mismatch
        // error.
        if (!password.equals(repeatPassword)) {
            isValid = false;
            mView.setPasswordsNotMatchError(true);
        }
        if (isValid) {
            mView.showProgress();
            // doAfterTerminate hides the progress shown just above once the request ends, on
            // success or failure.
            mCompositeDisposable.add(RxUtils.wrapAsync(mVpnConnection.registerUser(email, password, firstName, lastName))
                            .doAfterTerminate(() -> mView.hideProgress())
                            .subscribe(user -> {
                                // Old stored credentials are cleared before the new user is set
                                // and saved, so nothing from a previous account is left.
                                mVpnSdkManager.removeUserCredentials();
                                mVpnSdkManager.setUser(user);
                                mVpnSdkManager.saveLastLogedUserLogin(email);
                                // The saved credentials come from the returned user, not from the
                                // form; the typed email is saved on its own as the last login.
                                mVpnSdkManager.saveUserCredentials(user.getLogin(), user.getPassword());
                                // The view hears of completion from the teams request, not here,
                                // so the screen stays until the teams arrive or fail.
                                getTeamsAndServers();
                            }, throwable -> {
                                mView.onRegistrationError();
                                throwable.printStackTrace();
                            })
            );
        }
    }
}
