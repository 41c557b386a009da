/*
 * Hosts the preferences screen. onCreate inflates the layout and binds views. It then reuses the
 * fragment already in content_frame or adds a new one, builds the preferences component to inject
 * a presenter, and gives that presenter to the fragment before setting up the toolbar.
 */
package com.dordezo.businessvpn.preferences;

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

public class PreferencesActivity extends BaseActivity {

    @Inject
    PreferencesPresenter presenter;

    @BindView(R.id.toolbar) Toolbar toolbar;

    @BindString(R.string.S_PREFERENCES_MENU_BUTTON) String title;

    private void initToolbar() {
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the bound toolbar only after setSupportActionBar, so these
        // calls must follow it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);

        // Binding must come before initToolbar, since both toolbar and title are filled by it.
        ButterKnife.bind(this);

        PreferencesFragment preferencesFragment =
                (PreferencesFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.content_frame);
        // After recreation the fragment manager restores the old fragment into content_frame, and
        // this check stops a second copy from being added.
        if (preferencesFragment == null) {
            preferencesFragment = PreferencesFragment.newInstance();
            ActivityUtils.addFragmentActivity(
                    getSupportFragmentManager(), preferencesFragment, R.id.content_frame);
        }

        DaggerPreferencesComponent.builder()
                .appComponent(((App)getApplication()).getAppComponent())
                .preferencesPresenterModule(new PreferencesPresenterModule(preferencesFragment))
                .build()
                .inject(this);

        // The fragment calls the presenter when it creates its view, so the presenter has to be
        // set here in onCreate.
        preferencesFragment.setPresenter(presenter);

        initToolbar();
    }
}
