/*
 * Runs the shell of the main VPN screen. On create it reuses or adds the VPN fragment. It then
 * builds the Dagger component around that fragment to get the presenter, hands the presenter to
 * the fragment, and sets up the toolbar toggle and the drawer menu. On each resume it asks the
 * presenter to check restrictions, the server team and notifications, and to refresh the header.
 * The public setters at the end update the drawer header and the notifications item, and
 * notification events arrive over EventBus only between onStart and onStop.
 */
package com.dordezo.businessvpn.vpn;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordezo.businessvpn.App;
import com.dordezo.businessvpn.Navigator;
import com.dordezo.businessvpn.R;
import com.dordezo.businessvpn.events.NotificationEvent;
import com.dordezo.businessvpn.sdk.User;
import com.dordezo.businessvpn.utils.ActivityUtils;
import com.dordezo.businessvpn.utils.Constants;
import com.dordezo.businessvpn.utils.uiBase.BaseActivity;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Hosts VpnFragment and the drawer menu: its header shows the user and the remaining time, its
 * items open the other screens, write to the admin (support for admins) and log out.
 */
public class VpnActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * These three fields stay null until ButterKnife.bind in onCreate, and they must not be
     * private, since the binding class assigns them directly.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.nav_view)
    NavigationView navigationView;

    /**
     * Assigned by inject() in onCreate; every lifecycle and menu method below relies on it being
     * set.
     */
    @Inject
    VpnPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vpn);
        ButterKnife.bind(this);

        // After a recreation the fragment manager already holds the fragment, so it is looked up
        // first and added only when absent, which keeps a second copy from being stacked.
        VpnFragment fragment = (VpnFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fragment == null) {
            fragment = VpnFragment.newInstance();
            ActivityUtils.addFragmentActivity(getSupportFragmentManager(), fragment, R.id.content_frame);
        }

        // The component can only be built once the fragment is known, because VpnPresenterModule
        // is constructed around it as the view; inject then assigns presenter.
        DaggerVpnComponent.builder()
                .appComponent(((App) getApplication()).getAppComponent())
                .vpnPresenterModule(new VpnPresenterModule(fragment))
                .build()
                .inject(this);

        // Must be set before the fragment creates its view, since onCreateView calls the
        // presenter.
        fragment.setPresenter(presenter);
        initToolbar();
        initMenu();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        // The toggle links the toolbar's home button to the drawer, and syncState sets its icon to
        // match whether the drawer is open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.vpn_menu_open, R.string.vpn_menu_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
    }

    private void initMenu() {
        navigationView.setNavigationItemSelectedListener(this);
        // Admins e-mail support instead of writing to the admin, as on the restriction screen.
        if (presenter.isAdmin()) {
            navigationView.getMenu().findItem(R.id.nav_support).setTitle(R.string.S_SUPPORT_MENU_BUTTON);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so notification events reach this activity only
        // while it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a user the fragment has already opened the splash screen and finished this one.
        if (isFinishing()) return;
        // Because these run on every resume, the checks repeat whenever the user comes back from a
        // screen opened from the drawer.
        presenter.checkRestrictions();
        presenter.checkServerTeam();
        presenter.checkNotifications();
        presenter.refreshMenuHeader();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy, so the presenter is released only when the activity itself
        // goes away.
        presenter.unsubscribe();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the servers list carries a picked server; a cancelled pick
        // never reaches setServer.
        if (requestCode == Constants.SERVERS_LIST_REQUEST_CODE && resultCode == RESULT_OK) {
            presenter.setServer(data.getStringExtra("PICKED_SERVER_EXT"));
        }
    }

    @Subscribe
    public void onNotificationEvent(NotificationEvent event) {
        // With no threadMode given, EventBus delivers this on the thread that posted the event.
        presenter.onNotificationReceived();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The drawer closes first, before any screen is opened or action is taken.
        drawerLayout.closeDrawer(GravityCompat.START);
        switch (item.getItemId()) {
            case R.id.nav_account:
                Navigator.openAccountActivity(this);
                break;
            case R.id.nav_notifications:
                Navigator.openNotificationsActivity(this);
                break;
            case R.id.nav_preferences:
                Navigator.openPreferencesActivity(this);
                break;
            case R.id.nav_support:
                // The same item opens the support screen, or for admins starts an e-mail whose
                // chooser has the given title; initMenu renamed it to match.
                if (presenter.isAdmin()) {
                    presenter.sendAdminEmail(getString(R.string.S_ANDROID_EMAIL_CHOOSER_TITLE));
                } else {
                    Navigator.openSupportActivity(this);
                }
                break;
            case R.id.nav_information:
                Navigator.openInformationActivity(this);
                break;
            case R.id.nav_logout:
                presenter.logout();
                break;
        }
        // Returning false leaves the tapped item unhighlighted, since each entry opens another
        // screen or acts rather than switching this screen's content.
        return false;
    }

    /**
     * Fills the first header view of the drawer; the remaining-time text comes from the presenter,
     * which gets this activity as its Context.
     */
    public void setMenuHeader(User user) {
        View header = navigationView.getHeaderView(0);
        ((TextView) header.findViewById(R.id.header_name)).setText(user.getFirstName() + " " + user.getLastName());
        ((TextView) header.findViewById(R.id.header_email)).setText(user.getEmail());
        ((TextView) header.findViewById(R.id.header_remain_time)).setText(presenter.getRemainTime(this));
    }

    /**
     * Restores the notifications item to its plain title when there is nothing new.
     */
    public void setNoNotifications() {
        navigationView.getMenu().findItem(R.id.nav_notifications).setTitle(R.string.S_NOTIFICATION_MENU_BUTTON);
    }

    /**
     * The count fills the format string's placeholder, so 3 new notifications put 3 into the
     * title.
     */
    public void setNewNotifications(int notificationsSize) {
        navigationView.getMenu().findItem(R.id.nav_notifications)
                .setTitle(getString(R.string.vpn_menu_notifications_count, notificationsSize));
    }
}
