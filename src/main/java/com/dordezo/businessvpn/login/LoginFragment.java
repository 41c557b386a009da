/*
 * Login screen view. It binds its widgets and strings, forwards typing, the Done key and button
 * taps to the presenter, and shows what the presenter reports as field errors, ErrorsUtil messages
 * in the coordinator layout, dialogs or a progress overlay. The presenter must be set through
 * setPresenter before onCreateView, which calls it to check the connection and to fill in the last
 * known login. A completed login opens the VPN screen and finishes the host activity.
 */
package com.dordezo.businessvpn.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.dordezo.businessvpn.Navigator;
import com.dordezo.businessvpn.R;
import com.dordezo.businessvpn.utils.ErrorsUtil;
import com.dordezo.businessvpn.utils.dialogs.SimpleDialog;

public class LoginFragment extends Fragment implements LoginContract.View {

    @BindView(R.id.coordinator)
    CoordinatorLayout coordinatorLayout;

    @BindView(R.id.progress_layout)
    View progressLayout;

    @BindView(R.id.login_layout)
    TextInputLayout loginLayout;

    @BindView(R.id.login)
    EditText login;

    @BindView(R.id.password_layout)
    TextInputLayout passwordLayout;

    @BindView(R.id.password)
    EditText password;

    @BindColor(R.color.colorErrorBackground)
    int errorColorBackground;

    @BindString(R.string.S_DORDEZO_ID_EMPTY)
    String loginError;

    @BindString(R.string.S_INVALID_PASSWORD)
    String passwordError;

    @BindString(R.string.S_ERROR)
    String dialogTitle;

    @BindString(R.string.S_TOO_MUCH_MAIL)
    String dialogMessage;

    @BindString(R.string.S_INVALID_EMAIL)
    String dialogError;

    @BindString(R.string.S_TRYING_TO_RECONNECT)
    String connectionError;

    @BindString(R.string.S_ANDROID_ERROR_ALREADY_SENT)
    String dialogErrorAlreadySent;

    @BindString(R.string.S_OK)
    String dialogPositiveBtn;

    @BindString(R.string.S_INVALID_LOGIN_OR_PASSWORD)
    String wrongCredentials;

    @BindString(R.string.S_INVALID_USERNAME_SERV)
    String wrongEmail;

    @BindString(R.string.S_HAS_NO_INVITE_ERROR)
    String noBvpnUserError;

    @BindString(R.string.S_ERROR)
    String errorTitle;

    /**
     * Null until setPresenter runs, yet every text watcher, click handler and onCreateView
     * dereference it.
     */
    private LoginContract.Presenter mPresenter;

    public LoginFragment() {
        // Requires empty public constructor
    }

    /**
     * Attaches an empty arguments bundle, so getArguments() is non-null for this fragment.
     */
    public static LoginFragment newInstance() {
        Bundle args = new Bundle();
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the dialog in the fragment manager this fragment belongs to, with a fixed error title
     * and an OK callback that does nothing, so dismissing it has no further effect.
     */
    private void showDialog(String dialogMessage) {
        SimpleDialog.show(getFragmentManager(), dialogTitle, dialogMessage, dialogPositiveBtn, () -> {});
    }

    @Override
    public void setBadLoginError(boolean isError) {
        // Clearing calls setErrorEnabled(false), which turns error display off entirely instead of
        // just blanking the text.
        if (isError) {
            loginLayout.setError(wrongEmail);
        } else {
            loginLayout.setErrorEnabled(false);
        }
    }

    @Override
    public void setLastKnownUserLogin(String login) {
        // setText fires the login text watcher, so the presenter also receives afterLoginInput
        // with the new length.
        this.login.setText(login);
    }

    @Override
    public void setLoginError(boolean isError) {
        if (isError) {
            loginLayout.setError(loginError);
        } else loginLayout.setErrorEnabled(false);
    }

    @Override
    public void setPasswordError(boolean isError) {
        if (isError) {
            passwordLayout.setError(passwordError);
        } else passwordLayout.setErrorEnabled(false);
    }

    @Override
    public void showForgotPasswordDialog(String maskedEmail) {
        // dialogMessage is used as a format string, so the masked email fills its placeholder.
        // String.format ignores extra arguments, so a message without a placeholder leaves the
        // email out.
        showDialog(String.format(dialogMessage, maskedEmail));
    }

    @Override
    public void showForgotPasswordDialogError() {
        showDialog(dialogError);
    }

    @Override
    public void showForgotPasswordDialogErrorAlreadySent() {
        showDialog(dialogErrorAlreadySent);
    }

    @OnTextChanged(R.id.login)
    void afterLoginInput(CharSequence text) {
        // Fires on every change, including programmatic ones, and passes only the length to the
        // presenter.
        mPresenter.afterLoginInput(text.length());
    }

    @OnTextChanged(R.id.password)
    void afterPasswordInput(CharSequence text) {
        mPresenter.afterPasswordInput(text.length());
    }

    @OnEditorAction(R.id.password)
    boolean onPasswordAction(int actionId) {
        // Only the Done action triggers sign-in. Returning false leaves the action unconsumed, so
        // the editor's default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onSingInBtnClick();
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, root);

        // Both calls come after bind, so any view callback they trigger finds the bound widgets.
        mPresenter.isConnect();
        mPresenter.checkLastKnownUser();

        return root;
    }

    @OnClick(R.id.forgot_password)
    void onForgotPasswordClick() {
        // Sends the login text untrimmed, unlike sign-in.
        mPresenter.restorePassword(login.getText().toString());
    }

    @Override
    public void onLoginCompleted() {
        Navigator.openVpnActivity(getActivity());
        // Finishing the activity takes the login screen out of the task once the VPN screen is
        // opened.
        getActivity().finish();
    }

    @Override
    public void onLoginError(String message) {
        // Uses the child fragment manager and the caller's message, whereas showDialog uses the
        // enclosing manager and fixed strings.
        SimpleDialog.show(getChildFragmentManager(), errorTitle, message, dialogPositiveBtn, () -> {});
    }

    @OnClick(R.id.register)
    public void onRegisterBtnClick() {
        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://vpnvendor.example/business-vpn/learning-center")));
    }

    @OnClick(R.id.sing_in_btn)
    public void onSingInBtnClick() {
        // The login is trimmed of surrounding whitespace; the password goes exactly as typed.
        mPresenter.logIn(login.getText().toString().trim(), password.getText().toString());
    }

    @Override
    public void setPresenter(@NonNull LoginContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void showLoginPasswordError() {
        ErrorsUtil.showError(wrongCredentials, coordinatorLayout, errorColorBackground);
    }

    @Override
    public void showNetworkConnectionError() {
        ErrorsUtil.showError(connectionError, coordinatorLayout, errorColorBackground);
    }

    @Override
    public void showNoBvpnUserError() {
        ErrorsUtil.showError(noBvpnUserError, coordinatorLayout, errorColorBackground);
    }

    @Override
    public void showProgress() {
        // Both fields are disabled while the overlay shows, so neither can be edited. hideProgress
        // reverses all three steps.
        login.setEnabled(false);
        password.setEnabled(false);
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        login.setEnabled(true);
        password.setEnabled(true);
        progressLayout.setVisibility(View.GONE);
    }
}
