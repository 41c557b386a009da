/*
 * Handles moving between screens: each static method builds an explicit Intent for one activity,
 * may add flags or extras, and starts it from the given context. The class keeps no state, so
 * calls may come from any screen in any order. Methods that add no FLAG_ACTIVITY_NEW_TASK need an
 * Activity context, because Android can refuse startActivity from other contexts without that
 * flag. openServersActivityForResult alone takes an Activity, since a result can only be delivered
 * to one. Extras are keyed by plain string literals, so each receiving activity must read the same
 * literal keys.
 */
package com.dordezo.businessvpn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.dordezo.businessvpn.account.AccountActivity;
import com.dordezo.businessvpn.account.changeName.ChangeNameActivity;
import com.dordezo.businessvpn.account.changePassword.ChangePasswordActivity;
import com.dordezo.businessvpn.information.InformationActivity;
import com.dordezo.businessvpn.information.about.AboutActivity;
import com.dordezo.businessvpn.information.products.ProductsActivity;
import com.dordezo.businessvpn.login.LoginActivity;
import com.dordezo.businessvpn.notifications.NotificationsActivity;
import com.dordezo.businessvpn.preferences.PreferencesActivity;
import com.dordezo.businessvpn.preferences.protocols.ProtocolsActivity;
import com.dordezo.businessvpn.preferences.protocols.vpnInfo.InfoVpnActivity;
import com.dordezo.businessvpn.preferences.reconnect.ReconnectActivity;
import com.dordezo.businessvpn.register.RegisterActivity;
import com.dordezo.businessvpn.restrictionView.RestrictionActivity;
import com.dordezo.businessvpn.splash.SplashScreenActivity;
import com.dordezo.businessvpn.support.SupportActivity;
import com.dordezo.businessvpn.utils.Constants;
import com.dordezo.businessvpn.vpn.VpnActivity;
import com.dordezo.businessvpn.vpn.servers.ServersListActivity;

public class Navigator {

    public static void openAccountActivity(@NonNull Context context) {
        Intent intent = new Intent(context, AccountActivity.class);
        // NEW_TASK lets this screen be opened from a non-Activity context such as the application
        // or a service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    public static void openInformationActivity(@NonNull Context context) {
        context.startActivity(new Intent(context, InformationActivity.class));

    }

    public static void openInfoVpnActivity(@NonNull Context context) {
        context.startActivity(new Intent(context, InfoVpnActivity.class));
    }

    public static void openAboutActivity(@NonNull Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    public static void openNotificationsActivity(@NonNull Context context) {
        Intent intent = new Intent(context, NotificationsActivity.class);
        context.startActivity(intent);
    }

    public static void openPreferencesActivity(@NonNull Context context) {
        Intent intent = new Intent(context, PreferencesActivity.class);
        context.startActivity(intent);
    }

    public static void openSupportActivity(@NonNull Context context) {
        Intent intent = new Intent(context, SupportActivity.class);
        context.startActivity(intent);
    }

    public static void openProductsActivity(@NonNull Context context) {
        Intent intent = new Intent(context, ProductsActivity.class);
        context.startActivity(intent);
    }

    public static void openSplashScreen(Context context) {
        Intent intent = new Intent(context, SplashScreenActivity.class);
        // SplashScreenActivity must read this extra under exactly this key; it is always true
        // here.
        intent.putExtra("NOTIFICATION_EXT", true);
        context.startActivity(intent);
    }

    public static void openRestrictionView(Context context) {
        Intent intent = new Intent(context, RestrictionActivity.class);
        context.startActivity(intent);
    }

    public static void openRegistrationView(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    public static void openVpnActivity(@NonNull Context context) {
        Intent intent = new Intent(context, VpnActivity.class);
        context.startActivity(intent);
    }

    /**
     * The result arrives in the caller's onActivityResult with request code
     * Constants.SERVERS_LIST_REQUEST_CODE, so the caller must check that same constant.
     */
    public static void openServersActivityForResult(@NonNull Activity activity) {
        Intent intent = new Intent(activity, ServersListActivity.class);
        activity.startActivityForResult(intent, Constants.SERVERS_LIST_REQUEST_CODE);
    }

    public static void openLoginActivity(@NonNull Context context, boolean addFingerprintAuth) {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task before
        // LoginActivity starts, so Back cannot return to earlier screens;
        // AccountFragment.openLoginScreen relies on this after logout.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The flag is passed through unchanged; LoginActivity must read it under this key, and
        // AccountFragment passes false.
        intent.putExtra("LOGIN_WITH_FINGERPRINT_EXTRA", addFingerprintAuth);
        context.startActivity(intent);
    }

    public static void openProtocolsActivity(@NonNull Context context) {
        context.startActivity(new Intent(context, ProtocolsActivity.class));
    }

    public static void openReconnectActivity(@NonNull Context context) {
        context.startActivity(new Intent(context, ReconnectActivity.class));
    }


    public static void openChangeNameActivity(@NonNull Context context) {
        context.startActivity(new Intent(context, ChangeNameActivity.class));
    }

    public static void openChangePasswordActivity(@NonNull Context context) {
        context.startActivity(new Intent(context, ChangePasswordActivity.class));
    }

}
