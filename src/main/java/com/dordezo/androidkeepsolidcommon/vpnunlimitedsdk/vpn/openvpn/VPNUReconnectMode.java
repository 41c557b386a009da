/*
 * Turns a reconnect mode number into its name: 0 to 4 map in order from ALWAYS_ON to WIFI_OFF, and
 * any other value, negative ones too, gives UNKNOWN.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn;

/**
 * Names of the reconnect modes that VPNUNetworkStateManager applies on network changes.
 */
public class VPNUReconnectMode {

    public static String getStringName(int mode) {
        switch (mode) {
            case 0:
                return "ALWAYS_ON";
            case 1:
                return "WIFI_ON";
            case 2:
                return "UNPROTECTED_WIFI_ON";
            case 3:
                return "NEVER";
            case 4:
                return "WIFI_OFF";
            default:
                return "UNKNOWN";
        }
    }
}
