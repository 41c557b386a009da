package com.dordezo.androidkeepsolidcommon.commonsdk.entities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A device of the account, from a "userdevicelist" entry merged with its "vpn_devices_list" entry.
 */
public class KSAccountDevice {

    private String identifier;

    public KSAccountDevice(JSONObject json) throws JSONException {
        identifier = json.getString("uuid");
    }

    public String getIdentifier() {
        return identifier;
    }
}
