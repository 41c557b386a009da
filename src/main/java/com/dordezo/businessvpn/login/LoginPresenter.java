/*
 * Drives the login screen by checking network state and input, then asking the VPN connection to
 * authorize the user. On success it stores the returned user and credentials in the SDK manager
 * and checks that the account is a business user before it reports success to the view. Each async
 * call is wrapped by RxUtils.wrapAsync, and its subscription goes into one CompositeDisposable,
 * which unsubscribe clears and disposes. logIn and restorePassword both start with isConnect, so
 * neither sends a request while the network is off. Every outcome reaches the view as an error
 * flag, a dialog or a completion call.
 */
package com.dordezo.businessvpn.login;

import android.text.TextUtils;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.ConnectionUtil;
import com.dordezo.businessvpn.utils.ErrorsUtil;
import com.dordezo.businessvpn.utils.RxUtils;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

public class LoginPresenter implements LoginContract.Presenter {

    private LoginContract.View mView;
    /**
     * Holds every subscription this presenter starts, so unsubscribe can cancel them together.
     */
    private CompositeDisposable mCompositeDisposable;
    private VpnConnection mVpnConnection;
    private VpnSdkManager mVpnSdkManager;
    private ConnectionUtil mConnectionUtil;

    @Inject
    public LoginPresenter(LoginContract.View view, VpnConnection vpnConnection, VpnSdkManager sdkManager,
                          ConnectionUtil connectionUtil) {
        mView = view;
        mCompositeDisposable = new CompositeDisposable();
        mVpnConnection = vpnConnection;
        mVpnSdkManager = sdkManager;
        mConnectionUtil = connectionUtil;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // clear cancels pending work. dispose then makes the container dispose anything added
        // later, so a logIn after unsubscribe is cancelled at once.
        mCompositeDisposable.clear();
        mCompositeDisposable.dispose();
    }

    @Override
    public void logIn(String login, String password) {
        // Without a network, isConnect has already shown the error, so nothing else is validated.
        if (!isConnect()) {
            return;
        }

        // All checks run rather than stopping at the first, so an empty login and an empty
        // password are both flagged in one pass.
        boolean isValid = true;

        if (TextUtils.isEmpty(login)) {
            mView.setLoginError(true);
            isValid = false;
        } else if (!TextUtils.isEmpty(login) && !ErrorsUtil.emailChecked(login)) {
            mView.setBadLoginError(true);
            isValid = false;
        }

        if (TextUtils.isEmpty(password)) {
            mView.setPasswordError(true);
            isValid = false;
        }

        if (isValid) {
            mView.showProgress();
            mCompositeDisposable.add(
                    RxUtils.wrapAsync(mVpnConnection.authorizeUser(login, password))
                            .subscribe(user -> {
                                // On success it stores the user, remembers the typed login for
                                // checkLastKnownUser and saves the credentials taken from the
                                // returned user. Progress stays visible while checkIsBvpnUser
                                // runs, and that call hides it.
                                mVpnSdkManager.setUser(user);
                                mVpnSdkManager.saveLastLogedUserLogin(login);
                                mVpnSdkManager.saveUserCredentials(user.getLogin(), user.getPassword());
                                checkIsBvpnUser(login);
                            }, error -> {
                                mView.hideProgress();
                                // The error is cast to KSException, and its response code picks
                                // the message. 302 shows the login/password error, 361 opens the
                                // forgot-password dialog for this login, and 111 shows the
                                // no-bvpn-user error. Any other code shows the exception message.
                                KSException ksException = (KSException) error;
                                int responseCode = ksException.getResponse().getResponseCode();
                                if (responseCode == 302) {
                                    mView.showLoginPasswordError();
                                } else if (responseCode == 361) {
                                    mView.showForgotPasswordDialog(login);
                                } else if (responseCode == 111) {
                                    mView.showNoBvpnUserError();
                                } else {
                                    mView.onLoginError(ksException.getMessage());
                                }
                            }));
        }
    }

    @Override
    public void checkIsBvpnUser(String login) {
        // doAfterTerminate hides the progress on both success and error. A confirmed user
        // completes the login; a refusal or an error shows the no-bvpn-user message.
        mCompositeDisposable.add(
                RxUtils.wrapAsync(mVpnConnection.isUserBvpnUser(login))
                        .doAfterTerminate(() -> mView.hideProgress())
                        .subscribe(isUserBvpn -> {
                            if (isUserBvpn) {
                                mView.onLoginCompleted();
                            } else {
                                mView.showNoBvpnUserError();
                            }
                        }, error -> {
                            error.printStackTrace();
                            mView.showNoBvpnUserError();
                        }));
    }

    @Override
    public boolean isConnect() {
        // Shows the network error itself, so callers only have to return when this gives false.
        if (!mConnectionUtil.networkEnabled()) {
            mView.showNetworkConnectionError();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void restorePassword(String login) {
        if (!isConnect()) {
            return;
        }

        // Recovery needs a well-formed email. When the check fails, the password error is cleared
        // so only the login field is marked.
        if (TextUtils.isEmpty(login) || !ErrorsUtil.emailChecked(login)) {
            mView.setBadLoginError(true);
            mView.setPasswordError(false);
            return;
        }

        mView.showProgress();
        mCompositeDisposable.add(
                RxUtils.wrapAsync(mVpnConnection.recoverUserPassword(login))
                        .doOnTerminate(() -> mView.hideProgress())
                        .subscribe(
                                () -> mView.showForgotPasswordDialog(login),
                                error -> {
                                    KSException ksException = (KSException) error;
                                    // Code 504 shows the general recovery error, and every other
                                    // code shows the already-sent message.
                                    if (ksException.getResponse().getResponseCode() == 504) {
                                        mView.showForgotPasswordDialogError();
                                    } else {
                                        mView.showForgotPasswordDialogErrorAlreadySent();
                                    }
                                    error.printStackTrace();
                                }));
    }

    @Override
    public void checkLastKnownUser() {
        String lastKnownUserLogin = mVpnSdkManager.getLastKnownUserLogin();

        // TextUtils.isEmpty treats null and empty alike, so a missing stored login leaves the
        // field untouched.
        if (!TextUtils.isEmpty(lastKnownUserLogin)) {
            mView.setLastKnownUserLogin(lastKnownUserLogin);
        }
    }

    @Override
    public void afterLoginInput(int length) {
        // Only a positive length clears the error. Zero or a negative value leaves the current
        // state.
        if (length > 0) {
            mView.setLoginError(false);
        }
    }

    @Override
    public void afterPasswordInput(int length) {
        // As in afterLoginInput, only a positive length clears the password error.
        if (length > 0) {
            mView.setPasswordError(false);
        }
    }
}
