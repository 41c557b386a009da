/*
 * Drives autologin on the splash screen. subscribe restores the saved protocol id, then either
 * decrypts the saved password and logs in or sends the view to the login screen. A login is two
 * asynchronous calls, authorization and then a user check, and their subscriptions gather in one
 * CompositeDisposable that unsubscribe clears and disposes. openNotifications sets a flag so that
 * a successful login opens notifications instead of the VPN screen.
 */
package com.dordezo.businessvpn.splash;

import com.dordezo.businessvpn.sdk.User;
import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.RxUtils;
import com.dordezo.businessvpn.utils.encryption.KSAesCbcCryptoManager;
import com.dordezo.businessvpn.utils.storage.Storage;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

public class SplashPresenter implements SplashContract.Presenter {

    private CompositeDisposable mCompositeDisposable;
    private SplashContract.View mView;
    private Storage mStorage;
    private VpnConnection mVpnConnection;
    private VpnSdkManager mVpnSdkManager;
    /**
     * Never reset once set, so every later successful login in this presenter also opens
     * notifications.
     */
    private boolean mIsForNotifications;

    @Inject
    SplashPresenter(SplashContract.View view,
                    Storage storage,
                    VpnConnection vpnConnection,
                    VpnSdkManager vpnSdkManager) {
        mView = view;
        mCompositeDisposable = new CompositeDisposable();
        mStorage = storage;
        mVpnConnection = vpnConnection;
        mVpnSdkManager = vpnSdkManager;
    }

    @Override
    public void subscribe() {
        // Falls back to protocol id 0 when none was saved.
        mVpnConnection.setCurrentProtocolId(mStorage.getInt("CURRENT_PROTOCOL_ID_CONST", 0));
        if (mVpnSdkManager.userHasCredentials()) {
            // Reads the same keys that VpnSdkManager writes; the salt must be the one saved
            // together with this password.
            String decryptedPassword = KSAesCbcCryptoManager.decrypt(mStorage.getString("USER_PASSWORD_CONST"), mStorage.getString("SDK_SALT"));
            login(mStorage.getString("USER_LOGIN_CONST"), decryptedPassword);
        } else {
            mView.openLoginScreen();
        }
    }

    private void checkIsBvpnUser(User user) {
        // The user is set on the SDK manager, and credentials are saved again with a new salt,
        // only after this second call confirms the user. A refusal or an error shows onLoginError.
        mCompositeDisposable.add(RxUtils.wrapAsync(mVpnConnection.isUserBvpnUser(user.getLogin()))
                .subscribe(isBvpnUser -> {
                    if (user == null) {
                        mView.openLoginScreen();
                    } else if (!isBvpnUser) {
                        mView.onLoginError();
                    } else {
                        mVpnSdkManager.setUser(user);
                        mVpnSdkManager.saveUserCredentials(user.getLogin(), user.getPassword());
                        if (mIsForNotifications) {
                            mView.openNotifications();
                        } else {
                            mView.openVpnScreen();
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    mView.onLoginError();
                })
        );
    }

    @Override
    public void unsubscribe() {
        // After dispose, RxJava disposes anything added later at once, so a login started after
        // unsubscribe delivers no result.
        mCompositeDisposable.clear();
        mCompositeDisposable.dispose();
    }

    @Override
    public void login(String login, String password) {
        // A failed authorization goes straight to onLoginError; a success passes the user on to
        // checkIsBvpnUser.
        mCompositeDisposable.add(RxUtils.wrapAsync(mVpnConnection.authorizeUser(login, password))
                .subscribe(user -> checkIsBvpnUser(user), err -> mView.onLoginError())
        );
    }

    @Override
    public void logout() {
        // Clears only the saved credentials; the in-memory user on VpnSdkManager stays.
        mVpnSdkManager.removeUserCredentials();
    }

    @Override
    public void openNotifications() {
        // The flag is set before subscribe so the login it starts can read it.
        mIsForNotifications = true;
        subscribe();
    }
}
