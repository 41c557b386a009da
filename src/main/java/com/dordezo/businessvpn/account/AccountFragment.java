/*
 * Shows the account screen and passes its actions to AccountContract.Presenter. Button clicks
 * either open other screens through Navigator or call the presenter. Picking a picture runs
 * through the image picker, back into onActivityResult here, then to the presenter for cropping,
 * and setImage later displays a file. The presenter must be set through setPresenter before the
 * view is created, because onCreateView calls it at once.
 */
package com.dordezo.businessvpn.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dordezo.businessvpn.Navigator;
import com.dordezo.businessvpn.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

public class AccountFragment extends Fragment implements AccountContract.View {

    private AccountContract.Presenter mPresenter;
    @BindView(R.id.version)
    TextView versionLabel;
    @BindView(R.id.email)
    TextView userEmail;
    @BindView(R.id.name)
    TextView userName;
    @BindView(R.id.user_img)
    ImageView userImg;
    @BindView(R.id.progress_layout)
    FrameLayout progressLayout;
    @BindString(R.string.S_ANDROID_VERSION)
    String versionTxt;
    @BindString(R.string.S_UPLOAD_PICTURE_BUTTON)
    String imgChooserTitlePick;

    /**
     * Creates the fragment with an empty argument Bundle; it takes no parameters.
     */
    public static AccountFragment newInstance() {
        Bundle args = new Bundle();
        AccountFragment fragment = new AccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void closeActivity() {
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is handed to EasyImage; a picked file goes on to cropImage together with
        // the host activity, where the crop result is checked.
        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                mPresenter.cropImage(imageFile, getActivity());
            }
        });
    }

    @Override
    public void setPresenter(AccountContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_account, container, false);
        ButterKnife.bind(this, root);

        // Binding must come first, since presenter callbacks write into these views.
        mPresenter.setVersion();
        mPresenter.subscribe();

        return root;
    }

    @OnClick(R.id.user_img)
    void onProfileImgClick() {
    }

    @OnClick(R.id.change_img_btn)
    void onChaneImgBtnClick() {
        // Passes this fragment and the bound chooser title; the picked image comes back through
        // onActivityResult above.
        mPresenter.chooseProfileImg(this, imgChooserTitlePick);
    }

    @OnClick(R.id.change_name_btn)
    void onChangeNameBtnClick() {
        Navigator.openChangeNameActivity(getContext());
    }

    @OnClick(R.id.change_password_btn)
    void onChangePasswordClick() {
        Navigator.openChangePasswordActivity(getContext());
    }

    @OnClick(R.id.logout)
    void onLogOutClick() {
        mPresenter.logout();
    }

    @Override
    public void openLoginScreen() {
        // false requests no fingerprint step, and Navigator's flags clear the task so the account
        // screens are gone after logout.
        Navigator.openLoginActivity(getContext(), false);
    }

    @Override
    public void setUserName(String name) {
        userName.setText(name);
    }

    @Override
    public void setUserEmail(String email) {
        userEmail.setText(email);
    }

    @Override
    public void setUserImage(String img) {

    }

    @Override
    public void setImage(@NonNull File newFile) {
        Picasso.with(getActivity())
                .load(newFile)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .fit()
                .centerCrop()
                .into(userImg);
    }

    @Override
    public void setVersion(String version) {
        // versionTxt is a format string; if it held "Version %s" and version were "3.1", the label
        // would read "Version 3.1".
        versionLabel.setText(String.format(versionTxt, version));
    }

    @Override
    public void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        // GONE hides the overlay and also frees its layout space, unlike INVISIBLE.
        progressLayout.setVisibility(View.GONE);
    }

}
