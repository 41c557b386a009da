/*
 * Receives each OpenVPN status change, for example from OpenVpnThread.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn;

public interface OpenVpnStatusChangedListener {

    void onStatusChanged(OpenVpnStatus status);
}
