/*
 * Registration screen view: ButterKnife binds the form, every edit sends only the field's current
 * length to the presenter, and the create button or the keyboard's Done key sends the field
 * values. The presenter drives the screen back through the View callbacks: per-field errors, the
 * progress overlay, a prefilled email, the chosen picture, and the final success or failure.
 * setPresenter must run before onCreateView, because onCreateView calls readLink, which uses
 * mPresenter at once. Picture picking goes through the presenter, returns through onActivityResult
 * and EasyImage, and the picked file is handed to the presenter's cropImage.
 */
package com.dordezo.businessvpn.register;

import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.TextView;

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
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

public class RegisterFragment extends Fragment implements RegisterContract.View {

    @BindView(R.id.email_layout) TextInputLayout emailLayout;
    @BindView(R.id.email) EditText email;

    @BindView(R.id.first_name_layout) TextInputLayout firstNameLayout;
    @BindView(R.id.first_name) EditText firstName;

    @BindView(R.id.last_name_layout) TextInputLayout lastNameLayout;
    @BindView(R.id.last_name) EditText lastName;

    @BindView(R.id.password_layout) TextInputLayout passwordLayout;
    @BindView(R.id.password) EditText password;

    @BindView(R.id.repeat_password_layout) TextInputLayout repeatPasswordLayout;
    @BindView(R.id.repeat_password) EditText repeatPassword;

    @BindView(R.id.profile_img) ImageView profileImg;
    @BindView(R.id.coordinator) CoordinatorLayout coordinatorLayout;

    @BindView(R.id.progress_layout) View progressLayout;

    @BindView(R.id.change_img) TextView changeImg;

    @BindColor(R.color.colorErrorBackground) int errorColorBackground;

    @BindString(R.string.S_EMAIL_IS_EMPTY) String emailError;
    @BindString(R.string.S_NAME_EMPTY) String firstNameError;
    @BindString(R.string.S_LAST_NAME_EMPTY) String lastNameError;
    @BindString(R.string.S_INVALID_REGISTER_PASSWORD) String passwordError;
    @BindString(R.string.S_INVALID_CONFIRMATION_PASSWORD) String passwordRepeatError;
    @BindString(R.string.S_PASSWORD_CONFIRMATION_DOES_NOT_MATCH) String passwordNotMatchError;
    @BindString(R.string.S_TRYING_TO_RECONNECT) String connectionError;

    @BindString(R.string.S_CHANGE_PICTURE) String imgChooserTitleChange;
    @BindString(R.string.S_UPLOAD_PICTURE_BUTTON) String imgChooserTitlePick;
    @BindString(R.string.S_ACCOUNT_CREATION_FAILED) String createFailedError;


    /**
     * Null until setPresenter is called; every handler below uses it without a null check.
     */
    private RegisterContract.Presenter mPresenter;

