package com.dordezo.businessvpn.support;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordezo.businessvpn.App;
import com.dordezo.businessvpn.R;
import com.dordezo.businessvpn.utils.ActivityUtils;
import com.dordezo.businessvpn.utils.uiBase.BaseActivity;

import javax.inject.Inject;

/**
 * Hosts SupportFragment. The toolbar's send item starts sending; the fragment switches it on and
 * off as the message gets text.
 */
public class SupportActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindDrawable(R.drawable.ic_blue_send)
    Drawable sendMsgBtnDrawableEnabled;

    @BindDrawable(R.drawable.ic_blue_send_disable)
    Drawable sendMsgBtnDrawableDisabled;

    @BindString(R.string.S_ADMIN_MENU_BUTTON)
    String title;

    @Inject
    SupportPresenter presenter;

    private MenuItem sendItem;

    private boolean isSendEnabled;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        ButterKnife.bind(this);

        SupportFragment fragment = (SupportFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fragment == null) {
            fragment = SupportFragment.newInstance();
            ActivityUtils.addFragmentActivity(getSupportFragmentManager(), fragment, R.id.content_frame);
        }

        DaggerSupportComponent.builder()
                .appComponent(((App) getApplication()).getAppComponent())
                .supportPresenterModule(new SupportPresenterModule(fragment))
                .build().inject(this);

        fragment.setPresenter(presenter);
        initToolbar();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.support, menu);
        sendItem = menu.findItem(R.id.action_send);
        updateSendButton();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_send) {
            presenter.startMessageSending();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void enableSendButton() {
        isSendEnabled = true;
        updateSendButton();
    }

    public void disableSendButton() {
        isSendEnabled = false;
        updateSendButton();
    }

    /**
     * The menu may be created after the fragment has set the state, so the state is kept and
     * applied whenever either exists.
     */
    private void updateSendButton() {
        if (sendItem != null) {
            sendItem.setEnabled(isSendEnabled);
            sendItem.setIcon(isSendEnabled ? sendMsgBtnDrawableEnabled : sendMsgBtnDrawableDisabled);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }
}
