/*
 * Hosts the information screen. It reuses or adds an InformationFragment in the content frame,
 * builds an information component with that fragment as the view, receives the injected presenter
 * and passes it to the fragment. The fragment must exist before the component is built because the
 * module needs it as its view.
 */
package com.dordezo.businessvpn.information;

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

public class InformationActivity extends BaseActivity {
    @Inject
    InformationPresenter presenter;

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindString(R.string.S_INFO) String title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, whose required lookup fails if the
        // toolbar is not yet in the window.
        setContentView(R.layout.activity_information);

        ButterKnife.bind(this);

        // After recreation the fragment manager restores the fragment, so this lookup finds it and
        // no second copy is added. A fresh component and presenter are still built for it.
        InformationFragment informationFragment =
                (InformationFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (informationFragment == null) {
            informationFragment = InformationFragment.newInstance();
            ActivityUtils.addFragmentActivity(getSupportFragmentManager(), informationFragment, R.id.content_frame);
        }

        // Create the presenter
        DaggerInformationComponent.builder()
                .appComponent(((App) getApplication()).getAppComponent())
                .informationPresenterModule(new InformationPresenterModule(informationFragment))
                .build()
                .inject(this);

        // The fragment calls the presenter from onCreateView and its click handlers, so this must
        // run before the fragment builds its view.
        informationFragment.setPresenter(presenter);

        initToolbar();
    }

    private void initToolbar() {
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so this call
        // must come first.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
    }
}
