/*
 * Builds an OpenVPN client configuration text from a server description in JSON and pairs it with
 * the server's host name and region details, so both can travel between Android components as a
 * Parcelable. The JSON constructor runs prepareConfig to assemble the directives, inline
 * certificate blocks and remote lines, then prepareHostInfo to read the three host fields. The
 * parcel carries the config text followed by host name, region name and region description, and
 * the Parcel constructor reads them back in exactly that order.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUProtoConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenVpnConfiguration implements Parcelable {

    public static final String CONFIGURATION_LOG_FILE = "log-file";
    public static final String OPENVPN_PLAIN = "openvpn-plain";
    public static final String OPENVPN_OBFUSCATE_UDP = "openvpn-obfuscate-udp";
    public static final String OPENVPN_OBFUSCATE_TCP = "openvpn-obfuscate-tcp";

    /**
     * Full OpenVPN configuration text, either produced by prepareConfig or passed in as it is.
     */
    private String config;
    private HostInfo hostInfo;
    private VPNUProtoConfig protoConfig;

    /**
     * Reads the four strings in the order writeToParcel writes them; changing one side without the
     * other shifts every field by one.
     */
    protected OpenVpnConfiguration(Parcel in) {
        config = in.readString();
        hostInfo = new HostInfo(in.readString(), in.readString(), in.readString());
    }

    public OpenVpnConfiguration(String config, String hostName, String regionName, String regionDescription, VPNUProtoConfig protoConfig) {
        this.config = config;
        this.hostInfo = new HostInfo(hostName, regionName, regionDescription);
        this.protoConfig = protoConfig;
    }

    public OpenVpnConfiguration(JSONObject ovpnInfo) throws JSONException {
        config = prepareConfig(ovpnInfo);
        hostInfo = prepareHostInfo(ovpnInfo);
    }

    /**
     * Output order is: optional log, cipher, tls-cipher, auth and tls-version-min directives;
     * inline ca, cert and key blocks; an optional tls-auth block; an optional scramble line; then
     * the remote and proto lines. A missing ca, cert, key, addresses or endpoints throws
     * JSONException and no configuration is built.
     */
    private String prepareConfig(JSONObject ovpnInfo) throws JSONException {
        String ca = ovpnInfo.getString("ca");
        String cert = ovpnInfo.getString("cert");
        String key = ovpnInfo.getString("key");

        String tlsAuth = "";
        String scrambleKey = "";
        String cipher = null;
        String tlsCipher = null;
        String auth = null;
        String tlsVersionMin = null;
        String extraConfig = "";
        String addressesAndEndpointsConfig = "";

        // A missing tls-auth or scramble_key is caught and leaves the value empty, which later
        // suppresses that block instead of failing the whole build.
        try {
            tlsAuth = ovpnInfo.getString("tls-auth");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            scrambleKey = ovpnInfo.getString("scramble_key");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Optional directives are read only when the key exists and emitted only when non-empty,
        // so an empty string in the JSON produces no line.
        if (ovpnInfo.has("cipher"))
            cipher = ovpnInfo.getString("cipher");

        if (ovpnInfo.has("tls-cipher"))
            tlsCipher = ovpnInfo.getString("tls-cipher");

        if (ovpnInfo.has("auth"))
            auth = ovpnInfo.getString("auth");

        if (ovpnInfo.has("tls-version-min"))
            tlsVersionMin = ovpnInfo.getString("tls-version-min");

        if (ovpnInfo.has(CONFIGURATION_LOG_FILE)) {
            String logFile = ovpnInfo.getString(CONFIGURATION_LOG_FILE);

            if (!TextUtils.isEmpty(logFile)) {
                extraConfig += "log " + logFile + "\n";
            }
        }

        if (cipher != null && !cipher.equals(""))
            extraConfig += "cipher " + cipher + "\n";

        if (tlsCipher != null && !tlsCipher.equals(""))
            extraConfig += "tls-cipher " + tlsCipher + "\n";

        if (auth != null && !auth.equals(""))
            extraConfig += "auth " + auth + "\n";

        if (tlsVersionMin != null && !tlsVersionMin.equals(""))
            extraConfig += "tls-version-min " + tlsVersionMin + "\n";

        // If either array is empty, no remote lines are produced at all; each address needs "ip"
        // and each endpoint needs "port" and "proto".
        JSONArray ovpnAddresses = ovpnInfo.getJSONArray("addresses");
        JSONArray ovpnEndpoints = ovpnInfo.getJSONArray("endpoints");

        // One "remote"/"proto" pair for every address and endpoint combination
        for (int i = 0; i < ovpnAddresses.length(); ++ i) {
            // For example, addresses [A, B] and endpoints [1194/udp, 443/tcp] give four pairs in
            // address-major order: A 1194, A 443, B 1194, B 443, each followed by its own proto
            // line.
            JSONObject ovpn_address = ovpnAddresses.getJSONObject(i);
            for (int j = 0; j < ovpnEndpoints.length(); ++ j) {
                addressesAndEndpointsConfig += "remote " + ovpn_address.getString("ip") + " ";
                JSONObject ovpn_endpoint = ovpnEndpoints.getJSONObject(j);
                addressesAndEndpointsConfig += ovpn_endpoint.getString("port") + "\n";
                addressesAndEndpointsConfig += "proto " + ovpn_endpoint.getString("proto") + "\n";
            }
        }

        String configaration = extraConfig;
        configaration += "<ca>\n" + ca + "\n</ca>\n";
        configaration += "<cert>\n" + cert + "\n</cert>\n";
        configaration += "<key>\n" + key + "\n</key>\n";
        // key-direction 1 is only ever emitted together with the tls-auth block.
        if (tlsAuth.length() > 0)
            configaration += "<tls-auth>\n" + tlsAuth + "\n</tls-auth>\n" +
                    "key-direction 1\n";
        if (scrambleKey.length() > 0)
            configaration += "scramble obfuscate " + scrambleKey + "\n";

        configaration += addressesAndEndpointsConfig;

        return configaration;
    }

    private HostInfo prepareHostInfo(JSONObject ovpnInfo) throws JSONException {
        return new HostInfo(ovpnInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances through the Parcel constructor, so it depends on the same field order as
     * writeToParcel.
     */
    public static final Creator<OpenVpnConfiguration> CREATOR = new Creator<OpenVpnConfiguration>() {
        @Override
        public OpenVpnConfiguration createFromParcel(Parcel in) {
            return new OpenVpnConfiguration(in);
        }

        @Override
        public OpenVpnConfiguration[] newArray(int size) {
            return new OpenVpnConfiguration[size];
        }
    };

    /**
     * Inner (non-static) class, so constructing it from outside needs an enclosing
     * OpenVpnConfiguration instance.
     */
    public class HostInfo {
        private static final String HOST_NAME = "hostname";
        private static final String REGION_NAME = "region_full";
        private static final String REGION_DESCRIPTION = "region_description";

        private String hostName;
        private String regionName;
        private String regionDescription;

        /**
         * Reads the keys "hostname", "region_full" and "region_description"; any missing key
         * throws JSONException.
         */
        public HostInfo(JSONObject ovpnInfo) throws JSONException{
            this.hostName = ovpnInfo.getString(HOST_NAME);
            this.regionName = ovpnInfo.getString(REGION_NAME);
            this.regionDescription = ovpnInfo.getString(REGION_DESCRIPTION);
        }

        public HostInfo(String hostName, String regionName, String regionDescription) {
            this.hostName = hostName;
            this.regionName = regionName;
            this.regionDescription = regionDescription;
        }

        public String getHostName() {
            return hostName;
        }

        public String getRegionDescription() {
            return regionDescription;
        }

        public String getRegionName() {
            return regionName;
        }
    }

    public String getConfig() {
        return config;
    }

    public HostInfo getHostInfo() {
        return hostInfo;
    }

    public VPNUProtoConfig getProtoConfig() {
        return protoConfig;
    }

    public void setProtoConfig(VPNUProtoConfig protoConfig) {
        this.protoConfig = protoConfig;
    }

    /**
     * Write order must match the Parcel constructor: config, host name, region name, region
     * description. hostInfo must be non-null here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(config);
        dest.writeString(hostInfo.getHostName());
        dest.writeString(hostInfo.getRegionName());
        dest.writeString(hostInfo.getRegionDescription());

    }
}
