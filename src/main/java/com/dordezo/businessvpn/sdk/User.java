package com.dordezo.businessvpn.sdk;

import android.support.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.entities.Team;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUServer;

import java.util.List;

import lombok.Data;

/**
 * Represents a user entity information
 */
@Data
public class User {

    private String firstName; // The first name of user
    private String lastName; // The last name of user
    private String email; // The e-mail address
    private String login;
    private String password;
    private List<Team> teams; // List of all possible teams
    private List<VPNUServer> servers; // List of all possible servers
    private VPNUServer currentServer;
    private Team currentTeam; // The current team
    private String organization;
    private String imgUrl;
    /**
     * For this boolean, Lombok names the accessors isDeviceActive() and setDeviceActive(), without
     * a doubled "is".
     */
    private boolean isDeviceActive; // Whether the current device is active

    /**
     * Returns null when no team is set, so callers must check before use.
     */
    @Nullable
    public String getCurrentTeamName() {
        return currentTeam != null ? currentTeam.getName() : null;
    }

}
