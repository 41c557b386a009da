/*
 * Reads four optional profile strings from a user info JSON object and exposes them read-only.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.entities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built from the "userinfo" object of a login or userinfo response. Missing keys leave fields
 * null.
 */
public class KSAccountUserInfo {

    private String userName;
    private String firstName;
    private String lastName;
    private String company;

    public KSAccountUserInfo(JSONObject jsonData) throws JSONException {
        // has() is checked first because getString throws JSONException for a missing key, so the
        // constructor throws only when a key is present but getString cannot read its value.
        userName = jsonData.has("username") ? jsonData.getString("username") : null;
        firstName = jsonData.has("firstname") ? jsonData.getString("firstname") : null;
        lastName = jsonData.has("lastname") ? jsonData.getString("lastname") : null;
        company = jsonData.has("company") ? jsonData.getString("company") : null;
    }

    public String getUserName() {
        return userName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCompany() {
        return company;
    }
}
