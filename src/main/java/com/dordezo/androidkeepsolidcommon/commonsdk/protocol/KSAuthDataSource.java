/*
 * Holds the login, password and session ID used to get a session again, and keeps them in
 * preferences as JSON. buildUpdateSessionRequest builds the auth request in one of two ways: if an
 * auth delegate is set, it asks the delegate for the action and parameters; if not, it sends a
 * "login" action with the stored credentials. getInstance and saveInstance move the fields to and
 * from a JSON preference under a single fixed key. No code here assigns sessionID except
 * setSessionID and the JSON restore.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.protocol;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequest;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequestBuilder;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.KSPreferencesManager;

import org.json.JSONException;
import org.json.JSONObject;

public class KSAuthDataSource {
    private static final String STORED_AUTH_DATA_SOURCE_KEY = "STORED_AUTH_DATA_SOURCE_KEY";

    private final static String JSON_SESSION_KEY = "sessionID";
    private final static String JSON_LOGIN_KEY = "login";
    private final static String JSON_PASSWORD_KEY = "password";

    private KSRequestBuilder requestBuilder;

    private String login;
    private String password;
    private String sessionID;
    private KSAuthDelegate authDelegate;

    public KSAuthDataSource(KSRequestBuilder requestBuilder, String login, String password) {
        this.requestBuilder = requestBuilder;
        this.login = login;
        this.password = password;
    }

    /**
     * Used only by getInstance. Login and password must be present, because getString throws
     * JSONException when a key is missing. A missing session ID gives null. The request builder
     * comes from the shared default transport, so that transport must be set up before a stored
     * instance is restored.
     */
    private KSAuthDataSource(JSONObject json) throws JSONException {
        this.requestBuilder = KSDefaultRequestTransport.getInstance().getRequestBuilder();
        this.login = json.getString(JSON_LOGIN_KEY);
        this.password = json.getString(JSON_PASSWORD_KEY);
        this.sessionID = json.optString(JSON_SESSION_KEY, null);
    }

    /**
     * In org.json, putting a null value removes the key, so a null sessionID is left out here and
     * optString reads it back as null.
     */
    private JSONObject toJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(JSON_LOGIN_KEY, login);
        json.put(JSON_PASSWORD_KEY, password);
        json.put(JSON_SESSION_KEY, sessionID);
        return json;
    }

    /**
     * A delegate, when set, replaces the login/password path completely, and the stored
     * credentials are not sent.
     */
    public KSRequest buildUpdateSessionRequest() throws KSException {
        KSRequest request;
        if (this.authDelegate != null) {
            KSAuthDelegate.Response authDelegationResponse = this.authDelegate.resolveCustomAuthorizationWithHandler();
            if (authDelegationResponse != null) {
                request = this.requestBuilder.buildAuthRequest(authDelegationResponse.getAction(), authDelegationResponse.getAuthParams());
            } else {
                // If the delegate gives no answer, no request is built and the caller gets an
                // exception carrying a response with code 2500.
                throw new KSException(new KSDefaultResponse(2500));
            }
        } else {
            request = this.requestBuilder.buildAuthRequest("login");
            request.putParameterObject("login", this.login);
            request.putParameterObject("password", this.password);
        }
        // Both paths end here, so the auth request never carries a session, whichever branch built
        // it.
        request.setUseSession(false);
        return request;
    }

    /**
     * Returns null when the stored JSON cannot be parsed as an instance, for example when login or
     * password is missing. Callers must check for null.
     */
    public static KSAuthDataSource getInstance(){
        try {
            JSONObject json = KSPreferencesManager.getInstance().getJSONPreference(STORED_AUTH_DATA_SOURCE_KEY);
            return new KSAuthDataSource(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Serialization errors are printed and swallowed, so the caller is not told that nothing was
     * saved.
     */
    public static void saveInstance(KSAuthDataSource dataSource) {
        try {
            JSONObject json = dataSource.toJSONObject();
            KSPreferencesManager.getInstance().saveJSONPreference(STORED_AUTH_DATA_SOURCE_KEY, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public KSAuthDelegate getAuthDelegate() {
        return authDelegate;
    }

    public void setAuthDelegate(KSAuthDelegate authDelegate) {
        this.authDelegate = authDelegate;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }
}
