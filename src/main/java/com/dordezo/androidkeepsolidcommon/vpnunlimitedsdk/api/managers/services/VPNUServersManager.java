/*
 * Contract for fetching the VPN server list, either blocking with KSException on failure or
 * asynchronously.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.api.managers.services;

import android.support.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.VPNUCallback;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUServer;

import java.util.List;
import java.util.concurrent.Future;

public interface VPNUServersManager {

    List<VPNUServer> getServers() throws KSException;
    /**
     * The callback may be null, and the returned Future lets the caller wait for or cancel the
     * fetch instead.
     */
    Future<List<VPNUServer>> getServersAsync(@Nullable VPNUCallback<List<VPNUServer>> callback);

}
