/*
 * Hosts the login screen. onCreate reuses or adds a LoginFragment, builds a LoginComponent around
 * it to inject the presenter, and then gives that presenter to the fragment; onDestroy
 * unsubscribes it.
 */
package com.dordezo.businessvpn.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.dordezo.businessvpn.App;
import com.dordezo.businessvpn.R;
import com.dordezo.businessvpn.utils.ActivityUtils;

import javax.inject.Inject;

public class LoginActivity extends AppCompatActivity {

    @Inject
    LoginPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        LoginFragment loginFragment = (LoginFragment) getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);

        // After a configuration change the fragment manager restores the fragment, so a new one is
        // added only when none is found in content_frame.
        if (loginFragment == null) {
            // Create the fragment
            loginFragment = LoginFragment.newInstance();
            ActivityUtils.addFragmentActivity(
                    getSupportFragmentManager(), loginFragment, R.id.content_frame);
        }

        // The module gets the found or new fragment, so the injected presenter talks to the same
        // instance that setPresenter links below. The fragment dereferences its presenter in
        // onCreateView, so that link must come before the fragment's view is created.
        DaggerLoginComponent.builder()
                .appComponent(((App) getApplication()).getAppComponent())
                .loginPresenterModule(new LoginPresenterModule(loginFragment))
                .build()
                .inject(this);

        // Link View and Presenter
        loginFragment.setPresenter(presenter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }
}
