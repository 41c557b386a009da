/*
 * Fetches OpenVPN configurations from the server for a server's region and a protocol, and keeps
 * them in an in-memory map keyed by region and protocol string. getConfiguration returns a cached
 * entry when allowed. Otherwise it sends a "configinfo" request, parses the "config" object of the
 * reply into an OpenVpnConfiguration, and stores it, replacing any earlier entry for that key.
 * When setLogDirectory has supplied a directory, each server fetch first prunes older openvpn-log
 * files there and adds a new timestamped log path to the configuration. clearConfigurations
 * empties the map, so the next requests go to the server.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.controllers;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequest;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequestBuilder;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSTransport;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.KSDefaultResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.Log;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.LogUtils;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUProtoConfig;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUServer;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn.OpenVpnConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VPNUConfigurationManager {
    private static final String LOG_TAG = "VPNUConfigurationManager";
    
    private static final boolean CACHE_ENABLED_BY_DEFAULT = true;
    /**
     * removeOldConfigurations keeps only MAX_STORED_LOG_FILES - 1 existing logs, so with the one
     * path each fetch adds, at most this many remain.
     */
    private static final int MAX_STORED_LOG_FILES = 5;
    private final KSTransport transport;
    private final KSRequestBuilder requestBuilder;
    /**
     * Values are the same objects handed to callers, so setProtoConfig in getConfiguration also
     * changes the stored entry.
     */
    private HashMap<ConfigurationCache, OpenVpnConfiguration> configurationCacheMap;
    private static final String VPN_LOG_PREFIX = "openvpn-log";
    /**
     * Null until setLogDirectory is called; while null or empty, fetches neither prune logs nor
     * add a log path.
     */
    private String logDirectory;

    public VPNUConfigurationManager(KSTransport transport) {
        this.transport = transport;
        requestBuilder = transport.getRequestBuilder();
        configurationCacheMap = new HashMap<>();
    }

    private OpenVpnConfiguration getCachedConfiguration(ConfigurationCache cache) {
        return configurationCacheMap.get(cache);
    }

    private OpenVpnConfiguration getConfigurationFromServer(@NonNull VPNUServer server, @NonNull VPNUProtoConfig protoConfig) throws KSException {
        OpenVpnConfiguration configuration = null;

        if (server == null || protoConfig == null) {
            throw transport.getLocalizedException(502);
        }

        // The region is both the request parameter and part of the cache key, so an empty one is
        // rejected before any request is sent.
        if (TextUtils.isEmpty(server.getRegion())) {
            throw transport.getLocalizedException(2003);
        }

        KSRequest request = requestBuilder.buildAPIRequest("configinfo");
        request.putParameterObject("protocol", protoConfig.getProtoString());
        request.putParameterObject("region", server.getRegion());

        KSResponse response = transport.sendRequest(request);
        Log.v(LOG_TAG, "response: " + LogUtils.prepareJson(response.getResponseMessage()));

        try {
            // A reply that is not JSON or lacks a "config" object throws JSONException, which is
            // rethrown below as a KSException with code 1000.
            JSONObject jsonObject = new JSONObject(response.getResponseMessage()).getJSONObject("config");
            // Runs on every server fetch, so a configuration served from the cache keeps the log
            // path from when it was fetched.
            String logFilePath = prepareLogFile();

            if (!TextUtils.isEmpty(logFilePath)) {
                jsonObject.put(OpenVpnConfiguration.CONFIGURATION_LOG_FILE, logFilePath);
            }

            configuration = new OpenVpnConfiguration(jsonObject);
            configuration.setProtoConfig(protoConfig);

        } catch (JSONException e) {
            Log.e(LOG_TAG, "Can not parse server response! " + e.getMessage());
            e.printStackTrace();
            throw new KSException(new KSDefaultResponse(e, 1000));
        }

        return  configuration;
    }

    /**
     * Takes the text between "openvpn-log-" and ".log": "openvpn-log-12345.log" gives "12345".
     */
    private String getLogFileTimestamp(File file) {
        String name = file.getName();
        return name.split(VPN_LOG_PREFIX + "-")[1].split("\\.log")[0];
    }

    private boolean hasCachedConfiguration(ConfigurationCache cache) {
        return configurationCacheMap.containsKey(cache);
    }

    /**
     * Only a path is built; the file itself is not created here. Returns null when no log
     * directory is set.
     */
    private String prepareLogFile() {
        String result = null;
        if (!TextUtils.isEmpty(logDirectory)) {
            removeOldConfigurations();
            File log = new File(logDirectory, VPN_LOG_PREFIX + "-" + System.currentTimeMillis() + ".log");
            Log.v(LOG_TAG, "log file: " + log.getAbsolutePath());
            result = log.getAbsolutePath();
        }

        return result;
    }

    private void putConfigurationInCache(ConfigurationCache cache, OpenVpnConfiguration configuration) {
        configurationCacheMap.put(cache, configuration);
    }

    /**
     * If logDirectory is not a directory, the list stays empty and nothing is deleted.
     */
    private void removeOldConfigurations() {
        //find all log files
        List<File> vpnLogs = new ArrayList<>();
        File directory = new File(logDirectory);

        if (directory.isDirectory()) {
            File[] files = directory.listFiles();
            for (int i = 0; i < files.length; ++i) {
                String fileName = files[i].getName();
                Log.v(LOG_TAG, "name " + fileName);
                if (fileName.startsWith(VPN_LOG_PREFIX)) {
                    vpnLogs.add(files[i]);
                }
            }
        }

        //sort by timestamp, newest first
        Collections.sort(vpnLogs, new Comparator<File>() {
            @Override
            public int compare(File file, File file2) {
                long timestamp = 0;
                long timestamp2 = 0;

                String ts1 = getLogFileTimestamp(file);
                String ts2 = getLogFileTimestamp(file2);

                // Both timestamps must parse for an ordering; the larger one sorts first. If
                // either is empty or not numeric, the pair compares as equal (0).
                if (!TextUtils.isEmpty(ts1) && !TextUtils.isEmpty(ts2)) {
                    try {
                        timestamp = Long.parseLong(ts1);
                        timestamp2 = Long.parseLong(ts2);
                        return Long.valueOf(timestamp2).compareTo(Long.valueOf(timestamp));
                    } catch (Exception e) {
                        Log.v(LOG_TAG, "error while parsing log file name! " + e.getMessage());
                        e.printStackTrace();
                    }
                }

                return 0;
            }
        });

        // delete old logs
        for (int i = 0; i < vpnLogs.size(); ++i ) {
            Log.v(LOG_TAG, "found log file: " + vpnLogs.get(i).getAbsolutePath() );

            // MAX_STORED_LOG_FILES - 1 is 4, so with seven logs indices 4 to 6 are deleted and the
            // four newest are kept. The result of delete is not checked.
            if (i >= MAX_STORED_LOG_FILES - 1) {
                Log.i(LOG_TAG, "remove log file " + vpnLogs.get(i).getAbsolutePath() );
                vpnLogs.get(i).delete();
            }
        }
    }

    public void clearConfigurations() {
        configurationCacheMap.clear();
    }

    public OpenVpnConfiguration getConfiguration(@NonNull VPNUServer server, @NonNull VPNUProtoConfig protoConfig) throws KSException {
        return getConfiguration(server, protoConfig, CACHE_ENABLED_BY_DEFAULT);
    }

    /**
     * With useCache false the server is always asked and its result overwrites the entry for this
     * key. A failed fetch throws before putConfigurationInCache, so the cache keeps its previous
     * value.
     */
    public OpenVpnConfiguration getConfiguration(@NonNull VPNUServer server, @NonNull VPNUProtoConfig protoConfig, boolean useCache) throws KSException {
        OpenVpnConfiguration configuration;

        Log.v(LOG_TAG, "getConfiguration");
        ConfigurationCache configurationCache = ConfigurationCache.build(server, protoConfig);

        if (useCache && hasCachedConfiguration(configurationCache)) {
            Log.v(LOG_TAG, "cached configuration found!");
            configuration = getCachedConfiguration(configurationCache);
        } else {
            Log.v(LOG_TAG, "load cached configuration");
            configuration = getConfigurationFromServer(server, protoConfig);
            putConfigurationInCache(configurationCache, configuration);
        }

        // Applied to cached hits too: keys match by protoConfig.toString(), so a different
        // protoConfig object with the same string form replaces the one held by the stored
        // configuration.
        configuration.setProtoConfig(protoConfig);

        return configuration;
    }

    public void setLogDirectory(String logDirectory) {
        this.logDirectory = logDirectory;
    }

    /**
     * serverName holds the server's region, as set by build.
     */
    private static class ConfigurationCache {
        private String serverName;
        private VPNUProtoConfig protoConfig;

        public ConfigurationCache(String serverName, VPNUProtoConfig protoConfig) {
            this.serverName = serverName;
            this.protoConfig = protoConfig;
        }

        public static ConfigurationCache build(VPNUServer server, VPNUProtoConfig protoConfig) {
            return new ConfigurationCache(server.getRegion(), protoConfig);
        }

        /**
         * Two keys are equal when their hashCode values match, which hashCode derives from the
         * "region:protocol" string.
         */
        public boolean equals(Object other) {
            return other instanceof ConfigurationCache && other.hashCode() == this.hashCode();

        }

        public VPNUProtoConfig getProtoConfig() {
            return protoConfig;
        }

        public String getServerName() {
            return serverName;
        }

        public int hashCode() {
            // Region "us" with a protoConfig whose toString is "udp" gives "us:udp"; a null region
            // gives "null:udp".
            String hashString = serverName + ":" + protoConfig.toString();
            return hashString.hashCode();
        }

        /**
         * Changing either field of a key already in the map changes its hashCode, so lookups would
         * no longer find that entry.
         */
        public void setProtoConfig(VPNUProtoConfig protoConfig) {
            this.protoConfig = protoConfig;
        }

        public void setServerName(String serverName) {
            this.serverName = serverName;
        }
    }
}
