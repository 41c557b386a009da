/*
 * Hosts the name-editing screen. It inflates the layout, then reuses or adds the
 * ChangeNameFragment in the content frame. It builds a ChangeNameComponent from the application's
 * AppComponent plus a ChangeNamePresenterModule that wraps that fragment, and injects the
 * presenter. The presenter is then handed to the fragment, so each holds the other before the
 * fragment's view is created.
 */
package com.dordezo.businessvpn.account.changeName;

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

public class ChangeNameActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindString(R.string.S_CHANGE_USER_INFO_MENU)
    String title;

    @Inject
    ChangeNamePresenter presenter;

    private void initToolbar(){
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_password);
        // Binding must follow setContentView so the toolbar lookup finds the inflated view, which
        // initToolbar depends on.
        ButterKnife.bind(this);

        ChangeNameFragment changeNameFragment =
                (ChangeNameFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.content_frame);

        // After a configuration change the fragment manager restores the existing fragment, so a
        // new one is added only when none is found; either way the module receives the instance
        // actually shown.
        if (changeNameFragment == null) {
            changeNameFragment = ChangeNameFragment.newInstance();
            ActivityUtils.addFragmentActivity(getSupportFragmentManager(), changeNameFragment, R.id.content_frame);
        }

        ChangeNameComponent component =
                DaggerChangeNameComponent.builder()
                        .appComponent(((App) getApplication()).getAppComponent())
                        .changeNamePresenterModule(new ChangeNamePresenterModule(changeNameFragment))
                        .build();

        component.inject(this);

        // Must happen before the fragment's onCreateView, which calls the presenter's subscribe.
        changeNameFragment.setPresenter(presenter);

        initToolbar();
    }
}
