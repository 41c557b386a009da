package com.dordezo.businessvpn.sdk;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * Server info with the endpoint domain and load values of available VPN servers
 */
@Data
public class ServerInfo {

    private String response; // Result of the servers info request
    private String servers; // Endpoint domain of available servers
    private String region; // Region of available servers
    private String preference;

    //Values for create list of servers in adaptive mode
    private String distance; // Distance of the server from the client
    private String speed; // Network speed of the server
    /**
     * Gson maps annotated fields to snake_case JSON keys, so the Java name may change but the
     * annotation value must not.
     */
    @SerializedName("cpu_load")
    private String cpuLoad; // Current CPU load on the server
    @SerializedName("bw_load")
    private String bwLoad; // Current bandwidth load on the server
    @SerializedName("failsafe_k")
    private String failsafeK;

    //Values for adjustments
    @SerializedName("servers_up")
    private String serversUp;
    @SerializedName("load_modifier")
    private String loadModifier;
    @SerializedName("avg_conns")
    private String avgConns; // Average number of connections

}
