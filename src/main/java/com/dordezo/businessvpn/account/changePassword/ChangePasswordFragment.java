/*
 * Renders the change-password form and forwards user actions to its presenter. Each text change
 * reports the field's length. The apply button or the Done key submits the three passwords unless
 * a change is already running. The presenter answers through the View methods, which toggle field
 * errors, show dialogs, a connection error or a progress overlay, and hide the keyboard.
 * setPresenter must run before onCreateView, which binds the views and then subscribes the
 * presenter.
 */
package com.dordezo.businessvpn.account.changePassword;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.dordezo.businessvpn.R;
import com.dordezo.businessvpn.utils.ErrorsUtil;
import com.dordezo.businessvpn.utils.dialogs.SimpleDialog;

public class ChangePasswordFragment extends Fragment implements ChangePasswordContract.View {

    @BindView(R.id.coordinator)
    CoordinatorLayout coordinatorLayout;

    @BindColor(R.color.colorErrorBackground)
    int errorColorBackground;

    @BindView(R.id.old_password_layout)
    TextInputLayout oldPasswordLayout;

    @BindView(R.id.password_layout)
    TextInputLayout passwordLayout;

    @BindView(R.id.repeat_password_layout)
    TextInputLayout repeatPasswordLayout;

    @BindView(R.id.old_password)
    EditText oldPassword;

    @BindView(R.id.password)
    EditText password;

    @BindView(R.id.repeat_password)
    EditText repeatPassword;

    @BindView(R.id.progress_layout)
    FrameLayout progressLayout;

    @BindString(R.string.S_CHANGE_PASSWORD_HEAD)
    String dialogTitle;

    @BindString(R.string.S_PASS_CHANGED)
    String dialogMsg;

    @BindString(R.string.S_ERROR)
    String dialogErrorTitle;

    @BindString(R.string.S_OK)
    String positiveBtnTxt;

    @BindString(R.string.S_INVALID_PASSWORD)
    String passwordError;

    @BindString(R.string.S_INVALID_REGISTER_PASSWORD)
    String newPasswordError;

    @BindString(R.string.S_INVALID_CONFIRMATION_PASSWORD)
    String passwordRepeatError;

    @BindString(R.string.S_PASSWORD_CONFIRMATION_DOES_NOT_MATCH)
    String passwordNotMatchError;

    @BindString(R.string.S_TRYING_TO_RECONNECT)
    String connectionError;

    private ChangePasswordContract.Presenter mPresenter;

    /**
     * The arguments are an empty Bundle, and nothing reads them in this code.
     */
    public static ChangePasswordFragment newInstance() {
        Bundle args = new Bundle();
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @OnTextChanged(R.id.old_password)
    void afterOldPasswordInput(CharSequence text) {
        // Fires on each text change of the field, and only the new length goes to the presenter.
        mPresenter.afterOldPasswordInput(text.length());
    }

    @Override
    public void setOldPasswordError(boolean isEnabled) {
        // setError shows the message, while setErrorEnabled(false) removes it.
        if (isEnabled) {
            oldPasswordLayout.setError(passwordError);
        } else {
            oldPasswordLayout.setErrorEnabled(false);
        }
    }

    @OnTextChanged(R.id.password)
    void afterPasswordInput(CharSequence text) {
        mPresenter.afterPasswordInput(text.length());
    }

    @Override
    public void setPasswordError(boolean isEnabled) {
        if (isEnabled) {
            passwordLayout.setError(newPasswordError);
        } else {
            passwordLayout.setErrorEnabled(false);
        }
    }

    @OnTextChanged(R.id.repeat_password)
    void afterRepeatPasswordInput(CharSequence text) {
        mPresenter.afterRepeatPasswordInput(text.length());
    }

    @Override
    public void setRepeatPasswordError(boolean isEnabled) {
        // This layout is shared with setPasswordsNotMatchError. Clearing either error clears
        // whichever message is showing, and a later setError call replaces the earlier text.
        if (isEnabled) {
            repeatPasswordLayout.setError(passwordRepeatError);
        } else {
            repeatPasswordLayout.setErrorEnabled(false);
        }
    }

    @Override
    public void setPasswordsNotMatchError(boolean isEnabled) {
        if (isEnabled) {
            repeatPasswordLayout.setError(passwordNotMatchError);
        } else {
            repeatPasswordLayout.setErrorEnabled(false);
        }
    }

    @Override
    public void setPresenter(ChangePasswordContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @OnClick(R.id.apply_btn)
    void onApplyClick() {
        // Skipped while a change is already running, so repeated taps or Done presses do not send
        // a second request.
        if (!mPresenter.isChanging()) {
            mPresenter.changePassword(
                    oldPassword.getText().toString(),
                    password.getText().toString(),
                    repeatPassword.getText().toString()
            );
        }
    }

    @OnEditorAction(R.id.repeat_password)
    boolean onCreateAction(int id) {
        // Done submits just like the apply button. Both paths return false, so the editor still
        // runs its default handling of the action.
        if (id == EditorInfo.IME_ACTION_DONE) {
            onApplyClick();
            return false;
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_change_password, container, false);
        // Views must be bound before subscribe(), since the presenter may call back into View
        // methods that touch them. mPresenter must already be set, or this throws
        // NullPointerException.
        ButterKnife.bind(this, root);
        mPresenter.subscribe();
        return root;
    }

    @Override
    public void showErrorValidation() {
        // Validation failures use the same error dialog, with a fixed message resource.
        showErrorDialog(getString(R.string.S_ERROR_PASS_ASCII));
    }

    @Override
    public void showErrorDialog(String msg) {
        // The OK callback does nothing, so the user stays on the form to correct the input.
        SimpleDialog.show(getActivity().getSupportFragmentManager(), dialogErrorTitle, msg, positiveBtnTxt, () -> {});
    }

    @Override
    public void showSuccessDialog() {
        // Confirming the success dialog closes the host activity.
        SimpleDialog.show(getActivity().getSupportFragmentManager(), dialogTitle, dialogMsg, positiveBtnTxt,
                () -> getActivity().finish());
    }

    @Override
    public void showNetworkConnectionError() {
        ErrorsUtil.showError(connectionError, coordinatorLayout, errorColorBackground);
    }

    @Override
    public void showProgress() {
        // VISIBLE and GONE are the only two states this code uses for the overlay.
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token of the repeat-password field identifies the window whose keyboard is
        // hidden.
        imm.hideSoftInputFromWindow(repeatPassword.getWindowToken(), 0);
    }
}
