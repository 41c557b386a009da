/*
 * Hosts the protocol-selection screen. onCreate reuses or adds the fragment, then builds the
 * component with that fragment as the view and injects the presenter. It hands the presenter to
 * the fragment and sets up the toolbar last. While the presenter reports a protocol change in
 * progress, the back button and menu items are ignored.
 */
package com.dordezo.businessvpn.preferences.protocols;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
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

public class ProtocolsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Inject
    ProtocolsPresenter presenter;

    @BindString(R.string.S_PROTOCOLS_MENU)
    String title;

    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void onBackPressed() {
        // Swallowing back while a change runs keeps the screen open until the presenter clears its
        // changing flag.
        if (presenter.isChanging()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocols);
        ButterKnife.bind(this);

        // After recreation the fragment manager may already hold the fragment, so it is looked up
        // first to avoid adding a second copy.
        ProtocolsFragment protocolsFragment = (ProtocolsFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (protocolsFragment == null) {
            // Create the fragment
            protocolsFragment = ProtocolsFragment.newInstance();
            ActivityUtils.addFragmentActivity(
                    getSupportFragmentManager(), protocolsFragment, R.id.content_frame);
        }


        // The component is built after the fragment is known, because the module takes that
        // fragment as the view the presenter will drive.
        DaggerProtocolsComponent.builder()
                .appComponent(((App) getApplication()).getAppComponent())
                .protocolsPresenterModule(new ProtocolsPresenterModule(protocolsFragment))
                .build()
                .inject(this);


        // The fragment's onCreateView calls subscribe() on its presenter, so the presenter has to
        // be set before the fragment's view is created.
        protocolsFragment.setPresenter(presenter);

        initToolbar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.protocols, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false while a change is running leaves the item unhandled, so neither up
        // navigation nor the info screen opens mid-change.
        if (presenter.isChanging()) {
            return false;
        }
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_vpn_info:
                Navigator.openInfoVpnActivity(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
