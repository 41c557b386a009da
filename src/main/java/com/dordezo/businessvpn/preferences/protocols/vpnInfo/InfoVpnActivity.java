/*
 * Shows the protocol information screen. onCreate sets the layout, binds the toolbar and title
 * string through ButterKnife and runs the component injection. It then installs the toolbar as the
 * action bar with an up arrow and the bound title.
 */
package com.dordezo.businessvpn.preferences.protocols.vpnInfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordezo.businessvpn.App;
import com.dordezo.businessvpn.R;
import com.dordezo.businessvpn.utils.uiBase.BaseActivity;

public class InfoVpnActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindString(R.string.S_PROTOCOL_INFO) String title;

    /**
     * Must run after ButterKnife.bind, which fills both toolbar and title.
     */
    private void initToolbar(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocols_info);

        // Needs the content view set just above, so the toolbar id can be found in the window.
        ButterKnife.bind(this);

        DaggerInfoVpnComponent.builder()
                .appComponent(((App) getApplication()).getAppComponent())
                .infoVpnModule(new InfoVpnModule())
                .build().inject(this);

        initToolbar();
    }
}
