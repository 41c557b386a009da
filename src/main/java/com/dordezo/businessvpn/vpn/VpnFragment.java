/*
 * Shows the VPN screen as the passive view half of a presenter pair. The presenter must be set
 * through setPresenter before the view is created; it is subscribed in onCreateView and then
 * drives the screen by calling the contract methods. Those methods only update bound widgets or
 * hand off to the host activity, Navigator or a dialog. User input flows the other way: tapping
 * the progress button calls manageConnection, and tapping the server picker opens the server list.
 * The connection visuals move through startConnecting, setConnected and resetConnection, which
 * change the button state and the three glow layers together, and several methods cast the host to
 * VpnActivity.
 */
package com.dordezo.businessvpn.vpn;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dordezo.businessvpn.Navigator;
import com.dordezo.businessvpn.R;
import com.dordezo.businessvpn.sdk.User;
import com.dordezo.businessvpn.splash.SplashScreenActivity;
import com.dordezo.businessvpn.utils.ErrorsUtil;
import com.dordezo.businessvpn.utils.dialogs.SimpleDialog;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.test.sergeyklymenko.kprogressbutton.KProgressButton;

import io.reactivex.functions.Action;

public class VpnFragment extends Fragment implements VpnContract.View {

    /**
     * Filled by ButterKnife.bind in onCreateView, so every view field is null until the view
     * exists and contract methods must not run before that.
     */
    @BindView(R.id.server_name) TextView serverName;
    @BindView(R.id.team_name) TextView teamName;
    @BindView(R.id.server_connection_label) TextView serverConnectionLabel;
    @BindView(R.id.progress) KProgressButton progress;
    @BindView(R.id.flag_img) ImageView serverFlagImg;
    @BindView(R.id.progress_layout) FrameLayout progressLayout;
    @BindView(R.id.coordinator) CoordinatorLayout coordinatorLayout;
    @BindView(R.id.pic_servers_btn) LinearLayout pickServerBtn;
    @BindView(R.id.glow_one) View glowOne;
    @BindView(R.id.glow_two) View glowTwo;
    @BindView(R.id.glow_three) View glowThree;
    @BindView(R.id.img_reconnect) ImageView reconnectImg;

    /**
     * Resource values resolved once at bind time from the inflated view's context.
     */
    @BindColor(R.color.colorErrorBackground) int errorColorBackground;
    @BindString(R.string.S_TRYING_TO_RECONNECT) String connectionError;
    @BindString(R.string.S_DISCONNECTING) String statusDisconnect;
    @BindString(R.string.S_RECONNECTING) String statusReconnect;
    @BindString(R.string.S_NO_VPN_EXPIRED) String expiredMsg;
    @BindString(R.string.S_NO_VPN_EXPIRED_ADMIN) String expiredMsgAdmin;
    @BindString(R.string.S_OK) String dialogPositiveBtn;
    @BindString(R.string.S_ERROR) String dialogTitle;
    @BindString(R.string.S_TEAM_HEADER) String teamTitleTxt;
    @BindString(R.string.S_CHOOSE_SERVER_MENU) String noServerMsg;

    /**
     * Set only through setPresenter; onCreateView, the progress button listener and
     * showExpiredError all dereference it, so it must be set before the view is created.
     */
    private VpnContract.Presenter mPresenter;

    /**
     * Attaches an empty argument Bundle, so no state is passed in.
     */
    public static VpnFragment newInstance() {
        Bundle args = new Bundle();

        VpnFragment redEyeFragment = new VpnFragment();
        redEyeFragment.setArguments(args);
        return redEyeFragment;
    }

    /**
     * Counterpart of showGlowAnimation; GONE also removes the three layers from layout.
     */
    private void hideGlowAniion() {
        glowOne.setVisibility(View.GONE);
        glowTwo.setVisibility(View.GONE);
        glowThree.setVisibility(View.GONE);
    }

    /**
     * The host must be a VpnActivity or this cast throws ClassCastException; the notification
     * methods below rely on the same cast.
     */
    private void setMenuHeaderInActivity(User user) {
        ((VpnActivity) getActivity()).setMenuHeader(user);
    }

    /**
     * Each glow layer gets its own animation resource, loaded anew on every call, and is made
     * visible right after its animation starts.
     */
    private void showGlowAnimation() {
        glowOne.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.glow_one));
        glowOne.setVisibility(View.VISIBLE);
        glowTwo.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.glow_two));
        glowTwo.setVisibility(View.VISIBLE);
        glowThree.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.glow_three));
        glowThree.setVisibility(View.VISIBLE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_vpn, container, false);
        ButterKnife.bind(this, rootView);

        // Subscribing after binding lets the presenter's first callbacks reach widgets that
        // already exist.
        mPresenter.subscribe();

        // Taps on the progress button go straight to the presenter; the fragment keeps no
        // connection state of its own.
        progress.setMainListener(v -> mPresenter.manageConnection());

        return rootView;
    }

    @OnClick(R.id.pic_servers_btn)
    void onPicServersBtnClick() {
        openServersList();
    }

