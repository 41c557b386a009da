package com.dordezo.androidkeepsolidcommon.commonsdk.entities;

import com.dordezo.androidkeepsolidcommon.commonsdk.utils.DateComponents;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built from the "account" object of an account status response. Missing keys leave fields null, 0
 * or false, while a key holding the wrong type stops parsing.
 */
public class KSAccountStatus {
    private static final String LOG_TAG = KSAccountStatus.class.getSimpleName();

    private boolean vpnActive;
    private String currentRegion;

    private String realIP;
    private String serverIP;
    private String vpnRegionDescription;
    private String country;
    private String city;
    private long trafficUsed;
    private long secondsLeft;
    private String expiredDate;
    private boolean expired;

    private List<String> prefferedProtocol;
    private String vpnUsername;

    private KSLocationCoordinate2D coordinates;

    private String timeLeftString;
    private String flagURI;

    /**
     * Fields are read in this order, and the first JSONException ends the constructor. Every field
     * after the failing key keeps its default, and coordinates, read last, stay null on any
     * earlier failure. The two helper calls catch their own errors and never stop this sequence.
     */
    public KSAccountStatus(JSONObject jsonData) {
        try {
            expiredDate = jsonData.has("expiredtime") ? jsonData.getString("expiredtime") : null;
            parsePrefferedProtocols(jsonData);
            secondsLeft = jsonData.has("timelast") ? jsonData.getLong("timelast") : 0L;
            // Only exactly 0 counts as expired. A missing "timelast" reads as 0 and so as expired,
            // while negative values do not.
            expired = secondsLeft == 0L;
            trafficUsed = jsonData.has("traffic_used") ? jsonData.getLong("traffic_used") : 0L;
            realIP = jsonData.has("real_ip_address") ? jsonData.getString("real_ip_address") : null;
            currentRegion = jsonData.has("vpn_region") ? jsonData.getString("vpn_region") : null;
            parseIconUrl(jsonData);
            vpnActive = jsonData.has("vpn_active") && jsonData.getBoolean("vpn_active");
            vpnRegionDescription = jsonData.has("vpn_region_description")
                    ? jsonData.getString("vpn_region_description") : null;
            country = jsonData.has("country") ? jsonData.getString("country") : null;
            city = jsonData.has("city") ? jsonData.getString("city") : null;
            serverIP = jsonData.has("ip_address") ? jsonData.getString("ip_address") : null;
            vpnUsername = jsonData.has("vpn_username") ? jsonData.getString("vpn_username") : null;
            coordinates = new KSLocationCoordinate2D(jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseIconUrl(JSONObject jsonData) {
        // The first present key wins, in this order: http 2x, https 2x, http 1x, then https 1x.
        // With none of them, flagURI ends up null.
        String iconKey = jsonData.has("flag_http_2x") ? "flag_http_2x"
                : jsonData.has("flag_https_2x") ? "flag_https_2x"
                : jsonData.has("flag_http_1x") ? "flag_http_1x"
                : jsonData.has("flag_https_1x") ? "flag_https_1x" : null;

        try {
            flagURI = jsonData.has(iconKey) ? jsonData.getString(iconKey) : null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (flagURI != null) {
            // Maps a size word in the path to the XXHDPI variant, e.g. ".../large/de.png" becomes
            // ".../XXHDPI/de.png". "small" is replaced only when "large" is absent.
            if (flagURI.contains("large")) {
                flagURI = flagURI.replace("large", "XXHDPI");
            } else if (flagURI.contains("small")) {
                flagURI = flagURI.replace("small", "XXHDPI");
            }
        }
    }

    private void parsePrefferedProtocols(JSONObject jsonData) {
        // The list is never null. It is empty when the key is missing, and keeps the items read
        // before a failing element.
        prefferedProtocol = new ArrayList<>();
        try {
            if (jsonData.has("preferred_protocol")) {
                JSONArray jsonArray = jsonData.getJSONArray("preferred_protocol");
                for (int index = 0; index < jsonArray.length(); index++) {
                    prefferedProtocol.add(jsonArray.getString(index));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return city for current subscription
     */
    public String getCity() {
        return city;
    }

    /**
     * @return coordinate details for current subscription
     */
    public KSLocationCoordinate2D getCoordinates() {
        return coordinates;
    }

    /**
     * @return country for current subscription
     */
    public String getCountry() {
        return country;
    }

    /**
     * @return current region for current subscription
     */
    public String getCurrentRegion() {
        return currentRegion;
    }

    /**
     * @return expired date for current subscription
     */
    public String getExpiredDate() {
        return expiredDate;
    }

    /**
     * @return current country flag URI from server
     */
    public String getFlagURI() {
        return flagURI;
    }

    /**
     * @return preffered protocol for current subscription
     */
    public List<String> getPrefferedProtocol() {
        return prefferedProtocol;
    }

    /**
     * @return real IP address reported by the server
     */
    public String getRealIP() {
        return realIP;
    }

    /**
     * @return seconds left to expired from now for current subscription
     */
    public long getSecondsLeft() {
        return secondsLeft;
    }

    /**
     * @return IP address of current server
     */
    public String getServerIP() {
        return serverIP;
    }

    /**
     * @return remaining details in following format: "2 Days 14 Hours VPN Left"
     */
    public String getTimeLeftString() {
        return timeLeftString;
    }

    /**
     * @return traffic used in current moment
     */
    public long getTrafficUsed() {
        return trafficUsed;
    }

    /**
     * @return vpnRegionDescription for current region
     */
    public String getVpnRegionDescription() {
        return vpnRegionDescription;
    }

    /**
     * @return connection username for current server
     */
    public String getVpnUsername() {
        return vpnUsername;
    }

    /**
     * @return signal about user's subscription expired or not
     */
    public boolean isExpired() {
        return expired;
    }

    /**
     * Signal about subscription realm.
     *
     * @return true in case time left is more than 50 years.
     */
    public boolean isLifetimeSubscription() {
        // Uses the same 50-year threshold the account manager uses to label an infinite plan.
        // Zero, negative or failing values give false.
        boolean isLifetimeSubscription = false;
        if (getSecondsLeft() > 0) {
            try {
                DateComponents dateComponents = new DateComponents(getSecondsLeft());
                if (dateComponents.years() > 50) {
                    isLifetimeSubscription = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isLifetimeSubscription;
    }

    /**
     * @return signal about vpn service state active or inactive.
     */
    public boolean isVpnActive() {
        return vpnActive;
    }

    /**
     * Stays null until set; getStatus in the account manager fills it using app resources.
     */
    public void setTimeLeftString(String timeLeftString) {
        this.timeLeftString = timeLeftString;
    }
}
