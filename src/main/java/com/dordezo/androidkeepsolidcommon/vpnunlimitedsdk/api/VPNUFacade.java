/*
 * Singleton facade that runs the base KSFacade setup, then builds the VPN configurator, server
 * manager and censorship manager over the request transport and exposes them through getters. On
 * the first prepare after the app version changes, it clears the cached OpenVPN configuration info
 * and the last server. It also deletes the stored OpenVPN executable and configuration file from
 * the app's files directory, then records the new version. The getters return null until prepare
 * has run.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.api;

import android.content.Context;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.KSPreferencesManager;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.api.managers.services.VPNUCensorshipManager;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.api.managers.services.VPNUServersManager;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.api.managers.vpn.VPNUConfigurator;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.managers.services.VPNUDefaultCensorshipManager;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.managers.services.VPNUDefaultServersManager;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.managers.vpn.VPNUDefaultConfigurator;

import java.io.File;

public class VPNUFacade extends KSFacade {

    /**
     * Preference key holding the app version recorded at the last cleanup, compared with the
     * version passed to prepare.
     */
    private static final String APP_VERSION_KEY = "APP_VERSION_PREF";
    private static final String LAST_SERVER_PREF = "LAST_SERVER_PREF";
    private static final String OPEN_VPN_CONFIGURATION_FILE_NAME = "android.conf";
    private static final String OPEN_VPN_CONFIGURATION_INFO_FILENAME = "openVpnConfigurationInfo";
    private static final String OPEN_VPN_EXECUTABLE_FILE_NAME = "miniopenvpn";

    private VPNUConfigurator vpnuConfigurator;
    private VPNUServersManager serversManager;
    private VPNUCensorshipManager censorshipManager;

    private static VPNUFacade mInstance;

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls cannot create
     * two.
     */
    public static synchronized VPNUFacade getInstance() {
        if (null == mInstance) {
            mInstance = new VPNUFacade();
        }
        return mInstance;
    }

    private VPNUFacade() {}

    public VPNUConfigurator getVpnuConfigurator() {
        return vpnuConfigurator;
    }

    public VPNUServersManager getServersManager() {
        return serversManager;
    }

    public VPNUCensorshipManager getCensorshipManager() {
        return censorshipManager;
    }

    @Override
    public void prepare(Context context, String applicationID, String applicationSecret, String appVersion) {
        super.prepare(context, applicationID, applicationSecret, appVersion);

        VPNUDefaultConfigurator defaultConfigurator = VPNUDefaultConfigurator.getInstance();
        defaultConfigurator.init(context, getRequestTransport());
        vpnuConfigurator = defaultConfigurator;

        serversManager = new VPNUDefaultServersManager(getRequestTransport());
        censorshipManager = new VPNUDefaultCensorshipManager(getRequestTransport());

        cleanOldExecutables(context, appVersion);
    }

    private void cleanOldExecutables(Context context, String appVersion) {
        // A missing stored version becomes -1, so a first run counts as a version change unless
        // appVersion is itself -1.
        String versionCode = KSPreferencesManager.getInstance().getPreference(APP_VERSION_KEY);
        if (null == versionCode) {
            versionCode = "-1";
        }

        // Example: with 41 stored and appVersion 42, the files are deleted and 42 is saved, so the
        // next prepare with 42 skips all of this. A null appVersion always enters this block,
        // since equals(null) is false.
        if (!versionCode.equals(appVersion)) {
            // remove the old configration
            KSPreferencesManager.getInstance().clearPreference(OPEN_VPN_CONFIGURATION_INFO_FILENAME);

            // remove cache of server
            KSPreferencesManager.getInstance().clearPreference(LAST_SERVER_PREF);

            // remove old executable
            File file = new File(context.getFilesDir().getAbsolutePath() + "/" + OPEN_VPN_EXECUTABLE_FILE_NAME);
            if (file.delete()) {
                file.getAbsoluteFile().delete();
            }

            // remove old configration file
            file = new File(context.getFilesDir().getAbsolutePath() + "/" +  OPEN_VPN_CONFIGURATION_FILE_NAME);

            if (file.delete()) {
                file.getAbsoluteFile().delete();
            }

            // Saved last, so the cleanup repeats on the next prepare if an earlier step throws.
            KSPreferencesManager.getInstance().savePreference(APP_VERSION_KEY, appVersion);
        }
    }
}
