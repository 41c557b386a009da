/*
 * Declares the control surface of a VPN service: loading an OpenVpnConfiguration, enabling and
 * disabling the tunnel, reporting status, protecting sockets and setting a reconnect mode. It also
 * defines the broadcast action names and status extra key used to talk to such a service.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn;

import android.net.VpnService;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;

public interface OpenVpnService {

    /**
     * Intent action strings; senders and receivers must use these exact values to match.
     */
    String OPEN_VPN_STATE_BROADCAST_ACTION =
            "dordezo.com.androidbvpnsdk.vpn.openvpn.OpenVpnService.OPEN_VPN_STATE_BROADCAST_ACTION";
    String DISABLE_VPN_CONNECTION_BROADCAST_ACTION =
            "dordezo.com.androidbvpnsdk.vpn.openvpn.OpenVpnService.DISABLE_VPN_CONNECTION_BROADCAST_ACTION";
    String ENABLE_VPN_CONNECTION_BROADCAST_ACTION =
            "dordezo.com.androidbvpnsdk.vpn.openvpn.OpenVpnService.ENABLE_VPN_CONNECTION_BROADCAST_ACTION";
    String CHECK_SERVICE_CONNECTION_BROADCAST_ACTION =
            "dordezo.com.androidbvpnsdk.vpn.openvpn.OpenVpnService.CHECK_SERVICE_CONNECTION_BROADCAST_ACTION";
    String OPEN_VPN_STATE_BROADCAST_STATUS_KEY =
            "OPEN_VPN_STATE_BROADCAST_STATUS_KEY";

    VpnService.Builder getVpnBuilder();

    boolean isVpnEnabled();

    void setup(OpenVpnConfiguration openVpnConfiguration) throws KSException;

    void enableVPN() throws KSException;

    void disableVPN();

    void clearConfiguration();

    /**
     * Same signature as VpnService.protect(int).
     */
    boolean protect(int socket);

    void setReconnectMode(int reconnectMode);

    boolean isConfigurationSetupCompleted();

    OpenVpnStatus getStatus();
}
