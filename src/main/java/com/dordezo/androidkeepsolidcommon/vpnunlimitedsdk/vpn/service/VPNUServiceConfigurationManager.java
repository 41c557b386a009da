/*
 * Builds, saves and restores the OpenVPN setup that the VPN service runs. prepare turns a
 * server-supplied OpenVpnConfiguration into a config file in app-private storage and makes sure an
 * ABI-matching openvpn binary, copied from assets, is present and executable. It then wraps these
 * paths and the host info in an OpenVpnServiceConfiguration, which is saved as JSON in a file
 * beside them. getCurrentConfiguration can rebuild that object from the JSON after a restart, but
 * only while the config file still exists. The singleton shares currentConfiguration among
 * callers, and init must be called with a Context first because every path comes from its files
 * directory.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.service;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.dialogs.AsyncDialogsManager;
import com.dordezo.androidkeepsolidcommon.commonsdk.dialogs.DialogActivity;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.KSDefaultResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.ConfirmationDialogListener;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.KSPreferencesManager;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.Log;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn.OpenVpnConfiguration;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn.OpenVpnServiceConfiguration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.Semaphore;

import org.json.JSONException;
import org.json.JSONObject;

public class VPNUServiceConfigurationManager {

    private static final String LOG_TAG = VPNUServiceConfigurationManager.class.getSimpleName();

    /**
     * Created lazily by the synchronized getInstance, so all callers share one instance and one
     * currentConfiguration.
     */
    private static VPNUServiceConfigurationManager mInstance;

    /**
     * These names are resolved under the app's files directory by the path helpers below.
     */
    private static final String OPEN_VPN_CONFIGURATION_INFO_FILENAME = "openVpnConfigurationInfo";
    private static final String OPEN_VPN_EXECUTABLE_FILE_NAME = "miniopenvpn";
    private static final String OPEN_VPN_CONFIGURATION_FILE_NAME = "android.conf";

    /**
     * Set only by init; every path helper and the permission check dereference it, so calling them
     * before init fails with a NullPointerException.
     */
    private Context context;

    /**
     * In-memory configuration. Null means it has not been loaded yet or was removed, and
     * getCurrentConfiguration then tries to refill it from the saved JSON.
     */
    private OpenVpnServiceConfiguration currentConfiguration;

    /**
     * These values are written into the generated file: ping every 20 s, restart after 600 s
     * without a reply, exit after 3600 s idle, and allow 30 s for the TLS handshake.
     */
    private static final int OPEN_VPN_LOG_LEVEL = 4;
    private static final int PING_CONNECTION_TIMEOUT_SEC = 20;
    private static final int RESTART_CONNECTION_TIMEOUT_SEC = 600;
    private static final int INACTIVITY_TIMEOUT_SEC = 3600;
    private static final int TLS_HANDSHAKE_WINDOW_SEC = 30;

    private VPNUServiceConfigurationManager() {
    }

    /**
     * Obtain instance of VPNUServiceConfigurationManager
     *
     * @return VPNUServiceConfigurationManager instance
     */
    public static synchronized VPNUServiceConfigurationManager getInstance() {
        // The method is synchronized, so two threads cannot both see null here and create separate
        // instances.
        if (null == mInstance) {
            mInstance = new VPNUServiceConfigurationManager();
        }

        return mInstance;
    }

    /**
     * Overwrites the JSON info file with the configuration's current state. JSON and I/O failures
     * are rethrown as KSException, so enable, disable and prepare report that the save failed.
     */
    private void cacheConfiguration(OpenVpnServiceConfiguration configuration) throws KSException {
        try {
            JSONObject configurationInfoJSON = configuration.getJSONObject();
            String configurationInfoFilePath = getConfigurationInfoFilePath();
            writeConfigurationInfoJson(configurationInfoJSON, configurationInfoFilePath);
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            throw new KSException(new KSDefaultResponse(4001, "Error while caching configuration! " + e.getMessage()));
        }
    }

    /**
     * Removes the preference stored under the info file's name, the JSON info file and the
     * generated config file. Deletion results are ignored, so missing files are harmless, and the
     * openvpn executable is kept for reuse.
     */
    private void clearCachedConfiguration() {
        Log.v(LOG_TAG, "Clear cached configuration");
        KSPreferencesManager.getInstance().clearPreference(OPEN_VPN_CONFIGURATION_INFO_FILENAME);
        new File(getConfigurationInfoFilePath()).delete();
        removeConfigurationFile();
    }

    @NonNull
    private String getCacheDirectoryPath() {
        // Every file this class reads or writes lives in the app's private files directory.
        return context.getFilesDir().getAbsolutePath();
    }

    @Nullable
    private OpenVpnServiceConfiguration getCachedConfiguration() throws KSException {
        Log.v(LOG_TAG, "looking for saved configuration");
        try {
            String configurationInfoFilePath = getConfigurationInfoFilePath();
            JSONObject configurationInfoJSON = getConfigurationInfoJson(configurationInfoFilePath);

            if (null != configurationInfoJSON) {
                Log.v(LOG_TAG, "saved configuration was found in preferences!");
                OpenVpnServiceConfiguration configuration = new OpenVpnServiceConfiguration(configurationInfoJSON);

                if (isOpenVpnConfigurationSaved()) {
                    Log.v(LOG_TAG, "saved configuration file was found in private storage!");
                    // The executable path is recomputed rather than read from the JSON, which also
                    // copies the binary again if it was deleted or lost its execute bit.
                    configuration.setOpenVpnExecutablePath(prepareOpenVpnExecutablePath());
                    return configuration;
                } else {
                    Log.v(LOG_TAG, "saved configuration file was not found in private storage!");
                    // The JSON alone cannot start openvpn without its config file, so the leftover
                    // entries are dropped and the method falls through to return null.
                    clearCachedConfiguration();
                }
            }
        } catch (JSONException e) {
            Log.e(LOG_TAG, "Error while parsing configuration in JSON! " + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    @NonNull
    private String getConfigurationFile(OpenVpnConfiguration configuration) {
        Log.v(LOG_TAG, "getConfigurationFile");
        String config = "";

        /* configuration file */
        config += "# Enables connection to GUI\n";
        // The management interface listens on a Unix socket at the path prepare also stores, so
        // the service and the openvpn process connect through the same socket file.
        config += "management ";
        config += prepareOpenVpnManagementSocketPath();
        config += " unix\n";

        // Management Interface
        config += "management-client\n";

        // needed for Auth user/pass
        config += "management-query-passwords\n";
        // release the connection after initialization (don't automatically run openvpn)
        config += "management-hold\n\n";

        config += "machine-readable-output\n";

        // Pull config from server
        config += "client\n";

        config += "dev tun\n";

        // Keep tun device after SIGUSR1
        config += "persist-tun\n";

        // Keep key after SIGUSR1
        config += "persist-key\n";

        // Send ping every 20 seconds
        config += "ping " + PING_CONNECTION_TIMEOUT_SEC + "\n";

        // Restart if not ping return for 600 seconds
        config += "ping-restart " + RESTART_CONNECTION_TIMEOUT_SEC + "\n";

        // Exit if no net traffic in tun/tap device occurs for 60 min
        config += "inactive " + INACTIVITY_TIMEOUT_SEC + "\n";

        // Do not wait for TLS handshake for longer than 30 seconds
        config += "hand-window " + TLS_HANDSHAKE_WINDOW_SEC + "\n";

        // Update remaining ping/ping-restart times on --inactive
        config += "ping-timer-rem\n";

        // Don't bind to a certain local port number
        config += "nobind\n";

        // Retry resolving the server host name forever
        config += "resolv-retry infinite\n";

        // Verify OID for server cert
        config += "ns-cert-type server\n";

        // Adaptively use LZO compression
        config += "comp-lzo adaptive\n";

        // Log level
        config += "verb " + OPEN_VPN_LOG_LEVEL + "\n";

        config += "route-metric 1\n";

        // Try remotes in random order
        config += "remote-random\n";

        // Server-provided configuration
        config += configuration.getConfig();

        // reneg-sec 0 turns off time-based TLS renegotiation.
        config += "reneg-sec 0 \n";

        // Socket receive and send buffers of 262144 bytes, which is 256 KiB each.
        config += "rcvbuf 262144\n";
        config += "sndbuf 262144\n";

        config += "verb " + OPEN_VPN_LOG_LEVEL + "\n";
        // explicit-exit-notify applies only to UDP. The test is a plain substring match on the
        // whole text, so server lines containing "proto tcp" or "proto tcp-client" suppress it,
        // while "proto udp" keeps it.
        if (!config.contains("proto tcp")) {
            config += "explicit-exit-notify 1\n";
        }

        return config;
    }

    private String getConfigurationInfoFilePath() {
        return getCacheDirectoryPath() + "/" + OPEN_VPN_CONFIGURATION_INFO_FILENAME;
    }

    @Nullable
    private JSONObject getConfigurationInfoJson(String filePath) {
        File file = new File(filePath);

        if (!file.exists()) {
            Log.v(LOG_TAG, "Configuration info does not exists!");
        } else {
            try {
                FileInputStream fis = new FileInputStream(file);
                InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
                BufferedReader br = new BufferedReader(isr);
                String line;
                StringBuilder sb = new StringBuilder();

                while (null != (line = br.readLine())) {
                    sb.append(line).append("\n");
                }

                isr.close();
                return new JSONObject(sb.toString());
            } catch (Exception e) {
                Log.e(LOG_TAG, "Error while reading configuration info! " + e.getMessage());
                e.printStackTrace();
            }
        }
        return null;
    }

    private String getOpenVpnExecutablePath() {
        return getCacheDirectoryPath() + "/" + OPEN_VPN_EXECUTABLE_FILE_NAME;
    }

    private String getOpenVpnFilePath() {
        return getCacheDirectoryPath() + "/" + OPEN_VPN_CONFIGURATION_FILE_NAME;
    }

    private boolean hasCachedConfiguration() throws KSException {
        return null != getCachedConfiguration();
    }

    private boolean isOpenVpnConfigurationSaved() {
        String path = getOpenVpnFilePath();
        File file = new File(path);

        return file.exists();
    }

    /**
     * The execute permission is required as well, so a copied file whose chmod failed is copied
     * again rather than used.
     */
    private boolean isOpenVpnExecutableSaved() {
        String path = getOpenVpnExecutablePath();
        File file = new File(path);

        return file.exists() && file.canExecute();
    }

    @NonNull
    private String prepareNativeLibraryDirectoryPath() {
        return context.getApplicationInfo().nativeLibraryDir;
    }

    /**
     * Prepares open vpn executable path
     *
     * @return String path to open vpn executable
     * @throws KSException if the executable can not be saved
     */
    @NonNull
    private String prepareOpenVpnExecutablePath() throws KSException {
        // The asset is copied only when no usable executable exists, so repeated prepare calls
        // reuse the binary already on disk.
        String executablePath = getOpenVpnExecutablePath();

        if (!isOpenVpnExecutableSaved()) {
            saveOpenVpnExecutable(executablePath);
        }

        return executablePath;
    }

    /**
     * Replaces android.conf with freshly generated text. I/O failures become KSException so that
     * prepare stops before saving the JSON.
     */
    private String prepareOpenVpnFilePathFromVPNUConfiguration(OpenVpnConfiguration configuration) throws KSException {
        String configurationFileContents = getConfigurationFile(configuration);
        String openVpnFilePath = getOpenVpnFilePath();
        try {
            writeConfiguration(configurationFileContents, openVpnFilePath);
        } catch (IOException e) {
            e.printStackTrace();
            String message = "Unexpected error while writing open vpn config!" + e.getMessage();
            Log.e(LOG_TAG, message);
            throw new KSException(new KSDefaultResponse(4001, message));
        }

        return openVpnFilePath;
    }

    @NonNull
    private String prepareOpenVpnManagementSocketPath() {
        return getCacheDirectoryPath() + "/VPNUOpenVpnMGMSocket";
    }

    /**
     * The deletion result is not used by callers, so an absent file is simply a no-op.
     */
    private void removeConfigurationFile() {
        String configurationFilePath = getOpenVpnFilePath();

        File file = new File(configurationFilePath);

        if (file.delete()) {
            file.getAbsoluteFile().delete();
        }
    }

    private void saveOpenVpnExecutable(String executablePath) throws KSException {
        Log.v(LOG_TAG, "saveOpenVpnExecutable");
        File file = new File(executablePath);

        // Devices at API 20 (KITKAT_WATCH) and above get the "pievpn." asset, older ones get
        // "nopievpn.". For example, an arm64-v8a device on a newer release opens
        // "pievpn.arm64-v8a".
        boolean usePie = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH;
        String pievpn = "pievpn.";
        String nopievpn = "nopievpn.";

        String openvpnFileName = usePie ? pievpn : nopievpn;

        try {

            InputStream assetFile = null;

            // The primary ABI is tried first. Its FileNotFoundException is swallowed so the
            // secondary ABI can be tried, and if that asset is missing too, the IOException below
            // becomes a KSException.
            try {
                assetFile = context.getAssets().open(openvpnFileName + Build.CPU_ABI);
            } catch (FileNotFoundException fnfe) {
                fnfe.printStackTrace();
            }

            if (assetFile == null) {
                assetFile = context.getAssets().open(openvpnFileName + Build.CPU_ABI2);
            }

            FileOutputStream fos = new FileOutputStream(file);

            // Copies in 4096-byte chunks until read returns -1 at end of stream. Both streams are
            // closed in finally even if the copy fails partway.
            byte[] buf = new byte[4096];
            int lenread;
            try {
                while ((lenread = assetFile.read(buf)) > 0) {
                    fos.write(buf, 0, lenread);
                }
            } finally {
                fos.close();
                assetFile.close();
            }

            // Without the execute bit, isOpenVpnExecutableSaved would reject the file later
            // anyway, so this failure is reported immediately.
            if (!file.setExecutable(true)) {
                Log.e(LOG_TAG, "Can not set open vpn file to executable mode!");
                throw new KSException(new KSDefaultResponse(4001, "Can not set open vpn file to executable mode!"));
            }
        } catch (IOException e) {
            String message = "Unexpected error while writing open vpn executable!" + e.getMessage();
            Log.e(LOG_TAG, message);
            throw new KSException(new KSDefaultResponse(4001, message));
        }
    }

    /**
     * FileWriter truncates any existing file, so each call fully replaces the previous config.
     */
    private void writeConfiguration(String fileContents, String filePath) throws IOException {
        Log.v(LOG_TAG, "writeConfiguration");
        FileWriter fos = new FileWriter(filePath);
        try {
            fos.write(fileContents);
            fos.flush();
        } finally {
            fos.close();
        }
    }

    private void writeConfigurationInfoJson(JSONObject jsonObject, String filePath) throws IOException {
        FileWriter fos = new FileWriter(filePath);
        try {
            fos.write(jsonObject.toString());
            fos.flush();
        } finally {
            fos.close();
        }
    }

    /**
     * A non-null result from the dialog counts as confirmation. An interruption while waiting is
     * reported to the listener as a cancel, so the caller waiting on the listener is still
     * released.
     */
    protected void showObtainSystemPermissionDialog(final ConfirmationDialogListener listener) {
        Log.v(LOG_TAG, "showObtainSystemPermissionDialog");
        try {
            boolean confirmed = null != AsyncDialogsManager.showDialog(context, DialogActivity.DIALOG.OBTAIN_LAUNCH_VPN_PERMISSION);
            if (confirmed) {
                listener.onConfirmed();
            } else {
                listener.onCancelled();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            listener.onCancelled();
        }
    }

    /**
     * isConfigured loads currentConfiguration as a side effect, so the field is non-null when
     * setEnabled is called. The changed flag is saved at once, so it survives a restart.
     */
    public void disableConfiguration() throws KSException {
        if (isConfigured()) {
            currentConfiguration.setEnabled(false);
            cacheConfiguration(currentConfiguration);
        } else {
            throw new KSException(new KSDefaultResponse(4001, "configuration not found!"));
        }
    }

    /**
     * Same flow as disableConfiguration, with the enabled flag set to true before saving.
     */
    public void enableConfiguration() throws KSException {
        if (isConfigured()) {
            currentConfiguration.setEnabled(true);
            cacheConfiguration(currentConfiguration);
        } else {
            throw new KSException(new KSDefaultResponse(4001, "configuration not found!"));
        }
    }

    /**
     * Get current configuration, loading the saved one if none is set.
     *
     * @return OpenVpnServiceConfiguration if it's exist.
     * null otherwise
     */
    public OpenVpnServiceConfiguration getCurrentConfiguration() throws KSException {

        // When nothing is cached, this does not throw and returns null. hasCachedConfiguration and
        // getCachedConfiguration each read and parse the cache, so the file is parsed twice on a
        // successful load.
        if (null == currentConfiguration) {
            Log.v(LOG_TAG, "Current configuration is not set, looking for saved one...");
            if (hasCachedConfiguration()) {
                currentConfiguration = getCachedConfiguration();
            }
        }

        return currentConfiguration;
    }

    /**
     * Stores the Context that every path helper and the permission check depend on. Call it once
     * before any other instance method.
     */
    public void init(Context context) {
        Log.v(LOG_TAG, "init");
        this.context = context;
    }

    /**
     * Check whether a VPN configuration exists.
     *
     * @return true if a current or saved configuration exists.
     * false otherwise.
     */
    public boolean isConfigured() {
        // A KSException while loading, such as a failed executable copy, is logged and reported as
        // not configured.
        try {
            OpenVpnServiceConfiguration configuration = getCurrentConfiguration();
            if (null != configuration) {
                return true;
            }
        } catch (KSException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Check access to the system vpn service interface
     *
     * @return true if has access to system interface for creating a new VPN service.
     */
    public boolean isSystemPermissionObtained() {
        // VpnService.prepare returns null when the app already has VPN consent, and otherwise
        // returns an Intent for asking the user.
        Intent intent = VpnService.prepare(context.getApplicationContext());
        Log.v(LOG_TAG, "isSystemPermissionObtained " + (intent == null));

        return null == intent;
    }

    public boolean obtainSystemPermission() {
        Log.v(LOG_TAG, "show system permission dialog");

        // The single permit is taken at once, so the second acquire blocks until a listener
        // callback releases it. If the callback fires synchronously inside
        // showObtainSystemPermissionDialog, the permit is already back and the acquire returns
        // immediately.
        final Semaphore semaphore = new Semaphore(1);
        try {
            semaphore.acquire();

            ConfirmationDialogListener listener = new ConfirmationDialogListener() {
                @Override
                public void onCancelled() {
                    super.onCancelled();

                    semaphore.release();
                }

                @Override
                public void onConfirmed() {
                    super.onConfirmed();

                    semaphore.release();
                }
            };
            showObtainSystemPermissionDialog(listener);
            semaphore.acquire();

            return listener.isConfirmed();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Reached only when the waiting thread is interrupted, which counts as not granted.
        return false;
    }

    /**
     * Any existing configuration and its files are removed first. The config file is written
     * before the executable check, and the JSON is saved last, so a saved entry only appears once
     * the files it points to exist. Any step can throw KSException.
     */
    public OpenVpnServiceConfiguration prepare(@NonNull OpenVpnConfiguration configuration) throws KSException {
        if (null == configuration) {
            Log.e(LOG_TAG, "configuration is null!");
            throw new KSException(new KSDefaultResponse(4001, "configuration should not be null!"));
        }

        Log.v(LOG_TAG, "prepare configuration");

        // Only the in-memory field is checked here. A saved configuration that was never loaded is
        // simply overwritten by the writes below.
        if (null != currentConfiguration) {
            removeCurrentConfiguration();
        }

        String openVpnFilePath = prepareOpenVpnFilePathFromVPNUConfiguration(configuration);
        String openVpnExecutablePath = prepareOpenVpnExecutablePath();
        String nativeLibDir = prepareNativeLibraryDirectoryPath();
        String managementSocketPath = prepareOpenVpnManagementSocketPath();
        String hostName = configuration.getHostInfo().getHostName();
        String regionName = configuration.getHostInfo().getRegionName();
        String regionDescription = configuration.getHostInfo().getRegionDescription();

        currentConfiguration = new OpenVpnServiceConfiguration(openVpnFilePath, openVpnExecutablePath, nativeLibDir, managementSocketPath, hostName, regionName, regionDescription);
        currentConfiguration.setObfuscated(configuration.getProtoConfig().isObfuscated());

        cacheConfiguration(currentConfiguration);

        return currentConfiguration;
    }

    /**
     * Remove current configuration.
     */
    public void removeCurrentConfiguration() {
        Log.v(LOG_TAG, "Remove current configuration");
        // The files are cleared before the field is nulled, so a later getCurrentConfiguration
        // cannot reload the configuration just removed.
        clearCachedConfiguration();
        currentConfiguration = null;
    }

    /**
     * Saves the current object again, capturing changes callers made through the reference
     * returned by getCurrentConfiguration. Save failures are only logged, and nothing happens when
     * no configuration exists.
     */
    public void updateProxyConfiguration() {
        Log.v(LOG_TAG, "updateProxyConfiguration");

        if (isConfigured()) {
            try {
                cacheConfiguration(currentConfiguration);
            } catch (KSException e) {
                Log.e(LOG_TAG, "Exception while saving vpn configuration with proxy credentials!");
                e.printStackTrace();
            }
        }
    }
}
