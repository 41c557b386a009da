package com.dordezo.androidkeepsolidcommon.commonsdk.transport.jni;

import com.dordezo.androidkeepsolidcommon.commonsdk.entities.UrlHostResult;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the current base URL of each server type (AUTH, VPN_API, SIMPLEX_API). Each type starts at
 * its own production host; changeApi moves the type on to its next host, in a ring. It also runs
 * the censorship check of given pages and the reachability check of all its hosts.
 */
public class UrlRotator {
    private static final String LOG_TAG = "UrlRotator";

    public static final int NOT_RESOLVED = -1;
    public static final int AUTH = 0;
    public static final int VPN_API = 1;
    public static final int SIMPLEX_API = 2;

    private static final String API_VERSION = "/api/v1";
    private static final int CHECK_TIMEOUT_MILLISEC = 5 * 1000;

    /**
     * Indexed by type: the hosts that KSHttpClient names for it, production first.
     */
    private static final String[][] HOSTS = {
            {"https://auth.service-b.example", "https://dev-auth.service-b.example"},
            {"https://api.service-a.example", "https://dev-api.service-a.example"},
            {"https://api.service-b.example", "https://dev-api.service-b.example"}
    };
    private static final int[] currentHost = new int[HOSTS.length];

    private static JSONArray internetState = new JSONArray();

    private UrlRotator() {
    }

    /**
     * @return the current base URL of the type, or null for an unknown type
     */
    public static synchronized String getCurrentURL(int type) {
        if (type < 0 || type >= HOSTS.length) {
            return null;
        }
        return HOSTS[type][currentHost[type]] + API_VERSION;
    }

    /**
     * Moves the type to its next host. False for an unknown type.
     */
    public static synchronized boolean changeApi(int type) throws InterruptedException {
        if (type < 0 || type >= HOSTS.length) {
            return false;
        }
        currentHost[type] = (currentHost[type] + 1) % HOSTS[type].length;
        Log.v(LOG_TAG, "changeApi " + type + " -> " + getCurrentURL(type));
        return true;
    }

    /**
     * For each URL (key) resolves its host and loads the page; the URL counts as available when the
     * page loads and holds the expected text (value).
     */
    public static List<UrlHostResult> checkHostsDNSRecords(HashMap<String, String> urls) {
        List<UrlHostResult> results = new ArrayList<>();
        for (Map.Entry<String, String> entry : urls.entrySet()) {
            String ip = "";
            boolean available = false;
            try {
                URL url = new URL(entry.getKey());
                ip = InetAddress.getByName(url.getHost()).getHostAddress();
                String page = load(url);
                available = page != null && page.contains(entry.getValue());
            } catch (IOException e) {
                Log.e(LOG_TAG, "checkHostsDNSRecords " + entry.getKey() + ": " + e.getMessage());
            }
            results.add(new UrlHostResult(entry.getKey(), ip, available));
        }
        return results;
    }

    /**
     * Tries every host of every type and keeps whether it answered, for getState.
     */
    public static void checkInternet() {
        JSONArray state = new JSONArray();
        for (String[] hosts : HOSTS) {
            for (String host : hosts) {
                boolean available;
                try {
                    available = load(new URL(host + API_VERSION)) != null;
                } catch (IOException e) {
                    available = false;
                }
                try {
                    state.put(new JSONObject().put("url", host).put("available", available));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        synchronized (UrlRotator.class) {
            internetState = state;
        }
    }

    /**
     * JSON of the current URL of each type and the last checkInternet results
     * ("CHECK_INTERNET": {"urlState": [...]}).
     */
    public static synchronized String getState() {
        JSONObject state = new JSONObject();
        try {
            state.put("AUTH", getCurrentURL(AUTH));
            state.put("VPN_API", getCurrentURL(VPN_API));
            state.put("SIMPLEX_API", getCurrentURL(SIMPLEX_API));
            state.put("CHECK_INTERNET", new JSONObject().put("urlState", internetState));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return state.toString();
    }

    /**
     * @return the body of any answer with an HTTP status, null when the server did not answer
     */
    private static String load(URL url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(CHECK_TIMEOUT_MILLISEC);
            connection.setReadTimeout(CHECK_TIMEOUT_MILLISEC);
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                in.close();
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e(LOG_TAG, "load " + url + ": " + e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
