package com.dordezo.androidkeepsolidcommon.commonsdk.entities;

import java.util.HashMap;

/**
 * Censorship check of one URL: the address its host resolved to ("" when it did not) and whether
 * the page loaded with the expected text.
 */
public class UrlHostResult {

    private final String url;
    private final String ip;
    private final boolean available;

    public UrlHostResult(String url, String ip, boolean available) {
        this.url = url;
        this.ip = ip;
        this.available = available;
    }

    public HashMap<String, String> toHashMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("url", url);
        map.put("ip", ip);
        map.put("available", available ? "1" : "0");
        return map;
    }
}
