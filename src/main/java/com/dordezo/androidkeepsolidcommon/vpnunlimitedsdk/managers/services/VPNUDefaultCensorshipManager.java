/*
 * Fetches a list of censorship test URLs from the API, checks them through UrlRotator, and reports
 * the outcome and the URL rotator state back to the API. sendCensorshipTestRequest builds a map
 * from full URL to expected substring and passes it to UrlRotator.checkHostsDNSRecords. The caller
 * then passes the resulting UrlHostResult list to sendCensorshipResultsToServer, which posts
 * save_censorship_results, runs UrlRotator.checkInternet and posts save_urlrotator_results. Both
 * async variants wrap these blocking methods in Callables and submit them to a VPNUAsyncClient
 * built over a single-thread executor that each instance creates. Every request here is sent with
 * the session enabled.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.managers.services;

import android.support.annotation.NonNull;
import android.util.Base64;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequest;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequestBuilder;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSTransport;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.UrlHostResult;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.VPNUAsyncClient;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.VPNUCallback;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.jni.UrlRotator;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.Log;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.api.managers.services.VPNUCensorshipManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VPNUDefaultCensorshipManager implements VPNUCensorshipManager
{
    private static final String LOG_TAG = VPNUDefaultCensorshipManager.class.getSimpleName();
    /**
     * Taken from the transport once at construction and reused for every request.
     */
    private final KSRequestBuilder requestBuilder;
    private VPNUAsyncClient client;
    private KSTransport transport;

    public VPNUDefaultCensorshipManager(KSTransport transport)
    {
        this.transport = transport;
        this.requestBuilder = transport.getRequestBuilder();
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        client = new VPNUAsyncClient(executorService);
    }

    /**
     * Encodes the UTF-8 bytes, falling back to the platform default charset if UTF-8 is reported
     * unsupported; Base64.DEFAULT inserts line breaks into long output.
     */
    private String base64Encode(String text)
    {
        try
        {
            return Base64.encodeToString(text.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return Base64.encodeToString(text.getBytes(), Base64.DEFAULT);
    }

    @Override
    public List<UrlHostResult> sendCensorshipTestRequest() throws KSException
    {
        KSRequest request = requestBuilder.buildAPIRequest("get_censorship_urls");
        request.setUseSession(true);
        KSResponse response = transport.sendRequest(request);
        Log.v(LOG_TAG, "resp" + response.getResponseMessage());
        // If the response fails to parse, getDnsMap returns an empty map, so the checker receives
        // no URLs rather than an error.
        return UrlRotator.checkHostsDNSRecords(getDnsMap(response));
    }

    @Override
    public void sendCensorshipTestRequestAsync(VPNUCallback<List<UrlHostResult>> callback)
    {
        // Runs the blocking test off the caller's thread; the client hands the outcome to
        // callback.
        client.submitTask(new Callable<List<UrlHostResult>>()
        {
            @Override
            public List<UrlHostResult> call() throws KSException
            {
                return sendCensorshipTestRequest();
            }
        }, callback);
    }

    private String getCensorshipResultData(List<UrlHostResult> callbackResult)
    {
        Log.v(LOG_TAG, "sendCensorshipResults");
        JSONArray censorshipArray = new JSONArray();
        for (UrlHostResult urlHostResult : callbackResult)
        {
            // Each result becomes one JSON object built from its toHashMap entries.
            censorshipArray.put(new JSONObject(urlHostResult.toHashMap()));
        }
        return censorshipArray.toString();
    }

    @NonNull
    private HashMap<String, String> getDnsMap(KSResponse response)
    {
        // Keys are full URLs and values are the expected substrings; a duplicate URL keeps only
        // the last entry's text.
        HashMap<String, String> dns = new HashMap<>();
        try
        {
            JSONObject respJSON = new JSONObject(response.getResponseMessage());
            JSONArray jsonArray = respJSON.getJSONArray("censorship_urls");
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // SSL defaults to off, so the scheme is http unless ssl_required is true.
                boolean isSSL = jsonObject.has("ssl_required") && jsonObject.getBoolean("ssl_required");
                String url = (isSSL ? "https://" : "http://") + (jsonObject.has("url") ? jsonObject.getString("url") : "");
                String textContent = jsonObject.has("substring_text") ? jsonObject.getString("substring_text") : "";
                dns.put(url, textContent);
            }
        } catch (JSONException e)
        {
            // Parse errors are printed and swallowed; entries read before the failing one stay in
            // the map.
            e.printStackTrace();
        }
        return dns;
    }

    private KSResponse sendCensorshipResults(List<String> dns, boolean isConnectedToVPN, String ipBeforeVPN, String ipAfterVPN, List<UrlHostResult> callbackResult) throws KSException
    {
        Log.v(LOG_TAG, "sendCensorshipResults");
        HashMap<String, String> dataHashMap = new HashMap<>();

        String jsonStr = getCensorshipResultData(callbackResult);
        dataHashMap.put("censorship_data", jsonStr);

        // Null and empty IPs are both sent as an empty string, so the ip field is always present.
        if (ipBeforeVPN != null && !ipBeforeVPN.equals(""))
        {
            dataHashMap.put("ip", ipBeforeVPN);
        } else
        {
            dataHashMap.put("ip", "");
        }

        if (ipAfterVPN == null || ipAfterVPN.equals(""))
            ipAfterVPN = "";
        dataHashMap.put("vpn_ip", ipAfterVPN);

        // VPN state is sent as "1" when connected and "0" otherwise.
        dataHashMap.put("vpn_status", String.valueOf(isConnectedToVPN ? 1 : 0));

        KSRequest request = requestBuilder.buildAPIRequest("save_censorship_results", dataHashMap);
        request.setUseSession(true);
        return transport.sendRequest(request);
    }

    private KSResponse sendRotatorResults(String jsonStateStr, boolean isConnectedToVPN, String ipBeforeVPN, String ipAfterVPN) throws KSException
    {
        HashMap<String, String> dataHashMap = new HashMap<>();

        if (ipBeforeVPN != null && !ipBeforeVPN.equals(""))
        {
            dataHashMap.put("ip", ipBeforeVPN);
        } else
        {
            dataHashMap.put("ip", "");
        }

        if (ipAfterVPN == null || ipAfterVPN.equals(""))
            ipAfterVPN = "";
        dataHashMap.put("vpn_ip", ipAfterVPN);
        dataHashMap.put("vpn_status", String.valueOf(isConnectedToVPN ? 1 : 0));

        // Defaults to an empty array, so a state string that fails to parse or lacks
        // CHECK_INTERNET.urlState still sends "[]".
        JSONArray resultsArray = new JSONArray();
        try
        {
            JSONObject jsonObject = new JSONObject(jsonStateStr);
            // Expects the rotator state JSON to hold a CHECK_INTERNET object with a urlState
            // array.
            resultsArray = jsonObject.getJSONObject("CHECK_INTERNET").getJSONArray("urlState");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        dataHashMap.put("urlrotator_data", resultsArray.toString());

        KSRequest request = requestBuilder.buildAPIRequest("save_urlrotator_results", dataHashMap);
        request.setUseSession(true);
        return transport.sendRequest(request);
    }

    @Override
    public boolean sendCensorshipResultsToServer(List<String> dns, boolean isConnectedToVPN, String ipBeforeVPN, String ipAfterVPN, List<UrlHostResult> callbackResult) throws KSException
    {
        Log.v(LOG_TAG, "sendCensorshipResultsToServer");
        // Order matters: the censorship results go first, then checkInternet runs before getState
        // is read and posted.
        KSResponse resp = sendCensorshipResults(dns, isConnectedToVPN, ipBeforeVPN, ipAfterVPN, callbackResult);

        UrlRotator.checkInternet();
        // The rotator response is discarded; only the censorship response decides the return
        // value.
        sendRotatorResults(UrlRotator.getState(), isConnectedToVPN, ipBeforeVPN, ipAfterVPN);

        if (resp != null)
        {
            try
            {
                JSONObject jsonResponse = new JSONObject(resp.getResponseMessage());
                // True only when the censorship response has available set to true. A missing key,
                // a false value, a null response or unparsable JSON all lead to false.
                if (jsonResponse.has("available") && jsonResponse.getBoolean("available"))
                {
                    return true;
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        return false;
    }

    @Override
    public void sendCensorshipResultsToServerAsync(final List<String> defaultDNSServer,
                                                   final boolean aIsConnectedToVPN,
                                                   final String aIpBeforeVPN,
                                                   final String aIpAfterVPN,
                                                   final List<UrlHostResult> callbackResult,
                                                   VPNUCallback<Boolean> callback)
    {
        // The arguments are final so the anonymous Callable can capture them for the later run.
        client.submitTask(new Callable<Boolean>()
        {
            @Override
            public Boolean call() throws KSException
            {
                return sendCensorshipResultsToServer(defaultDNSServer,
                        aIsConnectedToVPN,
                        aIpBeforeVPN,
                        aIpAfterVPN,
                        callbackResult);
            }
        }, callback);
    }
}
