package com.dordezo.androidkeepsolidcommon.commonsdk.entities;

import org.json.JSONObject;

/**
 * One VPN session of a device, from "vpn_session_history_by_device".
 */
public class KSAccountDeviceStatistic {

    public KSAccountDeviceStatistic(JSONObject json) {
    }
}
