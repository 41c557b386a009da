/*
 * Contract for running OpenVPN inside a service: start takes the service and its configuration and
 * may throw KSException, while status is read, updated and passed to the set listeners.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;

public interface OpenVpnManager {

    OpenVpnStatus getStatus();

    void setStatusChangedListener(OpenVpnStatusChangedListener listener);

    void setThreadListener(OpenVpnThreadListener listener);

    void start(OpenVpnService service, OpenVpnServiceConfiguration configuration) throws KSException;

    void stop();

    void updateStatus(OpenVpnStatus status);
}
