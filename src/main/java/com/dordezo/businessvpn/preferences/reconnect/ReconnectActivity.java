/*
 * Hosts the reconnect settings screen. onCreate binds the toolbar and title, then reuses the
 * fragment already in content_frame or adds a new one. It builds the component with that fragment
 * as the view, so injection yields a presenter, which it hands to the fragment before setting up
 * the toolbar. onDestroy unsubscribes the presenter.
 */
package com.dordezo.businessvpn.preferences.reconnect;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordezo.businessvpn.App;
import com.dordezo.businessvpn.R;
import com.dordezo.businessvpn.utils.ActivityUtils;
import com.dordezo.businessvpn.utils.uiBase.BaseActivity;

import javax.inject.Inject;

public class ReconnectActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindString(R.string.S_RECONNECT_SETTINGS) String title;

    @Inject ReconnectPresenter presenter;

    private void initToolbar(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reconnect);

        ButterKnife.bind(this);

        ReconnectFragment reconnectFragment =
                (ReconnectFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // After a configuration change the fragment manager can already hold the fragment, so a
        // new one is added only when none is found. This keeps content_frame from holding two
        // fragments.
        if(reconnectFragment == null){
            // Create the fragment
            reconnectFragment = ReconnectFragment.newInstance();
            ActivityUtils.addFragmentActivity(getSupportFragmentManager(), reconnectFragment, R.id.content_frame);
        }

        // Create the presenter
        DaggerReconnectComponent.builder()
                .appComponent(((App) getApplication()).getAppComponent())
                .reconnectPresenterModule(new ReconnectPresenterModule(reconnectFragment))
                .build().inject(this);

        // The fragment calls subscribe on its presenter in onCreateView, so the presenter has to
        // be set before the fragment's view is created.
        reconnectFragment.setPresenter(presenter);

        initToolbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }
}
