/*
 * Reads a latitude/longitude pair from JSON, writes it back under the same keys and prints it as
 * text.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.entities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Latitude and longitude of a server or of the account's location. Missing or unreadable values
 * are 0.
 */
public class KSLocationCoordinate2D {
    private static final String LATITUDE_KEY = "latitude";
    private static final String LONGITUDE_KEY = "longitude";

    private final double latitude;
    private final double longitude;

    public KSLocationCoordinate2D(JSONObject json) {
        latitude = json.optDouble(LATITUDE_KEY, 0);
        longitude = json.optDouble(LONGITUDE_KEY, 0);
    }

    public void appendToJson(JSONObject json) throws JSONException {
        json.put(LATITUDE_KEY, latitude);
        json.put(LONGITUDE_KEY, longitude);
    }

    @Override
    public String toString() {
        // For example, latitude 50.5 and longitude 30.25 print as "50.5, 30.25"; a missing pair
        // prints as "0.0, 0.0".
        return latitude + ", " + longitude;
    }
}
