package com.dordezo.androidkeepsolidcommon.commonsdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes request and response text easier to read in the log.
 */
public class LogUtils {

    private static final int JSON_INDENT = 2;

    /**
     * A JSON object is indented; any other text comes back one entry a line.
     */
    public static String prepareJson(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text).toString(JSON_INDENT);
        } catch (JSONException e) {
            return prepareMap(text);
        }
    }

    /**
     * Puts each entry of a map's toString text on its own line.
     */
    public static String prepareMap(String text) {
        if (text == null) {
            return null;
        }
        return text.replace(", ", ",\n");
    }
}
