/*
 * Hosts the notifications fragment, injects a NotificationsPresenter through
 * DaggerNotificationsComponent and hands that presenter to the fragment. The fragment serves as
 * the module's view, so it has to exist before the component is built. Leaving the screen by back
 * or by any menu item first opens the VPN activity.
 */
package com.dordezo.businessvpn.notifications;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordezo.businessvpn.App;
import com.dordezo.businessvpn.Navigator;
import com.dordezo.businessvpn.R;
import com.dordezo.businessvpn.utils.ActivityUtils;
import com.dordezo.businessvpn.utils.uiBase.BaseActivity;

import javax.inject.Inject;

public class NotificationsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindString(R.string.S_NOTIFICATION_MENU_BUTTON)
    String title;

    @Inject
    NotificationsPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        ButterKnife.bind(this);

        // After a configuration change the fragment manager restores the fragment, so a new one is
        // added only when none is found.
        NotificationsFragment fragment = (NotificationsFragment) getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);
        if (fragment == null) {
            fragment = NotificationsFragment.newInstance();
            ActivityUtils.addFragmentActivity(getSupportFragmentManager(), fragment, R.id.content_frame);
        }

        // Injection comes after the fragment lookup because the module needs the fragment. Each
        // onCreate builds a new component and presenter, and the fragment receives that presenter
        // even when it was restored.
        DaggerNotificationsComponent.builder()
                .appComponent(((App) getApplication()).getAppComponent())
                .notificationsPresenterModule(new NotificationsPresenterModule(fragment)).build().inject(this);
        fragment.setPresenter(presenter);

        initToolbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's work after the activity's own teardown has run.
        presenter.unsubscribe();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        // getSupportActionBar is set here because setSupportActionBar was just called with the
        // bound toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, home/up included, opens the VPN activity before the default handling
        // runs.
        openVpnActivity();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Opens the VPN activity, then lets the default back handling finish this one.
        openVpnActivity();
        super.onBackPressed();
    }

    private void openVpnActivity() {
        Navigator.openVpnActivity(this);
    }
}