    /**
     * Factory that attaches an empty arguments Bundle, so getArguments() is never null for
     * fragments built here.
     */
    public static RegisterFragment newInstance() {
        Bundle args = new Bundle();
        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passes the data URI of the intent that started the host activity; Intent.getDataString()
     * returns null when there is none, and that null reaches the presenter as is.
     */
    private void readLink() {
        Intent intent = getActivity().getIntent();
        mPresenter.readLink(intent.getDataString());
    }

    /**
     * Fires on every change, including programmatic setText, with the whole current text; only its
     * length goes on, so the presenter can judge emptiness or length but not content.
     */
    @OnTextChanged(R.id.email)
    void afterEmailInput(CharSequence s) {
        mPresenter.afterEmailInput(s.length());
    }

    @OnTextChanged(R.id.first_name)
    void afterFirstNameInput(CharSequence s) {
        mPresenter.afterFirstNameInput(s.length());
    }

    @Override
    public void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * super runs first so normal fragment result handling still happens; only the picked case is
     * overridden, and every other outcome keeps DefaultCallback's behaviour.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                mPresenter.cropImage(imageFile, getActivity());
            }
        });
    }

    /**
     * Returning false leaves the event unconsumed, so the keyboard's own Done handling still runs
     * after registration is started.
     */
    @OnEditorAction(R.id.repeat_password)
    boolean onCreateAction(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onCreateBtnClick();
        }
        return false;
    }

    @OnClick(R.id.create_btn)
    void onCreateBtnClick() {
        mPresenter.register(email.getText().toString().trim(),
                firstName.getText().toString(), lastName.getText().toString(),
                password.getText().toString(), repeatPassword.getText().toString());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        // Binding must come before readLink, since the presenter may answer with setMailFromLink,
        // which writes to the email field.
        ButterKnife.bind(this, view);
        readLink();
        return view;
    }

    /**
     * The image and the caption below both open the chooser with the pick title, even after
     * setImage has changed the caption's text.
     */
    @OnClick(R.id.profile_img)
    void onProfileClick() {
        mPresenter.chooseProfileImg(this, imgChooserTitlePick);
    }

    @Override
    public void onRegistrationCompleted() {
        Navigator.openVpnActivity(getActivity());
        // Finishing the host activity keeps Back from returning to the form after the new activity
        // opens.
        getActivity().finish();
    }

    @Override
    public void onRegistrationError() {
        // Shown inside coordinatorLayout with the bound error background colour;
        // showNetworkConnectionError uses the same path with a different message.
        ErrorsUtil.showError(createFailedError, coordinatorLayout, errorColorBackground);
    }

    @OnClick(R.id.change_img)
    void onProfileImgClick() {
        mPresenter.chooseProfileImg(this, imgChooserTitlePick);
    }

    @OnTextChanged(R.id.last_name)
    void afterLastNameInput(CharSequence s) {
        mPresenter.afterLastNameInput(s.length());
    }

    @OnTextChanged(R.id.repeat_password)
    void afterRepeatPasswordInput(CharSequence s) {
        mPresenter.afterRepeatPasswordInput(s.length());
    }

    @OnTextChanged(R.id.password)
    void afterPasswordInput(CharSequence s) {
        mPresenter.afterPasswordInput(s.length());
    }

    /**
     * setError with text turns the error display on; setErrorEnabled(false) clears the text and
     * the space reserved for it. The other set*Error methods follow this same pattern.
     */
    @Override
    public void setEmailError(boolean isError) {
        if (isError) {
            emailLayout.setError(emailError);
        } else {
            emailLayout.setErrorEnabled(false);
        }
    }

    @Override
    public void setFirstNameError(boolean isError) {
        if (isError) {
            firstNameLayout.setError(firstNameError);
        } else {
            firstNameLayout.setErrorEnabled(false);
        }
    }

    @Override
    public void setLastNameError(boolean isError) {
        if (isError) {
            lastNameLayout.setError(lastNameError);
        } else {
            lastNameLayout.setErrorEnabled(false);
        }
    }

    @Override
    public void setMailFromLink(String mail) {
        // setText fires the email text watcher, so the presenter gets afterEmailInput with this
        // address's length before the field is locked.
        email.setText(mail);
        email.setEnabled(false);
    }

    @Override
    public void setPasswordError(boolean isError) {
        if (isError) {
            passwordLayout.setError(passwordError);
        } else {
            passwordLayout.setErrorEnabled(false);
        }
    }

    /**
     * This method and setRepeatPasswordError share repeatPasswordLayout, so whichever runs last
     * decides the message shown.
     */
    @Override
    public void setPasswordsNotMatchError(boolean isError) {
        if (isError) {
            repeatPasswordLayout.setError(passwordNotMatchError);
        } else {
            repeatPasswordLayout.setErrorEnabled(false);
        }
    }

    @Override
    public void setRepeatPasswordError(boolean isError) {
        if (isError) {
            repeatPasswordLayout.setError(passwordRepeatError);
        } else {
            repeatPasswordLayout.setErrorEnabled(false);
        }
    }

    @Override
    public void setPresenter(@NonNull RegisterContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showNetworkConnectionError() {
        ErrorsUtil.showError(connectionError, coordinatorLayout, errorColorBackground);
    }

    @Override
    public void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void setImage(@NonNull File file) {
        // Resource id 0 clears the current drawable so the old picture is not shown while Picasso
        // loads.
        profileImg.setImageResource(0);
        changeImg.setText(imgChooserTitleChange);
        // NO_CACHE skips the memory cache, so a new crop saved at the same path is read again from
        // disk; fit() waits for the view to be measured and then resizes to it, and centerCrop
        // fills it without distortion.
        Picasso.with(getActivity())
                .load(file)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .fit()
                .centerCrop()
                .into(profileImg);
    }

}
