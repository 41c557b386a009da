/*
 * Contract for driving the VPN connection. It covers preparing, configuring a server and protocol,
 * starting and stopping, status queries and status listeners, and handling logout and finish.
 * VPNUFacade supplies the instance it creates in prepare.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.api.managers.vpn;

import android.support.annotation.NonNull;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUProtoConfig;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUServer;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.Constants;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn.OpenVpnStatus;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn.OpenVpnStatusChangedListener;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.service.VPNUService;

public interface VPNUConfigurator {

    String STATUS_KEY = "STATUS_KEY";
    /**
     * Chosen once when the interface is initialised, from Constants.BUILD_FLAVOR, so the b_vpn
     * flavor and every other flavor use different action strings.
     */
    String STATUS_NOTIFICATION_ACTION = Constants.BUILD_FLAVOR.equals("b_vpn")
            ? "dordezo.com.androidbvpnsdk.api.managers.vpn.VPNUConfigurator.STATUS_NOTIFICATION_ACTION" :
            "dordezo.com.androidvpnunlimitedsdk.api.managers.vpn.VPNUConfigurator.STATUS_NOTIFICATION_ACTION";

    void prepare() throws KSException;

    void setup(@NonNull VPNUServer server, VPNUProtoConfig protoConfig) throws KSException;

    /**
     * Overload with an explicit tcp flag; the two-argument form leaves that choice to the
     * implementation.
     */
    void setup(@NonNull VPNUServer server, VPNUProtoConfig protoConfig, boolean tcp) throws KSException;

    void startVpn() throws KSException;

    void stopVpn() throws KSException;

    void clearLastConfiguration();

    void addOnStatusChangedListener(OpenVpnStatusChangedListener listener);

    void removeOnStatusChangedListener(OpenVpnStatusChangedListener listener);

    void setVpnReconnectMode(int vpnReconnectMode);

    VPNUServer getLastConfiguredServer();

    OpenVpnStatus getVpnStatus() throws KSException;

    void setLogDirectory(String logDirectory);

    void onLogout();

    void onFinish();

    /**
     * Re-exports the VPNUService action so callers need only this interface.
     */
    String ON_NOTIFICATION_CLICK_ACTION = VPNUService.ON_NOTIFICATION_CLICK_ACTION;
}
