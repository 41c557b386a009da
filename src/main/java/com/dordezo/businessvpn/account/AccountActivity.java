/*
 * Hosts the account screen: it finds or adds AccountFragment in the content frame, builds an
 * AccountComponent on top of the application graph to inject AccountPresenter, and hands that
 * presenter to the fragment. It refreshes the user name on every resume and forwards a successful
 * crop result to the presenter as a File.
 */
package com.dordezo.businessvpn.account;

import android.content.Intent;
import android.net.Uri;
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
import com.yalantis.ucrop.UCrop;

import java.io.File;

import javax.inject.Inject;

public class AccountActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindString(R.string.S_ACCOUNT_MENU_BUTTON)
    String title;

    @Inject
    AccountPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        ButterKnife.bind(this);
        // After recreation the fragment manager restores the fragment, so it is looked up first
        // and added only when absent, which avoids a second copy.
        AccountFragment fragment = (AccountFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fragment == null) {
            fragment = AccountFragment.newInstance();
            ActivityUtils.addFragmentActivity(getSupportFragmentManager(), fragment, R.id.content_frame);
        }

        // A new component and presenter are built on each onCreate and bound to whichever fragment
        // instance is current.
        DaggerAccountComponent.builder()
                .appComponent(((App) getApplication()).getAppComponent())
                .accountPresenterModule(new AccountPresenterModule(fragment))
                .build().inject(this);

        // Must happen before the fragment's onCreateView, which calls the presenter straight away.
        fragment.setPresenter(presenter);
        initToolbar();
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, so a name edited in ChangeNameActivity shows
        // without restarting it.
        presenter.setUserName();
        super.onResume();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop is handled; the path of the output Uri becomes the File passed to
        // the presenter.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            File newFile = new File(resultUri.getPath());
            presenter.setImage(newFile);
        }
    }


}
