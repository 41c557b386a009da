/*
 * Checks the old, new and repeated passwords typed in the view. When they pass and the network is
 * up, it runs the server-side change through the interactor, showing progress while the request
 * runs and a success or error dialog when it ends. Field errors are set only by changePassword,
 * and the after*Input callbacks clear them once a field is non-empty. mIsChanging is true from the
 * start of a request until it terminates. The subscription lives in a CompositeDisposable that
 * unsubscribe() clears and disposes.
 */
package com.dordezo.businessvpn.account.changePassword;

import android.text.TextUtils;

import com.dordezo.businessvpn.utils.ConnectionUtil;
import com.dordezo.businessvpn.utils.RxUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.regex.Pattern;

import javax.inject.Inject;

public class ChangePasswordPresenter implements ChangePasswordContract.Presenter {
    private ChangePasswordContract.View mView;
    private ChangePasswordInteractor mInteractor;
    private CompositeDisposable mCompositeDisposable;
    private ConnectionUtil mConnectionUtil;
    // At least 8 printable ASCII characters
    private static final Pattern VALID_PASS_REGEX =
            Pattern.compile("^[ -~]{8,}$", Pattern.CASE_INSENSITIVE);
    private boolean mIsChanging;

    @Inject
    public ChangePasswordPresenter(ChangePasswordContract.View view,
                                   ChangePasswordInteractor interactor,
                                   ConnectionUtil connectionUtil) {
        mView = view;
        mInteractor = interactor;
        mCompositeDisposable = new CompositeDisposable();
        mConnectionUtil = connectionUtil;
    }

    @Override
    public void subscribe() {
    }

    /**
     * After dispose() the composite immediately disposes anything added later, so a changePassword
     * call made after this delivers no results.
     */
    @Override
    public void unsubscribe() {
        mCompositeDisposable.clear();
        mCompositeDisposable.dispose();
    }

    /**
     * Besides the regex (8 or more characters, each from space to tilde), the password must not
     * start or end with a space. For " abcdefgh", trim() yields "abcdefgh", which differs from the
     * input, so it fails; "abcdefg" fails the regex with only 7 characters.
     */
    private boolean isPasswordValid(String password) {
        return VALID_PASS_REGEX.matcher(password).matches() && (password.trim().equals(password));
    }

    @Override
    public void afterOldPasswordInput(int length) {
        // Only clears the error; an empty field raises no error here.
        if (length > 0) {
            mView.setOldPasswordError(false);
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

    @Override
    public void changePassword(String oldPass, String newPass, String repeatPass) {
        // All four checks run before returning, so every faulty field is marked at once. For
        // example, old="", new="abc", repeat="abc" marks the old and new fields but not the
        // mismatch.
        boolean isValidInputs = true;
        if (TextUtils.isEmpty(oldPass)) {
            mView.setOldPasswordError(true);
            isValidInputs = false;
        }
        if (TextUtils.isEmpty(newPass) || newPass.length() < 8) {
            mView.setPasswordError(true);
            isValidInputs = false;
        }
        if (TextUtils.isEmpty(repeatPass)) {
            mView.setRepeatPasswordError(true);
            isValidInputs = false;
        }
        if (!newPass.equals(repeatPass)) {
            mView.setPasswordsNotMatchError(true);
            isValidInputs = false;
        }
        if (!isValidInputs) return;

        // Reached only when the new password has 8 or more characters and equals the repeat. This
        // check catches characters outside space..tilde or leading and trailing spaces, and
        // reports them as one general validation error.
        if (!isPasswordValid(newPass)) {
            mView.showErrorValidation();
            return;
        }

        // No request is made without a network; the keyboard is hidden before the error is shown.
        if (!mConnectionUtil.networkEnabled()) {
            mView.hideKeyboard();
            mView.showNetworkConnectionError();
            return;
        }

        mView.showProgress();
        mIsChanging = true;

        // doOnTerminate runs on both completion and error, before the subscriber's callbacks, so
        // progress is hidden and mIsChanging is reset either way. On success, the new password is
        // saved locally only after the server has accepted it.
        mCompositeDisposable.add(RxUtils.wrapAsync(mInteractor.changePassword(oldPass, newPass))
                .doOnTerminate(() -> {
                    mView.hideProgress();
                    mIsChanging = false;
                })
                .subscribe(
                        () -> {
                            mInteractor.saveNewPassword(newPass);
                            mView.showSuccessDialog();
                        },
                        error -> {
                            mView.showErrorDialog(error.getMessage());
                            error.printStackTrace();
                        })
        );
    }

    @Override
    public boolean isChanging() {
        return mIsChanging;
    }
}
