/*
 * Runs account operations against a remote service. Each synchronous method builds a request from
 * the transport's request builder, sends it through the transport, and parses the JSON reply into
 * entity objects. A JSONException during parsing is logged and rethrown as a KSException with code
 * 1000. Each Async variant submits its synchronous counterpart to a VPNUAsyncClient backed by a
 * single-thread executor created in the constructor. getStatus also fills in a localized
 * remaining-time string, and getDevices joins two device lists by id, merging their fields.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.managers.services;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dordezo.androidkeepsolidcommon.R;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.managers.services.KSAccountManager;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequest;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequestBuilder;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSTransport;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountDevice;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountDeviceStatistic;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountStatus;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountUserInfo;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.KSDefaultResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.VPNUAsyncClient;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.VPNUCallback;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.DateComponents;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.Log;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KSDefaultAccountManager implements KSAccountManager {
    private static final String LOG_TAG = KSDefaultAccountManager.class.getSimpleName();

    /**
     * The transport supplies the request builder, sends requests, provides the Android context for
     * string resources and builds localized exceptions.
     */
    private KSTransport transport;
    /**
     * Fetched once at construction, so a transport whose builder changes later is not reflected
     * here.
     */
    private final KSRequestBuilder requestBuilder;
    /**
     * Each manager instance creates its own single-thread executor, which async calls from this
     * instance share.
     */
    private VPNUAsyncClient client;

    public KSDefaultAccountManager(KSTransport transport) {
        this.transport = transport;
        this.requestBuilder = transport.getRequestBuilder();
        client = new VPNUAsyncClient(Executors.newSingleThreadExecutor());
    }

    /**
     * Chooses the coarsest non-zero unit and pairs it with the next unit's remainder via "%d %s %d
     * %s". If days() were 2 and daysHourPart() 14, the result is "2 <days> 14 <hours>" plus the
     * VPN-left text. Only the formatted branches add that text; the unknown, infinite and
     * suspended strings stand alone.
     */
    private String getTimeLeftString(KSAccountStatus status) {
        String result;
        boolean addIsLeftPostfix = false;
        long seconds = status.getSecondsLeft();

        Resources resources = transport.getContext().getResources();

        // -1 is the only negative value with its own text; zero and every other negative value
        // fall through to the suspended branch.
        if (seconds == -1) {
            result = resources.getString(R.string.S_ANY_UNKNOWN);
        } else {
            if (seconds > 0) {
                DateComponents date = new DateComponents(seconds);
                if (date.years() > 0) {
                    // The same more-than-50-years threshold is used by
                    // KSAccountStatus.isLifetimeSubscription, so changing one without the other
                    // makes the label and that flag disagree.
                    if (date.years() > 50) {
                        result = resources.getString(R.string.S_INIFINITE_PLAN);
                    } else {
                        // When the month remainder is zero, the days remainder is shown instead,
                        // so the string does not end in "0 months".
                        result = (date.yearMonthPart() > 0)
                                ? String.format("%d %s %d %s", date.years(), resources.getString(R.string.S_YEAR),
                                date.yearMonthPart(), resources.getString(R.string.S_MONTHS))
                                : String.format("%d %s %d %s", date.years(), resources.getString(R.string.S_YEAR),
                                date.monthsDayPart(), resources.getString(R.string.S_DAYS));
                        addIsLeftPostfix = true;
                    }
                } else if (date.months() > 0) {
                    result = String.format("%d %s %d %s", date.months(), resources.getString(R.string.S_MONTHS),
                            date.monthsDayPart(), resources.getString(R.string.S_DAYS));
                    addIsLeftPostfix = true;
                } else if (date.days() > 0) {
                    result = String.format("%d %s %d %s", date.days(), resources.getString(R.string.S_DAYS),
                            date.daysHourPart(), resources.getString(R.string.S_HOURS));
                    addIsLeftPostfix = true;
                } else if (date.hours() > 0) {
                    result = String.format("%d %s %d %s", date.hours(), resources.getString(R.string.S_HOURS),
                            date.hourMinutePart(), resources.getString(R.string.S_MINUTES));
                    addIsLeftPostfix = true;
                } else {
                    // A positive remainder smaller than the hour unit is shown as suspended, the
                    // same as an expired account.
                    result = resources.getString(R.string.S_SUSPENDED);
                }

                Log.d(LOG_TAG, "remainingDetails = " + result);
            } else {
                result = resources.getString(R.string.S_SUSPENDED);
            }

            if (addIsLeftPostfix) {
                // Locale.equals matches language and country exactly, so only zh_CN puts the
                // VPN-left text first; other Chinese locales get it as a suffix.
                if (resources.getConfiguration().locale.equals(Locale.SIMPLIFIED_CHINESE)) {
                    result = resources.getString(R.string.S_VPN_LEFT) + " " + result;
                } else {
                    result = result + " " + resources.getString(R.string.S_VPN_LEFT);
                }
            }
        }
        return result;
    }

    /**
     * Copies every key of json1 into json2 and returns json2, which is modified in place. On a
     * shared key, json1's value replaces json2's unless json1's value is itself an object, in
     * which case the two nested objects are merged recursively. Example: json1 {"a":1,"n":{"x":1}}
     * and json2 {"a":2,"n":{"y":2}} give {"a":1,"n":{"x":1,"y":2}}.
     */
    private static JSONObject mergeJson(JSONObject json1, JSONObject json2) throws JSONException {
        JSONArray names = json1.names();
        for (int index = 0; index < names.length(); index++) {
            String name = (String) names.get(index);
            Object value = json1.get(name);

            // If json1 holds an object but json2 holds a non-object under the same key,
            // getJSONObject below throws JSONException, which propagates to the caller.
            if (!json2.has(name) || !(value instanceof JSONObject)) {
                json2.put(name, value);
            } else {
                JSONObject valueJson = (JSONObject) value;
                mergeJson(valueJson, json2.getJSONObject(name));
            }
        }
        return json2;
    }

    @Override
    public boolean changeUserName(String firstName, String lastName) throws KSException {
        Log.v(LOG_TAG, "changeUserFirstLastName");
        KSRequest request = requestBuilder.buildAuthRequest("changeuserflname");
        request.setUseSession(true);
        request.putParameterObject("firstname", firstName);
        request.putParameterObject("lastname", lastName);
        KSResponse response = transport.sendRequest(request);
        Log.v(LOG_TAG, "response = " + LogUtils.prepareJson(response.getResponseMessage()));

        // A failed result is reported as false rather than thrown; only transport-level failures
        // surface as KSException.
        return response.isResultSuccessful();
    }

    @Override
    public List<KSAccountDevice> getDevices() throws KSException {
        Log.v(LOG_TAG, "getDevices");
        // The user device list comes from an auth request and the VPN device list from an API
        // request; both are sent one after the other before any parsing.
        KSRequest requestGetDevices = requestBuilder.buildAuthRequest("userdevicelist");
        KSRequest requestGetVpnDevices = requestBuilder.buildAPIRequest("vpn_devices_list");
        KSResponse responseUserDevices = transport.sendRequest(requestGetDevices);
        KSResponse responseVpnDevices = transport.sendRequest(requestGetVpnDevices);

        Log.v(LOG_TAG, "responseUserDevices = " + LogUtils.prepareJson(responseUserDevices.getResponseMessage()));
        Log.v(LOG_TAG, "responseVpnDevices = " + LogUtils.prepareJson(responseVpnDevices.getResponseMessage()));
        try {
            JSONObject jsonResponseUserDevices = new JSONObject(responseUserDevices.getResponseMessage());
            JSONObject jsonResponseVpnDevices = new JSONObject(responseVpnDevices.getResponseMessage());
            JSONArray jsonArrayUserDevices = jsonResponseUserDevices.getJSONArray("devices");
            JSONArray jsonArrayVpnDevices = jsonResponseVpnDevices.getJSONArray("devices");
            List<KSAccountDevice> devices = new ArrayList<>();
            // Each user device is compared with each VPN device. A user device with no VPN match
            // is left out, and one matching several VPN entries yields several devices.
            for (int indexUserDevice = 0; indexUserDevice < jsonArrayUserDevices.length(); indexUserDevice++) {
                for (int indexVpnDevice = 0; indexVpnDevice < jsonArrayVpnDevices.length(); indexVpnDevice++) {
                    JSONObject jsonUserDeviceData = jsonArrayUserDevices.getJSONObject(indexUserDevice);
                    JSONObject jsonVpnDeviceData = jsonArrayVpnDevices.getJSONObject(indexVpnDevice);
                    String userDevId = jsonUserDeviceData.getString("uuid");
                    String vpnDevId = jsonVpnDeviceData.getString("deviceid");
                    // Ids are compared case-insensitively by upper-casing both sides with the
                    // default locale.
                    if (userDevId.toUpperCase().equals(vpnDevId.toUpperCase())) {
                        // every matching pair yields its own merged device entry
                        jsonUserDeviceData = mergeJson(jsonVpnDeviceData, jsonUserDeviceData);
                        // getJSONObject returns the element stored in the array, so mergeJson
                        // writes the VPN fields into that element; a second VPN match then merges
                        // into already-merged data.
                        KSAccountDevice device = new KSAccountDevice(jsonUserDeviceData);
                        devices.add(device);
                    }
                }
            }
            return devices;
        } catch (JSONException ex) {
            Log.e(LOG_TAG, "Can not parse server response! " + ex.getMessage());
            ex.printStackTrace();
            // Code 1000 marks a reply that could not be parsed, as opposed to a transport failure.
            throw new KSException(new KSDefaultResponse(ex, 1000));
        }
    }

    @Override
    public Future<List<KSAccountDevice>> getDevicesAsync(@Nullable VPNUCallback<List<KSAccountDevice>> callback) {
        // Runs getDevices on the client's executor; the returned Future and the optional callback
        // both receive the result or the KSException.
        return client.submitTask(new Callable<List<KSAccountDevice>>() {
            @Override
            public List<KSAccountDevice> call() throws KSException {
                return getDevices();
            }
        }, callback);
    }

    @Override
    public List<KSAccountDeviceStatistic> getStatisticsForDevice(@NonNull KSAccountDevice device) throws KSException {
        // Validation runs before any network call; a null device or an empty identifier raises the
        // transport's localized exception for code 502.
        if (device == null || TextUtils.isEmpty(device.getIdentifier())) {
            throw transport.getLocalizedException(502);
        }

        KSRequest request = requestBuilder.buildAPIRequest("vpn_session_history_by_device");
        request.putParameterObject("deviceid", device.getIdentifier());

        KSResponse response = transport.sendRequest(request);

        try {
            JSONObject jsonResponse = new JSONObject(response.getResponseMessage());

            // A reply without a "sessions" array throws JSONException here, which becomes
            // KSException code 1000 below.
            JSONArray jsonArray = jsonResponse.getJSONArray("sessions");

            List<KSAccountDeviceStatistic> statistic = new ArrayList<>();

            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject jsonSessionBrief = jsonArray.getJSONObject(index);
                KSAccountDeviceStatistic sessionBrief = new KSAccountDeviceStatistic(jsonSessionBrief);
                statistic.add(sessionBrief);
            }
            return statistic;
        } catch (JSONException ex) {
            Log.e(LOG_TAG, "Can not parse server response! " + ex.getMessage());
            ex.printStackTrace();
            throw new KSException(new KSDefaultResponse(ex, 1000));
        }
    }

    @Override
    public Future<List<KSAccountDeviceStatistic>> getStatisticsForDeviceAsync(@NonNull final KSAccountDevice device,
                                                                              @Nullable VPNUCallback<List<KSAccountDeviceStatistic>> callback) {
        return client.submitTask(new Callable<List<KSAccountDeviceStatistic>>() {
            @Override
            public List<KSAccountDeviceStatistic> call() throws KSException {
                return getStatisticsForDevice(device);
            }
        }, callback);
    }

    @Override
    public KSAccountStatus getStatus() throws KSException {
        Log.v(LOG_TAG, "checkServiceStatus");
        // Built as an API request, unlike the auth requests used for the user info and device
        // list.
        KSRequest request = requestBuilder.buildAPIRequest("accountstatus");
        KSResponse response = transport.sendRequest(request);
        Log.v(LOG_TAG, "response = " + LogUtils.prepareJson(response.getResponseMessage()));
        try {
            JSONObject jsonResponse = new JSONObject(response.getResponseMessage());
            // The status fields are read from the nested "account" object, not from the top level
            // of the reply.
            JSONObject jsonAccountStatus = jsonResponse.getJSONObject("account");
            KSAccountStatus accountStatus = new KSAccountStatus(jsonAccountStatus);
            // Must run after construction because it reads the parsed seconds; until this call the
            // status object's time-left string is null.
            accountStatus.setTimeLeftString(getTimeLeftString(accountStatus));
            return accountStatus;
        } catch (JSONException ex) {
            Log.e(LOG_TAG, "Can not parse server response! " + ex.getMessage());
            ex.printStackTrace();
            throw new KSException(new KSDefaultResponse(ex, 1000));
        }
    }

    @Override
    public Future<KSAccountStatus> getStatusAsync(@Nullable VPNUCallback<KSAccountStatus> callback) {
        return client.submitTask(new Callable<KSAccountStatus>() {
            @Override
            public KSAccountStatus call() throws KSException {
                return getStatus();
            }
        }, callback);
    }

    @Override
    public KSAccountUserInfo getUserInfo() throws KSException {
        Log.v(LOG_TAG, "getUserInfo");
        // An auth request without setUseSession, unlike changeUserName.
        KSRequest request = requestBuilder.buildAuthRequest("userinfo");
        KSResponse response = transport.sendRequest(request);
        Log.v(LOG_TAG, "response = " + LogUtils.prepareJson(response.getResponseMessage()));
        try {
            JSONObject jsonResponse = new JSONObject(response.getResponseMessage());
            // A reply lacking the "userinfo" object fails here and is reported as KSException code
            // 1000.
            JSONObject jsonUserInfo = jsonResponse.getJSONObject("userinfo");
            return new KSAccountUserInfo(jsonUserInfo);
        } catch (JSONException ex) {
            Log.e(LOG_TAG, "Can not parse server response! " + ex.getMessage());
            ex.printStackTrace();
            throw new KSException(new KSDefaultResponse(ex, 1000));
        }
    }

    @Override
    public Future<KSAccountUserInfo> getUserInfoAsync(@Nullable VPNUCallback<KSAccountUserInfo> callback) {
        return client.submitTask(new Callable<KSAccountUserInfo>() {
            @Override
            public KSAccountUserInfo call() throws KSException {
                return getUserInfo();
            }
        }, callback);
    }
}
