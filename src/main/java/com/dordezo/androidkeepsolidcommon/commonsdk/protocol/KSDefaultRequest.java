/*
 * Models one API request, either to a named service endpoint or to a custom URL. Endpoint requests
 * put their action into the parameter map. buildParameters adds device and app fields to the
 * caller's parameters. buildHeaders signs the resulting JSON with HMAC-SHA1 and the application
 * secret, adds the application-ID header, and forces PUT. Custom-URL requests skip the extra
 * fields and the signature, send only the headers the caller gave, and by default use no session.
 * Application ID, secret, version and service prefix are static, so every instance shares them.
 * They are set through the static setters, which the request builder calls.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.protocol;

import android.text.TextUtils;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequest;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.SXDevAppInfoManager;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.jni.VPNUUtils;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class KSDefaultRequest implements KSRequest {

    private static final String DEFAULT_SERVICE_PREFIX = "com.dordezo.vpn-sdk.";
    /**
     * Mutable. setApplicationID replaces it for dotted IDs, and this changes what getServiceString
     * returns.
     */
    private static String SERVICE_PREFIX = DEFAULT_SERVICE_PREFIX;
    private static String APPLICATION_ID = "";
    private static String APPLICATION_SECRET = "";
    private static String APPLICATION_VERSION = "";
    private static String HEADER_APPLICATION_ID = "X-DordeZo-ApplicationId";
    private static String HEADER_AUTHORIZATION = "X-DordeZo-Authorization";
    private static final String SDK_APP_VERSION = "1.0";

    private static String HEADER_CONTENTTYPE = "Content-Type";

    protected String action;

    protected HashMap<String, String> parameters;
    protected VPNURequestEndpointType endpointType;
    protected METHOD method;

    protected String customUrl;
    protected String tag;

    private static final String REQUEST_KEY_ACTION = "action";
    protected boolean useSession;
    protected HashMap<String, String> headers;

    /**
     * The action is also stored as the "action" parameter, so it is part of the signed parameters.
     * The tag defaults to the action, and endpoint requests use a session by default.
     */
    public KSDefaultRequest(VPNURequestEndpointType endpointType, String action) {
        this(endpointType);
        this.action = action;
        this.useSession = true;
        this.tag = action;
        putParameterObject(REQUEST_KEY_ACTION, this.action);
    }

    /**
     * Called only by clone, so a copy keeps the original tag instead of resetting it to the
     * action.
     */
    private KSDefaultRequest(VPNURequestEndpointType endpointType, String action, String tag, HashMap<String, String> parameters) {
        this(endpointType, action, parameters);
        this.tag = tag;
    }

    /**
     * The caller's map is merged after "action" is stored, so an "action" key in it would replace
     * that entry.
     */
    public KSDefaultRequest(VPNURequestEndpointType endpointType, String action, HashMap<String, String> parameters) {
        this(endpointType, action);
        this.parameters.putAll(parameters);
    }

    /**
     * A custom request uses no session by default, and the URL itself serves as its tag.
     */
    public KSDefaultRequest(String customUrl) {
        this(VPNURequestEndpointType.VPNURequestEndpointTypeCustom);
        this.customUrl = customUrl;
        this.useSession = false;
        this.tag = customUrl;
    }

    public KSDefaultRequest(String customUrl, HashMap<String, String> parameters) {
        this(customUrl);
        this.parameters.putAll(parameters);
    }

    public KSDefaultRequest(String customUrl, HashMap<String, String> parameters, METHOD method) {
        this(customUrl);
        this.parameters.putAll(parameters);
        this.method = method;
    }

    public KSDefaultRequest(String customUrl, HashMap<String, String> parameters, HashMap<String, String> headers, METHOD method) {
        this(customUrl);
        this.parameters.putAll(parameters);
        this.method = method;
        this.headers.putAll(headers);
    }

    /**
     * Every other constructor chains to this one, so the parameter and header maps are never null.
     * Used on its own, it leaves action null and useSession false.
     */
    public KSDefaultRequest(VPNURequestEndpointType endpointType) {
        this.endpointType = endpointType;
        parameters = new HashMap<>();
        headers = new HashMap<>();
    }

    /**
     * HMACSHA1 hash
     * @return hash string
     */
    private String getAuthorizationString() {
        // Signs the same merged map that buildParameters returns, so the common device fields and
        // the request parameters are covered together.
        JSONObject params = new JSONObject();
        HashMap<String, String> parameters = buildParameters();
        for (String key : parameters.keySet()) {
            try {
                params.put(key, parameters.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return VPNUUtils.getHMACSHA1String(params.toString(), APPLICATION_SECRET);
    }

    /**
     * With the default prefix, the ID is appended directly after it. Once setApplicationID has set
     * a custom prefix, for example "a.b" from "a.b.c", the service is just "a.b" and the ID is not
     * included.
     */
    private String getServiceString() {
        if (SERVICE_PREFIX.equals(DEFAULT_SERVICE_PREFIX))
            return String.format("%s%s", SERVICE_PREFIX, APPLICATION_ID);
        else
            return SERVICE_PREFIX;
    }

    /**
     * An ID that is not all digits is split on dots: the last part becomes the ID and the rest
     * becomes the prefix. For example, "a.b.c" gives the ID "c" and the prefix "a.b". An ID such
     * as "42" leaves the prefix unchanged. A non-numeric ID with no dot, such as "abc", gives the
     * ID "abc" and an empty prefix.
     */
    public static void setApplicationID(String appID) {
        if (!TextUtils.isDigitsOnly(appID)) {
            String[] components = appID.split("\\.");
            APPLICATION_ID = components[components.length - 1];
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < components.length - 1; i++) {
                buffer.append(i == 0 ? components[i] : "." + components[i]);
            }
            SERVICE_PREFIX = buffer.toString();
        } else {
            APPLICATION_ID = appID;
        }
    }

    public static void setApplicationSecret(String secret) {
        APPLICATION_SECRET = secret;
    }

    public static void setApplicationVersion(String version) {
        APPLICATION_VERSION = version;
    }

    private void setCustomUrl(String customUrl) {
        this.customUrl = customUrl;
    }

    /**
     * Custom and DNS endpoints get only the caller's parameters. Request parameters are merged
     * last, so any of them overrides a common field with the same key.
     */
    HashMap<String, String> buildParameters() {
        HashMap<String, String> finalParameters = new HashMap<>();
        if (endpointType != VPNURequestEndpointType.VPNURequestEndpointTypeCustom &&
                endpointType != VPNURequestEndpointType.VPNURequestEndpointTypeDNSAPI) {
            finalParameters.put("device", SXDevAppInfoManager.deviceName());
            finalParameters.put("deviceid", SXDevAppInfoManager.deviceID());
            finalParameters.put("platform", SXDevAppInfoManager.platform());
            finalParameters.put("platformversion", SXDevAppInfoManager.osVersion());
            finalParameters.put("appversion", APPLICATION_VERSION);
            finalParameters.put("sdkversion", SDK_APP_VERSION);
            finalParameters.put("service", getServiceString());
            finalParameters.put("locale", Locale.getDefault().getLanguage());
            finalParameters.put("time_zone", SXDevAppInfoManager.androidGMT());
        }

        finalParameters.putAll(parameters);

        return finalParameters;
    }

    /**
     * Has a side effect: for any non-custom endpoint it sets method to PUT, overriding any earlier
     * setMethod. A getMethod call made before this may therefore return a different value. Custom
     * requests get only the caller's headers, with no signature.
     */
    HashMap<String, String> buildHeaders() {
        HashMap<String, String> result = new HashMap<>();
        if (endpointType != VPNURequestEndpointType.VPNURequestEndpointTypeCustom) {
            String authorizationString = getAuthorizationString();
            result.put(HEADER_APPLICATION_ID, APPLICATION_ID);
            result.put(HEADER_AUTHORIZATION, authorizationString);
            method = METHOD.PUT;
        } else
            result.putAll(headers);
        return result;
    }

    /**
     * Stores the PUT default, so later getMethod calls return PUT as well.
     */
    METHOD resolveMethod() {
        if (method == null)
            method = METHOD.PUT;
        return method;
    }

    @Override
    public KSDefaultRequest clone() {
        KSDefaultRequest request;
        // The parameter map is copied, so puts on the clone do not reach the original. In the
        // custom branch, the constructor copies the headers into the clone's own map, and the tag
        // becomes the URL again.
        if (endpointType != VPNURequestEndpointType.VPNURequestEndpointTypeCustom)
            request = new KSDefaultRequest(endpointType, action, this.tag, (HashMap<String, String>) parameters.clone());
        else
            request = new KSDefaultRequest(customUrl, (HashMap<String, String>) parameters.clone(), headers, method);
        // Copied after construction because the constructors set their own session defaults: true
        // for endpoints and false for custom URLs.
        request.setUseSession(this.useSession);
        request.setMethod(this.method);
        return request;
    }

    VPNURequestEndpointType getEndpointType() {
        return endpointType;
    }

    @Override
    public String getAction() {
        return action;
    }

    public String getCustomUrl() {
        return customUrl;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public boolean isUseSession() {
        return useSession;
    }

    @Override
    public boolean isValidRequest() {
        // A custom request counts as valid even if its URL is null. Any other request needs a
        // non-empty action and an endpoint type.
        if (endpointType == VPNURequestEndpointType.VPNURequestEndpointTypeCustom)
            return true;
        return !TextUtils.isEmpty(action) && endpointType != null;
    }

    @Override
    public void putParameterObject(String key, String object) {
        parameters.put(key, object);
    }

    @Override
    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public void setUseSession(boolean useSession) {
        this.useSession = useSession;
    }

    @Override
    public void setMethod(METHOD method) {
        this.method = method;
    }

    @Override
    public String getParameterObject(String key) {
        return parameters.get(key);
    }

    @Override
    public METHOD getMethod() {
        return method;
    }
}
