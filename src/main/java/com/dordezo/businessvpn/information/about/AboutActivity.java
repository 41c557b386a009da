/*
 * Shows an about screen with a toolbar, a formatted version line and scrolling text that scrolls
 * itself. Views and strings are bound first, then an empty injection runs, then the toolbar and
 * version text are set. After the first layout the scroll view is animated downward. A touch stops
 * the animation, and so do pause and destroy.
 */
package com.dordezo.businessvpn.information.about;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordezo.businessvpn.App;
import com.dordezo.businessvpn.R;
import com.dordezo.businessvpn.utils.uiBase.BaseActivity;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.scroll)
    ScrollView scrollView;

    @BindString(R.string.S_ABOUT_MENU_OPTION)
    String title;
    @BindString(R.string.S_ANDROID_VERSION)
    String versionTxt;

    private AnimatorSet mSet;

    @Override
    protected void onCreate(@Nullable Bundle saveInstanceState) {
        // setContentView must come before bind, because binding looks the views up in the inflated
        // layout.
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        // The About component injects nothing, but build() still requires the app component.
        DaggerAboutComponent.builder()
                .appComponent(((App) getApplication()).getAppComponent())
                .aboutModule(new AboutModule())
                .build()
                .inject(this);

        initToolbar();

        // versionTxt is a format string; the literal is placed into its first placeholder.
        version.setText(String.format(versionTxt, "1.21"));

        // A touch ends the auto-scroll for good, where it is. Listeners are removed before
        // cancel() so no end callbacks fire. Returning false still lets the ScrollView handle the
        // touch.
        scrollView.setOnTouchListener((view, motionEvent) -> {
            if (mSet != null) {
                mSet.removeAllListeners();
                mSet.cancel();
                scrollView.setAlpha(1f);
            }

            return false;
        });

        // Child heights are zero until layout has run, so the scroll distance can only be measured
        // here.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // Assumes the scroll view already has a child. For content 800 px tall the target
                // is 1600; ScrollView clamps scroll positions, so scrolling stops at the bottom.
                animateText(scrollView.getChildAt(0).getHeight() * 2);

                // Removing the listener makes the animation start only once; a later layout pass
                // does not restart it.
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the animator so it does not keep driving a destroyed view.
        if (mSet != null) mSet.cancel();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Nothing in this class restarts the scroll after pause, so returning to the screen leaves
        // the text where it stopped.
        if (mSet != null) mSet.cancel();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        // getSupportActionBar() returns the toolbar set on the previous line, so it is not null
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    private void animateText(int bottomOfEnd) {
        // A new set replaces any earlier one; the touch listener and lifecycle methods only act on
        // the latest.
        mSet = new AnimatorSet();

        scrollView.scrollTo(0, 0);

        // 25 ms for each pixel of target: a target of 1600 gives 40000 ms.
        long duration = bottomOfEnd * 25L;

        // Animates the ScrollView's scrollY property from its current value, 0 after scrollTo, to
        // the target.
        ObjectAnimator anim = ObjectAnimator.ofInt(scrollView, "scrollY", bottomOfEnd);
        anim.setDuration(duration);
        mSet.play(anim);

        if (!mSet.isRunning()) mSet.start();
    }
}
