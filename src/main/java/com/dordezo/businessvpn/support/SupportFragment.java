/*
 * Fragment where the user types a message for the admin. ButterKnife binds the text field, the
 * layout click and two strings. Each text change reports the length to the presenter, which
 * toggles the send button held by the hosting SupportActivity. Sending hides the keyboard and
 * disables the button, then ends either in afterMessageSent, which clears the text, or in
 * showErrorMsg, which re-enables the button and shows a dialog. setPresenter must run before
 * onCreateView, since onCreateView subscribes the presenter and text changes call it.
 */
package com.dordezo.businessvpn.support;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.dordezo.businessvpn.R;
import com.dordezo.businessvpn.utils.dialogs.SimpleDialog;

public class SupportFragment extends Fragment implements SupportContract.View  {

    /**
     * Set only through setPresenter; a null value here makes the first text change or onCreateView
     * throw.
     */
    private SupportContract.Presenter mPresenter;

    /**
     * Assigned only in showKeyboard. onCreateView calls showKeyboard, so hideKeyboard depends on
     * that having happened first.
     */
    private InputMethodManager imm;

    @BindView(R.id.msg_txt)
    TextView message;

    @BindString(R.string.S_MESSAGE_NOT_DELIVERED_TO_ADMIN)
    String errorTitle;

    @BindString(R.string.S_OK)
    String positiveBtnText;

    public SupportFragment() {}

    /**
     * The arguments bundle is empty; the fragment reads no arguments.
     */
    public static SupportFragment newInstance() {
        Bundle args = new Bundle();
        SupportFragment fragment = new SupportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @OnTextChanged(R.id.msg_txt)
    void afterMessageInput(CharSequence changedText) {
        // Runs on every edit, including programmatic ones, so clearing the field reports length 0.
        mPresenter.afterMessageChanged(changedText.length());
    }

    @OnClick(R.id.main_layout)
    void onMainLayoutClidk() {
        showKeyboard();
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_support, container, false);
        // Views must be bound before showKeyboard and subscribe, because later callbacks touch the
        // message field.
        ButterKnife.bind(this, root);

        showKeyboard();
        mPresenter.subscribe();
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    public void setPresenter(SupportContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public String getMessage() {
        // Reads the live text at call time; nothing is cached.
        return message.getText().toString();
    }

    @Override
    public void sendMessage() {
        // Passes whatever the field holds, even empty text, because this path does not check the
        // length.
        mPresenter.sendMessage(message.getText().toString());
    }

    @Override
    public void disableSendButton() {
        ((SupportActivity) getActivity()).disableSendButton();
    }

    @Override
    public void enableSendButton() {
        ((SupportActivity) getActivity()).enableSendButton();
    }

    @Override
    public void hideKeyboard() {
        // The message field's window token names the window whose keyboard is closed.
        imm.hideSoftInputFromWindow(message.getWindowToken(), 0);
    }

    @Override
    public void showKeyboard() {
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Looks up the service again on each call. toggleSoftInput flips the current state, so the
        // result depends on whether the keyboard is already up.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    @Override
    public void afterMessageSent() {
        // Clearing the text fires afterMessageInput with length 0, which leaves the send button
        // disabled.
        message.setText("");
        Toast.makeText(getContext(), "Message sent", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showErrorMsg(String msg) {
        // Undoes the disable done when sending started, so the user can retry.
        enableSendButton();
        // The empty callback means closing the dialog does nothing more.
        SimpleDialog.show(getChildFragmentManager(), errorTitle, msg, positiveBtnText, () -> {});
    }
}
