/*
 * Performs the information screen's outward actions by starting other apps through intents on the
 * injected Context: web links, and emails sent through a chooser. The feedback email body is built
 * from the VPN connection state and the SDK user login. It gets extra lines only while the
 * connection is active.
 */
package com.dordezo.businessvpn.information;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;

import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;

import java.util.Locale;

import javax.inject.Inject;

public class InformationInteractor {
    private Context mContext;
    private VpnConnection mVpnConnection;
    private VpnSdkManager mVpnSdkManager;


    @Inject
    public InformationInteractor(Context context, VpnConnection vpnConnection, VpnSdkManager vpnSdkManager) {
        this.mContext = context;
        this.mVpnConnection = vpnConnection;
        this.mVpnSdkManager = vpnSdkManager;
    }

    public void openLink(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a Context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK. If no app can open the URL, startActivity throws
        // ActivityNotFoundException.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public void openProductSite() {
        // Formatting with no arguments returns the text unchanged, as long as it holds no percent
        // signs.
        String url = String.format("https://examplevendor.example/business-vpn");

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public void senFeedback(@NonNull String email, @NonNull String subject, @NonNull String chooserTitle) {
        // Read once, so the template and the argument list agree on which optional lines exist.
        boolean isActive = mVpnConnection.connectionIsActive();
        // The template always has nine %s slots. When the connection is inactive, the VPN IP and
        // VPN server slots become bare %s filled with empty strings. For example, the IP Address
        // value is then followed directly by the newline before Country, with no VPN line between.
        // The leading blank lines leave room above the details for the user's own text.
        String text = "\n\n\n\n\n" +
                "ExampleVendor Account: %s\n" +
                "Device: %s\n" +
                "Android version: %s\n" +
                "App version: %s\n" +
                "Language: %s\n" +
                "IP Address: %s" + (isActive ? "\n" + "VPN IP Address: %s" : "%s") + "\n" +
                "Country: %s" + (isActive ? "\n" + "VPN Server: %s" : "%s");

        sendEmail(email, subject,
                String.format(
                        text,
                        mVpnSdkManager.getUserLogin(),
                        Build.MODEL, Build.VERSION.RELEASE, "1.21", Locale.getDefault().toString(), mVpnConnection.getRealIp(),
                        isActive ? mVpnConnection.getServerIp() : "",
                        mVpnConnection.getCountry(),
                        isActive ? mVpnConnection.getCurrentRegion() : ""),
                chooserTitle);

    }

    public void sendEmail(@NonNull String recipient, @NonNull String subject, @NonNull String text, @NonNull String chooserTitle) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // message/rfc822 steers the chooser toward apps that accept an email message.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, text);
        // EXTRA_EMAIL expects an array of addresses. An empty recipient still yields a one-element
        // array.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient}); // NON-NLS
        Intent chooserIntent = Intent.createChooser(emailIntent, chooserTitle);
        // The flag goes on the chooser, since the chooser is the activity actually started from
        // mContext.
        chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(chooserIntent);
    }
}
