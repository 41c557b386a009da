/*
 * Shows the information screen and turns each button click into a presenter call or, for About and
 * Products, a direct navigation. Its presenter comes from outside through setPresenter. The
 * presenter answers setVersion by calling back into this fragment's setVersion. ButterKnife fills
 * the string and view fields in onCreateView.
 */
package com.dordezo.businessvpn.information;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dordezo.businessvpn.Navigator;
import com.dordezo.businessvpn.R;

public class InformationFragment extends Fragment implements InformationContract.View {
    /**
     * Null until setPresenter runs. onCreateView and the presenter-backed click handlers use it
     * without a check.
     */
    private InformationContract.Presenter mPresenter;

    @BindString(R.string.S_ANDROID_EMAIL_CHOOSER_TITLE) String chooserName;
    @BindString(R.string.S_FRIEND_TEXT) String friendsMsg;
    @BindString(R.string.S_RECOMMENDED_APPS) String friendsSubject;
    @BindString(R.string.S_FEEDBACK_EMAIL) String feedbackEmail;
    @BindString(R.string.S_FEEDBACK_MESSAGE) String feedbackSubject;

    @BindView(R.id.version) TextView versionLabel;
    @BindString(R.string.S_ANDROID_VERSION) String versionTxt;

    public static InformationFragment newInstance() {
        // The arguments bundle is empty; no state is passed in.
        Bundle args = new Bundle();
        InformationFragment fragment = new InformationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.about_btn)
    void onAboutBtnClick() {
        // About and Products bypass the presenter and open screens directly through Navigator.
        Navigator.openAboutActivity(getActivity());
    }

    @OnClick(R.id.facebook_btn)
    void onFacebookBtnClick() {
        mPresenter.followOnFacebook();
    }

    @OnClick(R.id.faq_btn)
    void onFaqBtnClick() {
        mPresenter.openFaqLink();
    }

    @OnClick(R.id.feedback_btn)
    void onFeedbackBtnClick() {
        // The recipient and subject come from string resources; the interactor appends device and
        // connection details to the body.
        mPresenter.sendFeedback(feedbackEmail, feedbackSubject, chooserName);
    }

    @OnClick(R.id.friends_btn)
    void onFriendsBtnClick() {
        // The friends message goes into the email body with no recipient.
        mPresenter.tellFriends(friendsSubject, friendsMsg, chooserName);
    }

    @OnClick(R.id.producrts_btn)
    void onProductsBtnClick() {
        Navigator.openProductsActivity(getActivity());
    }

    @OnClick(R.id.twitter_btn)
    void onTwitterBtnClick() {
        mPresenter.followOnTwitter();
    }

    @OnClick(R.id.web_btn)
    void onWebBtnClick() {
        mPresenter.openProductSite();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_infromation, container, false);
        // Binding must come before setVersion, because the presenter calls back into setVersion,
        // which writes to versionLabel.
        ButterKnife.bind(this, root);

        mPresenter.setVersion();

        return root;
    }

    @Override
    public void setPresenter(InformationContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setVersion(String version) {
        // versionTxt is the format pattern. With a pattern like "Version %s" and the value "1.21",
        // the label reads "Version 1.21".
        versionLabel.setText(String.format(versionTxt, version));
    }
}