// CONTRACT API

    @Override
    public void openLoginScreen() {
        Navigator.openLoginActivity(getActivity(), false);
    }

    @Override
    public void closeActivity() {
        getActivity().finish();
    }

    @Override
    public void setServer(String name, String connectionLabel, String imageUrl) {
        serverName.setText(name);
        serverConnectionLabel.setText(connectionLabel);

        // NO_CACHE skips Picasso's memory cache, so the flag is loaded again on each call; fit()
        // waits for the image view's measured size and centerCrop fills it, cropping the overflow.
        Picasso.with(getActivity())
                .load(imageUrl)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .fit()
                .centerCrop()
                .into(serverFlagImg);
    }

    @Override
    public void setNoServers() {
        // Clears the flag and the label so nothing from a previously shown server remains.
        serverFlagImg.setImageDrawable(null);
        serverName.setText(noServerMsg);
        serverConnectionLabel.setText(null);
    }

    @Override
    public void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void showNetworkConnectionError() {
        ErrorsUtil.showError(connectionError, coordinatorLayout, errorColorBackground);
    }

    @Override
    public void openServersList() {
        Navigator.openServersActivityForResult(getActivity());
    }

    @Override
    public void showStatus(String status) {
        serverConnectionLabel.setText(status);
    }

    @Override
    public void showStatusDisconnect() {
        serverConnectionLabel.setText(statusDisconnect);
    }

    @Override
    public void showStatusReconnect() {
        serverConnectionLabel.setText(statusReconnect);
    }

    @Override
    public void startConnecting() {
        // Resetting first clears any glow left from an earlier connection before the button is put
        // into its disabled state.
        resetConnection();
        progress.setDisabled();
    }

    @Override
    public void resetConnection() {
        progress.reset();
        hideGlowAniion();
    }

    @Override
    public void setConnected() {
        // Pairs the enabled button with the glow animation; resetConnection undoes both.
        progress.setEnabled();
        showGlowAnimation();
    }

    @Override
    public void showExpiredError() {

        FragmentManager manager = getFragmentManager();
        String message;
        // The positive action does nothing itself.
        Action positiveAction = () -> {};
        // Admins get a different expired message from other users.
        if (mPresenter.isAdmin()) {
            message = expiredMsgAdmin;
        } else {
            message = expiredMsg;
        }

        SimpleDialog.show(manager, dialogTitle, message, dialogPositiveBtn, positiveAction);

    }

    @Override
    public void hideReconnectIcon() {
        reconnectImg.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showTeam(String team) {
        // The header prefix is added only for a non-empty team: for team "Sales" the text is the
        // header, a space, then "Sales", while an empty team leaves a single space.
        String teamHeader = "";
        if (!TextUtils.isEmpty(team)) {
            teamHeader = teamTitleTxt;
        }
        teamName.setText(new StringBuilder().append(teamHeader).append(" ").append(team).toString());
    }

    @Override
    public void setNoNotificationsView() {
        ((VpnActivity) getActivity()).setNoNotifications();
    }

    @Override
    public void setNewNotificationsView(int notificationsSize) {
        ((VpnActivity) getActivity()).setNewNotifications(notificationsSize);
    }

    @Override
    public void setReconnectIcon(int icon) {
        reconnectImg.setVisibility(View.VISIBLE);
        // Resources.getDrawable(int, Theme) exists from API 21; passing a null theme there and
        // using the one-argument call on older versions loads the drawable without a theme in both
        // cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            reconnectImg.setBackground(getResources().getDrawable(icon, null));
        } else {
            reconnectImg.setBackground(getResources().getDrawable(icon));
        }
    }

    @Override
    public void openSplashScreen() {
        startActivity(new Intent(getActivity(), SplashScreenActivity.class));
        // Finishing after starting the splash screen takes this activity off the back stack.
        getActivity().finish();
    }

    @Override
    public void setMenuHeader(@NonNull User user) {
        setMenuHeaderInActivity(user);
    }

    @Override
    public void setPresenter(VpnContract.Presenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    @Override
    public void disabledServersBtn() {
        pickServerBtn.setEnabled(false);
    }

    @Override
    public void enabledServersBtn() {
        pickServerBtn.setEnabled(true);
    }

    @Override
    public void openRestrictionsView() {
        Navigator.openRestrictionView(getContext());
        // Finishing here keeps the user from pressing back to return to the VPN screen.
        getActivity().finish();
    }

    @Override
    public void refreshMenuHeader(User user) {
        // Same effect as setMenuHeader; both delegate to the host activity.
        setMenuHeaderInActivity(user);
    }

}
