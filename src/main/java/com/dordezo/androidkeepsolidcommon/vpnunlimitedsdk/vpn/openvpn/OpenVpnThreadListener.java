/*
 * Callbacks from OpenVpnThread: onError on a failed run, then onFinished.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn;

public interface OpenVpnThreadListener {

    void onError(Exception e);

    void onFinished();
}
