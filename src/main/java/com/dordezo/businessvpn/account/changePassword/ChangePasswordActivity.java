/*
 * Hosts ChangePasswordFragment and wires it to a presenter. onCreate reuses or adds the fragment,
 * builds a ChangePasswordComponent around it, injects the presenter and passes it back to the
 * fragment. While the presenter reports a change in progress, back and toolbar navigation are
 * ignored.
 */
package com.dordezo.businessvpn.account.changePassword;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordezo.businessvpn.App;
import com.dordezo.businessvpn.R;
import com.dordezo.businessvpn.utils.ActivityUtils;
import com.dordezo.businessvpn.utils.uiBase.BaseActivity;

import javax.inject.Inject;

public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindString(R.string.S_CHANGE_PASSWORD_HEAD)
    String title;

    @Inject
    ChangePasswordPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        // After recreation the fragment manager may already hold the fragment. It is looked up
        // first, and a new one is added only if none is found.
        ChangePasswordFragment fragment = (ChangePasswordFragment) getSupportFragmentManager().findFragmentById(
                R.id.content_frame
        );

        if(fragment == null) {
            fragment = ChangePasswordFragment.newInstance();
            ActivityUtils.addFragmentActivity(
                    getSupportFragmentManager(),
                    fragment,
                    R.id.content_frame
            );
        }

        // The module receives the fragment, so the component can only be built once the fragment
        // exists.
        DaggerChangePasswordComponent.builder()
                .appComponent(((App) getApplication()).getAppComponent())
                .changePasswordPresenterModule(new ChangePasswordPresenterModule(fragment))
                .build().inject(this);

        // The fragment calls mPresenter.subscribe() in onCreateView, so the presenter must be set
        // before the fragment's view is created.
        fragment.setPresenter(presenter);

        initToolbar();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false leaves the item unhandled while a change is running, and that includes
        // the up arrow.
        if (presenter.isChanging()) {
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (presenter.isChanging()) {
            return;
        }
        super.onBackPressed();
    }
}
