package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenVpnServiceConfiguration {

    /**
     * JSON keys shared by getJSONObject and the JSON constructor; renaming one stops previously
     * stored objects from being read.
     */
    private static final String OPEN_VPN_CONFIGURATION_FILE_PATH = "OPEN_VPN_CONFIGURATION_FILE_PATH";
    private static final String OPEN_VPN_EXECUTABLE_PATH = "OPEN_VPN_EXECUTABLE_PATH";
    private static final String OPEN_VPN_LIBRARY_DIR_PATH = "OPEN_VPN_LIBRARY_DIR_PATH";
    private static final String OPEN_VPN_MANAGEMENT_SOCKET_PATH = "OPEN_VPN_MANAGEMENT_SOCKET_PATH";
    private static final String HOST_NAME = "HOST_NAME";
    private static final String REGION_NAME = "REGION_NAME";
    private static final String REGION_DESCRIPTION = "REGION_DESCRIPTION";
    private static final String ENABLED = "ENABLED";
    private static final String OBFUSCATE = "OBFUSCATE";
    private static final String PROXY_AUTH_LOGIN = "PROXY_AUTH_LOGIN";
    private static final String PROXY_AUTH_PASSWORD = "PROXY_AUTH_PASSWORD";


    private String openVpnConfigurationFilePath;
    private String openVpnExecutablePath;
    private String openVpnLibraryDirPath;
    private String openVpnManagementSocketPath;
    private String hostName;
    private String regionName;
    private String regionDescription;
    private boolean enabled;
    private boolean obfuscated;
    private String proxyLogin;
    private String proxyPassword;

    public OpenVpnServiceConfiguration(String openVpnConfigurationFilePath
            , String openVpnExecutablePath
            , String openVpnLibraryDirPath
            , String openVpnManagementSocketPath
            , String hostName
            , String regionName
            , String regionDescription) {
            this.openVpnConfigurationFilePath = openVpnConfigurationFilePath;
            this.openVpnExecutablePath = openVpnExecutablePath;
            this.openVpnLibraryDirPath = openVpnLibraryDirPath;
            this.openVpnManagementSocketPath = openVpnManagementSocketPath;
            this.hostName = hostName;
            this.regionName = regionName;
            this.regionDescription = regionDescription;
            this.enabled = false;
            this.obfuscated = false;
            this.proxyLogin = null;
            this.proxyPassword = null;
    }

    /**
     * All nine non-proxy keys are required and throw JSONException when absent; the proxy keys are
     * optional and become null when missing.
     */
    public OpenVpnServiceConfiguration(JSONObject jsonData) throws JSONException {
        openVpnConfigurationFilePath = jsonData.getString(OPEN_VPN_CONFIGURATION_FILE_PATH);
        openVpnExecutablePath = jsonData.getString(OPEN_VPN_EXECUTABLE_PATH);
        openVpnLibraryDirPath = jsonData.getString(OPEN_VPN_LIBRARY_DIR_PATH);
        openVpnManagementSocketPath = jsonData.getString(OPEN_VPN_MANAGEMENT_SOCKET_PATH);
        hostName = jsonData.getString(HOST_NAME);
        regionName = jsonData.getString(REGION_NAME);
        regionDescription = jsonData.getString(REGION_DESCRIPTION);
        enabled = jsonData.getBoolean(ENABLED);
        obfuscated = jsonData.getBoolean(OBFUSCATE);

        // Because getJSONObject omits empty proxy values, an empty login or password saved earlier
        // comes back as null, not "".
        proxyLogin = jsonData.has(PROXY_AUTH_LOGIN)
                ? jsonData.getString(PROXY_AUTH_LOGIN)
                : null;

        proxyPassword = jsonData.has(PROXY_AUTH_PASSWORD)
                ? jsonData.getString(PROXY_AUTH_PASSWORD)
                : null;
    }

    public String getHostName() {
        return hostName;
    }

    public JSONObject getJSONObject() throws JSONException {
        JSONObject jsonData = new JSONObject();

        jsonData.put(OPEN_VPN_CONFIGURATION_FILE_PATH, openVpnConfigurationFilePath);
        jsonData.put(OPEN_VPN_EXECUTABLE_PATH, openVpnExecutablePath);
        jsonData.put(OPEN_VPN_LIBRARY_DIR_PATH, openVpnLibraryDirPath);
        jsonData.put(OPEN_VPN_MANAGEMENT_SOCKET_PATH, openVpnManagementSocketPath);
        jsonData.put(HOST_NAME, hostName);
        jsonData.put(REGION_NAME, regionName);
        jsonData.put(REGION_DESCRIPTION, regionDescription);
        jsonData.put(ENABLED, enabled);
        jsonData.put(OBFUSCATE, obfuscated);

        // TextUtils.isEmpty treats both null and "" as empty, so neither is written and the key
        // stays absent.
        if (!TextUtils.isEmpty(proxyLogin)) {
            jsonData.put(PROXY_AUTH_LOGIN, proxyLogin);
        }

        if (!TextUtils.isEmpty(proxyPassword)) {
            jsonData.put(PROXY_AUTH_PASSWORD, proxyPassword);
        }

        return jsonData;
    }

    public String getOpenVpnConfigurationFilePath() {
        return openVpnConfigurationFilePath;
    }

    public String getOpenVpnExecutablePath() {
        return openVpnExecutablePath;
    }

    public String getOpenVpnLibraryDirPath() {
        return openVpnLibraryDirPath;
    }

    public String getOpenVpnManagementSocketPath() {
        return openVpnManagementSocketPath;
    }

    public String getProxyLogin() {
        return proxyLogin;
    }

    public String getProxyPassword() {
        return proxyPassword;
    }

    public String getRegionDescription() {
        return regionDescription;
    }

    public String getRegionName() {
        return regionName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isObfuscated() {
        return obfuscated;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setObfuscated(boolean obfuscated) {
        this.obfuscated = obfuscated;
    }

    public void setOpenVpnConfigurationFilePath(String openVpnConfigurationFilePath) {
        this.openVpnConfigurationFilePath = openVpnConfigurationFilePath;
    }

    public void setOpenVpnExecutablePath(String openVpnExecutablePath) {
        this.openVpnExecutablePath = openVpnExecutablePath;
    }

    public void setOpenVpnLibraryDirPath(String openVpnLibraryDirPath) {
        this.openVpnLibraryDirPath = openVpnLibraryDirPath;
    }

    public void setOpenVpnManagementSocketPath(String openVpnManagementSocketPath) {
        this.openVpnManagementSocketPath = openVpnManagementSocketPath;
    }

    public void setProxyLogin(String proxyLogin) {
        this.proxyLogin = proxyLogin;
    }

    public void setProxyPassword(String proxyPassword) {
        this.proxyPassword = proxyPassword;
    }

    public void setRegionDescription(String regionDescription) {
        this.regionDescription = regionDescription;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    @Override
    public String toString() {
        // Lists every field on its own line after a heading, in declaration order.
        return "Configuration: \n openVpnConfigurationFilePath: " + openVpnConfigurationFilePath
                + "\n openVpnExecutablePath: " + openVpnExecutablePath
                + "\n openVpnLibraryDirPath: " + openVpnLibraryDirPath
                + "\n openVpnManagementSocketPath: " + openVpnManagementSocketPath
                + "\n hostName: " + hostName
                + "\n regionName: " + regionName
                + "\n regionDescription: " + regionDescription
                + "\n enabled: " + enabled
                + "\n obfuscated: " + obfuscated
                + "\n proxyLogin: " + proxyLogin
                + "\n proxyPassword: " + proxyPassword;
    }
}
