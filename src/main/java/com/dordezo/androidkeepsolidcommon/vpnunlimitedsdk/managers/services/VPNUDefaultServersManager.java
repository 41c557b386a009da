/*
 * Downloads the VPN server list through the vpnservers API call and parses each entry into a
 * VPNUServer. getServers blocks on the transport and turns any JSON parsing failure into a
 * KSException with code 1000. getServersAsync submits that same call to a VPNUAsyncClient built
 * over a single-thread executor owned by this instance and returns the task's Future. Unlike the
 * censorship requests, this request does not call setUseSession, so it keeps the builder's
 * default.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.managers.services;

import android.support.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequest;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequestBuilder;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSTransport;
import com.dordezo.androidkeepsolidcommon.commonsdk.managers.services.KSDefaultAccountManager;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.KSDefaultResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.VPNUAsyncClient;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.VPNUCallback;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.Log;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.api.managers.services.VPNUServersManager;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VPNUDefaultServersManager implements VPNUServersManager
{
    private static final String LOG_TAG = KSDefaultAccountManager.class.getSimpleName();
    /**
     * Obtained from the transport at construction and used to build each servers request.
     */
    private final KSRequestBuilder requestBuilder;

    private KSTransport transport;
    private VPNUAsyncClient client;

    public VPNUDefaultServersManager(KSTransport transport)
    {
        this.transport = transport;
        this.requestBuilder = transport.getRequestBuilder();
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        client = new VPNUAsyncClient(executorService);
    }

    @Override
    public List<VPNUServer> getServers() throws KSException
    {
        KSRequest request = requestBuilder.buildAPIRequest("vpnservers");
        KSResponse response = transport.sendRequest(request);
        JSONObject jsonResponse;
        List<VPNUServer> servers;
        try
        {
            jsonResponse = new JSONObject(response.getResponseMessage());
            // A missing servers array or any malformed entry aborts the whole list rather than
            // skipping that entry.
            JSONArray serversArrayJSON = jsonResponse.getJSONArray("servers");

            Log.v(LOG_TAG, "serversArrayJson " + serversArrayJSON.toString());

            servers = new ArrayList<>();
            for (int i = 0; i < serversArrayJSON.length(); i++)
            {
                // Servers are added in the order the response lists them.
                VPNUServer server = new VPNUServer(serversArrayJSON.getJSONObject(i));
                Log.d(LOG_TAG, "server: " + server);
                servers.add(server);
            }
        } catch (JSONException e)
        {
            Log.e(LOG_TAG, "Can not parse server response! " + e.getMessage());
            e.printStackTrace();
            // Wraps the JSON error in a KSDefaultResponse with code 1000, so callers see one
            // exception type for both transport and parse failures.
            throw new KSException(new KSDefaultResponse(e, 1000));
        }
        return servers;
    }

    @Override
    public Future<List<VPNUServer>> getServersAsync(@Nullable VPNUCallback<List<VPNUServer>> callback)
    {
        // Returns the client's Future, so callers may wait on it or rely on the callback, which
        // may be null.
        return client.submitTask(new Callable<List<VPNUServer>>()
        {
            @Override
            public List<VPNUServer> call() throws KSException
            {
                return getServers();
            }
        }, callback);
    }
}
