package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.service;

import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUProtoConfig;

interface IRemoteVPNUService {

    int setup(String config, String hostName, String regionName, String regionDescription, in VPNUProtoConfig protoConfig);

    int enableVPN();

    int disableVPN();

    int getStatus();

    boolean isVpnEnabled();

    boolean isConfigurationSetupCompleted();

    void clearConfiguration();

    void setReconnectMode(int mode);
}
