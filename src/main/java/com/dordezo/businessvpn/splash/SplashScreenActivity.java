/*
 * Runs the splash screen. It binds three image slices, injects the presenter through a splash
 * Dagger component built on the application's shared component, and starts the slice animations.
 * It then either jumps to notifications or subscribes the presenter, depending on an intent flag.
 * The presenter answers through the view methods, each of which opens another screen via Navigator
 * and finishes this activity, and it is unsubscribed in onDestroy.
 */
package com.dordezo.businessvpn.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordezo.businessvpn.App;
import com.dordezo.businessvpn.Navigator;
import com.dordezo.businessvpn.R;
import com.dordezo.businessvpn.utils.AnimationUtil;

import javax.inject.Inject;

public class SplashScreenActivity extends AppCompatActivity implements SplashContract.View {

    @BindView(R.id.iv_splash_slice_center)
    ImageView center;
    @BindView(R.id.iv_splash_slice_inside)
    ImageView inside;
    @BindView(R.id.iv_splash_slice_outside)
    ImageView outside;

    @BindString(R.string.S_ERROR)
    String errorTitle;

    @BindString(R.string.S_CLOSE)
    String dialogCloseBtn;

    @Inject
    SplashPresenter presenter;

    /**
     * Each slice gets its own number and animation resource, so the three slices do not move in
     * lockstep.
     */
    private void startAnimation() {
        AnimationUtil.animateRotation(center, 2800, AnimationUtils
                .loadAnimation(this, R.anim.splash_anim_center));

        AnimationUtil.animateRotation(inside, 2000, AnimationUtils
                .loadAnimation(this, R.anim.splash_anim_inside));

        AnimationUtil.animateRotation(outside, 3600, AnimationUtils
                .loadAnimation(this, R.anim.splash_anim_outside));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Must follow setContentView, because the bound views are looked up in the layout just
        // inflated.
        ButterKnife.bind(this);

        // The presenter field is null until this injection runs, so it must come before the calls
        // below; the module receives this activity as the view.
        DaggerSplashComponent.builder()
                .appComponent(((App) getApplication()).getAppComponent())
                .splashPresenterModule(new SplashPresenterModule(this))
                .build()
                .inject(this);

        startAnimation();

        Intent intent = getIntent();
        // A null intent or a missing extra counts as false, which takes the normal subscribe path.
        if (intent != null && intent.getBooleanExtra("NOTIFICATION_EXT", false)) {
            presenter.openNotifications();
        } else {
            presenter.subscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter was injected in onCreate, so it is non-null here unless onCreate failed
        // before injection.
        presenter.unsubscribe();
    }

    /**
     * Left empty because the presenter arrives by field injection, not through this callback.
     */
    @Override
    public void setPresenter(SplashContract.Presenter presenter) {

    }

    @Override
    public void onLoginError() {
        // Logs out first, so the login screen starts without the failed session.
        presenter.logout();
        openLoginScreen();
    }

    @Override
    public void openLoginScreen() {
        Navigator.openLoginActivity(this, false);
        // Finishing removes the splash from the back stack, so pressing back from the next screen
        // does not return here.
        finish();
    }

    @Override
    public void openNotifications() {
        Navigator.openNotificationsActivity(this);
        finish();
    }

    @Override
    public void openVpnScreen() {
        Navigator.openVpnActivity(this);
        finish();
    }
}
