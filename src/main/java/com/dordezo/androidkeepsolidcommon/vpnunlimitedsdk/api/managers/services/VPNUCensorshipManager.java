/*
 * Contract for the censorship check. One pair of methods runs the test and returns per-URL host
 * results; the other reports those results to the server with the client's IPs and VPN state. Each
 * operation has a blocking form that throws KSException and an async form that answers through a
 * VPNUCallback.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.api.managers.services;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.UrlHostResult;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.VPNUCallback;

import java.util.List;

public interface VPNUCensorshipManager {

    List<UrlHostResult> sendCensorshipTestRequest() throws KSException;
    void sendCensorshipTestRequestAsync(VPNUCallback<List<UrlHostResult>> callback);

    /**
     * Blocking upload; the async form below hands this same Boolean to its callback instead of
     * returning it.
     */
    boolean sendCensorshipResultsToServer(List<String> ips,
                                          boolean isConnectedToVPN,
                                          String ipBeforeVPN,
                                          String ipAfterVPN,
                                          List<UrlHostResult> resultList) throws KSException;
    void sendCensorshipResultsToServerAsync(List<String> ips,
                                            boolean isConnectedToVPN,
                                            String ipBeforeVPN,
                                            String ipAfterVPN,
                                            List<UrlHostResult> resultList,
                                            VPNUCallback<Boolean> callback);
}
