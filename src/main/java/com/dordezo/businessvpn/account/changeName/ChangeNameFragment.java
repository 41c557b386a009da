/*
 * Shows the first and last name form, forwards user actions to the presenter and renders whatever
 * the presenter reports. Text edits feed field lengths to the presenter so it can clear errors,
 * and the apply button or the Done key on the last-name field sends both texts for a rename. The
 * presenter must be set through setPresenter before onCreateView, because onCreateView calls
 * subscribe to prefill the fields and every handler calls the presenter directly. Success opens a
 * dialog whose button finishes the activity; failures show an error dialog or a network message in
 * the coordinator layout.
 */
package com.dordezo.businessvpn.account.changeName;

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

public class ChangeNameFragment extends Fragment implements ChangeNameContract.View {

    @BindString(R.string.S_OK)
    String positiveBtnTxt;

    @BindString(R.string.S_ERROR)
    String dialogErrorTitle;

    @BindString(R.string.S_CHANGE_USER_INFO_MENU)
    String dialogTitle;

    @BindString(R.string.S_NAME_WAS_SUCCESSFULLY_CHANGED)
    String dialogMsg;

    @BindString(R.string.S_NAME_EMPTY)
    String firstNameError;

    @BindString(R.string.S_LAST_NAME_EMPTY)
    String lastNameError;

    @BindString(R.string.S_TRYING_TO_RECONNECT)
    String connectionError;

    @BindColor(R.color.colorErrorBackground)
    int errorColorBackground;

    @BindView(R.id.coordinator)
    CoordinatorLayout coordinatorLayout;

    @BindView(R.id.progress_layout)
    FrameLayout progressLayout;

    @BindView(R.id.firs_name)
    EditText firstName;

    @BindView(R.id.last_name)
    EditText lastName;

    @BindView(R.id.firs_name_layout)
    TextInputLayout firstNameLayout;

    @BindView(R.id.last_name_layout)
    TextInputLayout lastNameLayout;

    /**
     * Null until setPresenter runs; every handler below dereferences it.
     */
    private ChangeNameContract.Presenter mPresenter;

    public ChangeNameFragment() {
    }

    /**
     * Attaches an empty arguments bundle; no parameters are passed to this screen.
     */
    public static ChangeNameFragment newInstance() {
        Bundle args = new Bundle();

        ChangeNameFragment fragment = new ChangeNameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @OnTextChanged(R.id.firs_name)
    void afterFirstNameInput(CharSequence charSequence) {
        // Fires on every text change, including those made by setName or setFirstName, so
        // prefilling a non-empty value also clears that field's error.
        mPresenter.afterFirstNameInput(charSequence.length());
    }

    @OnTextChanged(R.id.last_name)
    void afterLastNameInput(CharSequence charSequence) {
        mPresenter.afterLastNameInput(charSequence.length());
    }

    @Override
    public void hideKeyboard() {
        // Hides the soft keyboard using the last-name field's window token; the token identifies
        // the window, not the field.
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(lastName.getWindowToken(), 0);
    }

    @Override
    public void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.apply_btn)
    void onApplyClick() {
        mPresenter.changeName(firstName.getText().toString(), lastName.getText().toString());
    }

    @OnEditorAction(R.id.last_name)
    boolean onCreateAction(int action) {
        if (action == EditorInfo.IME_ACTION_DONE) {
            onApplyClick();
        }

        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_name, container, false);

        ButterKnife.bind(this, view);

        // Runs after binding so the presenter's setName call writes into EditTexts that are
        // already bound.
        mPresenter.subscribe();

        return view;
    }

    @Override
    public void setFirstName(String firstName) {
        this.firstName.setText(firstName);
    }

    @Override
    public void setFirstNameError(boolean isError) {
        if (isError){
            // setError shows the message and enables the error area; the false branch disables
            // that area, which also removes the message.
            firstNameLayout.setError(firstNameError);
        }
        else {
            firstNameLayout.setErrorEnabled(false);
        }
    }

    @Override
    public void setLastName(String lastName) {
        this.lastName.setText(lastName);
    }

    @Override
    public void setLastNameError(boolean isError) {
        if (isError){
            lastNameLayout.setError(lastNameError);
        }
        else {
            lastNameLayout.setErrorEnabled(false);
        }
    }

    @Override
    public void setName(String firstName, String lastName) {
        this.firstName.setText(firstName);
        this.lastName.setText(lastName);
    }

    @Override
    public void setPresenter(ChangeNameContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showErrorDialog(String msg) {
        // The dismiss callback does nothing, leaving the user on the form to retry.
        SimpleDialog.show(getActivity().getSupportFragmentManager(), dialogErrorTitle, msg, positiveBtnTxt, () -> {
        });
    }

    @Override
    public void showNetworkConnectionError() {
        // Reports the lost connection in the coordinator layout with the error background colour
        // instead of a dialog.
        ErrorsUtil.showError(connectionError, coordinatorLayout, errorColorBackground);
    }

    @Override
    public void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSuccessDialog() {
        // Confirming the success dialog closes the hosting activity.
        SimpleDialog.show(getActivity().getSupportFragmentManager(), dialogTitle, dialogMsg, positiveBtnTxt, () -> getActivity().finish());
    }
}
