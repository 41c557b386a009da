package com.dordezo.businessvpn.register;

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

/**
 * Hosts RegisterFragment and connects it to its presenter through RegisterComponent. Opened from
 * an invite link whose data URI ends with the invited e-mail.
 */
public class RegisterActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindString(R.string.S_REGISTRATION_BUTTON)
    String title;

    @Inject
    RegisterPresenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        RegisterFragment fragment = (RegisterFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fragment == null) {
            fragment = RegisterFragment.newInstance();
            ActivityUtils.addFragmentActivity(getSupportFragmentManager(), fragment, R.id.content_frame);
        }

        DaggerRegisterComponent.builder()
                .appComponent(((App) getApplication()).getAppComponent())
                .registerPresenterModule(new RegisterPresenterModule(fragment))
                .build().inject(this);

        // Must be set before the fragment creates its view, since onCreateView reads the link
        // through the presenter.
        fragment.setPresenter(mPresenter);
        initToolbar();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.unsubscribe();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop result is handled; a cancelled crop leaves the image as it was.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            File newFile = new File(resultUri.getPath());
            mPresenter.setImage(newFile);
        }
    }
}
