/*
 * Parses one team JSON object into its id, its name and a list of VPNUServer entries.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.entities;

import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A business team from "bvpn_user_teams": its id, its name and the servers it may use.
 */
public class Team {

    private int id;
    private String name;
    private List<VPNUServer> servers;

    public Team(JSONObject json) throws JSONException {
        // id and name are required: getInt and getString throw JSONException when either is
        // missing, so no Team is built.
        id = json.getInt("id");
        name = json.getString("name");
        servers = new ArrayList<>();
        // The servers key is optional; when it is absent the list stays empty, so getServers never
        // returns null.
        JSONArray jsonServers = json.optJSONArray("servers");
        if (jsonServers != null) {
            for (int i = 0; i < jsonServers.length(); i++) {
                servers.add(new VPNUServer(jsonServers.getJSONObject(i)));
            }
        }
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<VPNUServer> getServers() {
        return servers;
    }
}
