/*
 * Shows a restriction screen whose text and main button depend on a stored is_admin flag. For
 * admins the button writes a support email with platform, language and user name details; for
 * other users it opens the support screen. The logout button sends a logout request in the
 * background, drops the stored credentials and goes back to login without waiting for the request.
 */
package com.dordezo.businessvpn.restrictionView;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dordezo.businessvpn.App;
import com.dordezo.businessvpn.Navigator;
import com.dordezo.businessvpn.R;
import com.dordezo.businessvpn.information.InformationInteractor;
import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.RxUtils;
import com.dordezo.businessvpn.utils.storage.Storage;
import com.dordezo.businessvpn.utils.uiBase.BaseActivity;

import java.util.Locale;

import javax.inject.Inject;

public class RestrictionActivity extends BaseActivity {

    @BindView(R.id.fix_restrict_btn)
    Button btnWrite;
    @BindView(R.id.tv_exceeded_devices)
    TextView tvExceededDevices;
    @Inject
    VpnConnection vpnConnection;
    @Inject
    VpnSdkManager vpnSdkManager;
    @Inject
    Storage storage;
    @Inject
    InformationInteractor informationInteractor;
    @Inject
    VpnSdkManager sdkManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restriction);
        ButterKnife.bind(this);
        // Injection runs after ButterKnife binding and before the storage read below, which needs
        // the injected Storage.
        DaggerRestrictionComponent.builder()
                .appComponent(((App) getApplication()).getAppComponent())
                .restrictionModule(new RestrictionModule())
                .build()
                .inject(this);

        // Non-admins keep the text and button label set in the layout.
        if (storage.getBoolean("is_admin", false)) {
            tvExceededDevices.setText(R.string.S_TOO_MANY_DEVICES_ADMIN);
            btnWrite.setText(R.string.S_SUPPORT_MENU_BUTTON);
        }
    }


    @OnClick(R.id.fix_restrict_btn)
    public void onFixRestrictBtnClick() {
        // The flag is read again on each click rather than kept from onCreate.
        if (storage.getBoolean("is_admin", false)) {
            informationInteractor.sendEmail("support@company.example", "Business VPN support ticket",
                    "Platform: Android\n" +
                            "App version: 1.21\n" +
                            "Device language ISO: " + Locale.getDefault().getISO3Language() + "\n" +
                            "Username: " + sdkManager.getUser().getFirstName() + " " + sdkManager.getUser().getLastName() + "\n",
                    getString(R.string.S_ANDROID_EMAIL_CHOOSER_TITLE));
        } else {
            Navigator.openSupportActivity(RestrictionActivity.this);
        }
    }

    @OnClick(R.id.logout_btn)
    public void onLogoutBtnClick() {
        // The push params are built from the stored push token before credentials are removed
        // below. The request is not awaited or kept; its errors are only printed, and the steps
        // below run at once whatever the outcome.
        RxUtils.wrapAsync(
                vpnConnection.userLogout(vpnSdkManager.getPushParams(storage.getString("PUSH_TOKEN_CONST"), true)))
                .subscribe(() -> {
                }, Throwable::printStackTrace);
        vpnSdkManager.removeUserCredentials();
        Navigator.openLoginActivity(RestrictionActivity.this, false);
        finish();
    }
}
