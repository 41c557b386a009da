/*
 * Turns Volley's asynchronous callbacks into blocking sends over the shared HTTP client. Each send
 * takes the only permit of a fresh semaphore, registers a handler whose callback releases it, then
 * waits on a second acquire. Text replies pass from the handler through prepareServerResponse,
 * which reads the JSON result code, stores a returned session in the shared auth data source, and
 * renews the session and resends on 503. They then pass through the optional localizer. Every
 * failure reaches the caller as a KSException carrying a KSResponse, and the session state is
 * shared by all users of the singleton.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.protocol;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSImageRequest;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSImageResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequest;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequestBuilder;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSTransport;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.LocalizedResponseProvider;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.KSHttpClient;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.Log;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.LogUtils;

import java.util.HashMap;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KSDefaultRequestTransport implements KSTransport {
    static final String LOG_TAG = KSDefaultRequestTransport.class.getSimpleName();
    /**
     * Serves both as the parameter name added to outgoing session requests and as the reply field
     * from which a new session ID is read.
     */
    private static final String SESSION_PARAMETER = "session";
    /**
     * Created lazily; getInstance is synchronized so concurrent first calls still produce just one
     * instance.
     */
    private static KSDefaultRequestTransport mInstance;
    /**
     * Holds login, password and session ID. While null, session-using requests fail with 3001 and
     * a 503 reply ends as 2500.
     */
    private KSAuthDataSource authDataSource;
    private boolean saveCredentialsEnabled;
    private LocalizedResponseProvider localizedResponseProvider;
    private KSRequestBuilder requestBuilder;

    private Context context;


    public static synchronized KSDefaultRequestTransport getInstance() {
        if (mInstance == null) {
            mInstance = new KSDefaultRequestTransport();
        }
        return mInstance;
    }

    private KSDefaultRequestTransport() {
    }

    /**
     * Looks for the result code in this order: "response", then "responce", then the first entry
     * of an "errors" array that comes with "meta". For example {"errors":[{"code":404}],"meta":{}}
     * gives 404. An empty errors array falls back to the transport code of ksResponse. A first
     * error without "code", any other shape, or a JSON type error gives -1.
     */
    private int getRespCode(JSONObject jObj, KSResponse ksResponse) {
        try {
            if (jObj.has("response")) {
                return jObj.getInt("response");
            }
            if (jObj.has("responce")) {
                return jObj.getInt("responce");
            }

            if (jObj.has("errors") && jObj.has("meta")) {
                JSONArray errors = jObj.getJSONArray("errors");
                if (errors.length() > 0) {
                    JSONObject object = errors.getJSONObject(0);
                    if (object.has("code")) {
                        return object.getInt("code");
                    }
                } else {
                    return ksResponse.getResponseCode();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * With "errors" and "meta", returns the first error's "short_desc", or null when it is absent
     * or the array is empty. Otherwise it returns the top-level "error" string, and a missing
     * "error" field ends in the catch with null.
     */
    private String parseErrorResponseFromServer(JSONObject jObj) {
        try {
            if (jObj.has("errors") && jObj.has("meta")) {
                JSONArray errors = jObj.getJSONArray("errors");
                if (errors.length() > 0) {
                    JSONObject object = errors.getJSONObject(0);
                    if (object.has("short_desc")) {
                        return object.getString("short_desc");
                    } else {
                        return null;
                    }
                }
            } else {
                return jObj.getString("error");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps the endpoint type to a base URI held by KSHttpClient. Custom endpoints use the
     * request's own URL instead.
     */
    private String getURLString(KSDefaultRequest ksDefaultRequest) throws KSException {
        Log.v(LOG_TAG, "getURLString " + ksDefaultRequest.getEndpointType().toString());
        String urlStr = null;
        switch (ksDefaultRequest.getEndpointType()) {
            case VPNURequestEndpointTypeDordeZoAPI:
                urlStr = KSHttpClient.getSimplexAPIURI();
                break;
            case VPNURequestEndpointTypeDordeZoAuth:
                urlStr = KSHttpClient.getSimplexAuthURI();
                break;
            case VPNURequestEndpointTypeServiceAPI:
                urlStr = KSHttpClient.getServiceAPIURI();
                break;
            case VPNURequestEndpointTypeDNSAPI:
                urlStr = KSHttpClient.getDNSAPIURI();
                break;
            case BVPNURequestEndpointTypeAPI:
                urlStr = KSHttpClient.getBvpnAPIURI();
                break;
            case VPNURequestEndpointTypeCustom:
                urlStr = ksDefaultRequest.getCustomUrl();
                break;
            default:
                break;

        }
        // A null from any branch, including an unset custom URL, ends here. The KSException
        // carries code -1, and sendRequest's catch reports that response.
        if (urlStr == null) {
            Log.e(LOG_TAG, "can not recognize endpoint type!");
            throw new KSException(new KSDefaultResponse(-1));
        }
        return urlStr;
    }

    @Override
    public KSRequestBuilder getRequestBuilder() {
        return requestBuilder;
    }

    private boolean isSaveCredentialsEnabled() {
        return saveCredentialsEnabled;
    }

    @Override
    public void setRequestBuilder(KSRequestBuilder requestBuilder) {
        this.requestBuilder = requestBuilder;
    }

    /**
     * Resets auth state, the save flag and the localizer but keeps the request builder, then
     * prepares the HTTP client with the context.
     */
    public void init(Context context) {
        this.context = context;
        authDataSource = null;
        saveCredentialsEnabled = false;
        localizedResponseProvider = null;
        KSHttpClient.getInstance().init(context);
    }

    @Override
    public void setAuthDelegate(@Nullable KSAuthDelegate authDelegate) {
        // Without a current auth data source the delegate is dropped, not kept for a source
        // created later.
        if (authDataSource != null) {
            authDataSource.setAuthDelegate(authDelegate);
        }
    }

    @Override
    public void setLocalizedResponseProvider(@Nullable LocalizedResponseProvider localizedResponseProvider) {
        this.localizedResponseProvider = localizedResponseProvider;
    }

    private LocalizedResponseProvider getLocalizedResponseProvider() {
        return localizedResponseProvider;
    }

    @Override
    public void cleanSession() {
        // Only forgets the in-memory session. Nothing stored through saveInstance is removed here.
        authDataSource = null;
    }

    @Override
    public KSException getLocalizedException(int errorCode) {
        // Wraps a response built from just the code, passed through the localizer when one is set.
        return new KSException(localizeRequestError(new KSDefaultResponse(errorCode)));
    }

    @Override
    public void cancelAllRequests() {
        KSHttpClient.getInstance().cancelAllRequests();
    }

    /**
     * Enabling loads the stored auth data source only when none is held. Disabling keeps the
     * current one.
     */
    private void setSaveCredentialsEnabled(boolean saveCredentialsEnabled) {
        this.saveCredentialsEnabled = saveCredentialsEnabled;
        if (saveCredentialsEnabled && authDataSource == null) {
            authDataSource = KSAuthDataSource.getInstance();
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public KSImageResponse sendImageRequest(@NonNull KSImageRequest request) throws KSException {
        // One permit: the first acquire takes it, and the second blocks until onResponseReceived
        // releases it. The calling thread must therefore not be the one that delivers the
        // handler's callbacks.
        final Semaphore semaphore = new Semaphore(1);
        KSResponse response;
        try {
            if (!request.isValidRequest()) {
                throw new IllegalArgumentException("Request must contain url");
            }

            final String finalURL = request.getUrl();
            final int maxWidth = request.getMaxWidth();
            final int maxHeight = request.getMaxHeight();

            Log.v(LOG_TAG, "sendImageRequest = " + finalURL);
            Log.v(LOG_TAG, "maxWidth : " + maxWidth);
            Log.v(LOG_TAG, "maxHeight : " + maxHeight);
            semaphore.acquire();

            VolleyImageResponseHandler volleyResponseHandler = new VolleyImageResponseHandler() {
                @Override
                public void onResponseReceived() {
                    Log.v(LOG_TAG, "onResponseReceived");
                    if (!isResultSuccessful()) {
                        // Only failures are localized. A successful image response is stored back
                        // unchanged.
                        setResponse(localizeRequestError(getResponse()));
                    } else {
                        setResponse(getResponse());
                    }
                    semaphore.release();
                }
            };

            KSHttpClient.getInstance().buildImageLoadingRequest(finalURL,
                    volleyResponseHandler, maxWidth, maxHeight);

            // Blocks until the image listener has reported success or failure.
            semaphore.acquire();
            response = volleyResponseHandler.getResponse();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "Unknown error while processing VPNURequest" + e.getMessage());
            if (e instanceof KSException) {
                final KSException exception = (KSException) e;
                response = exception.getResponse();
            } else {
                response = new KSDefaultResponse(e, -1);
            }
        }

        // Requires the concrete image response type as well as success. Any other response,
        // including a localized replacement of a different type, is thrown.
        if (!response.isResultSuccessful() || !(response instanceof KSDefaultImageResponse)) {
            throw new KSException(response);
        }
        return (KSDefaultImageResponse) response;
    }

    @Override
    public KSResponse sendRequest(@NonNull KSRequest request) throws KSException {
        KSResponse response;
        try {
            if (!(request instanceof KSDefaultRequest)) {
                throw new IllegalArgumentException("Request must be generated by Request Builder!");
            }

            // Works on a copy so that the added session parameter does not change the caller's
            // request object.
            final KSDefaultRequest requestCopy = ((KSDefaultRequest) request).clone();

            if (!requestCopy.isValidRequest()) {
                throw new IllegalArgumentException("Request must contain endpoint type and action!");
            }


            Log.v(LOG_TAG, "sendRequest " + requestCopy.getEndpointType());

            // A session request without a stored, non-empty session ID fails before any network
            // call. The localized 3001 error is caught below and rethrown as a KSException with
            // that response.
            if (requestCopy.isUseSession()) {
                if (authDataSource != null && !TextUtils.isEmpty(authDataSource.getSessionID())) {
                    Log.v(LOG_TAG, "put session");
                    requestCopy.putParameterObject(SESSION_PARAMETER, authDataSource.getSessionID());
                } else {
                    throw getLocalizedException(3001);
                }
            }

            // Method, URL, parameters, headers and tag are all derived from the copy after the
            // session parameter is in place.
            final int method = requestCopy.resolveMethod().value();
            final String finalURL = getURLString(requestCopy);
            final HashMap<String, String> params = requestCopy.buildParameters();
            final HashMap<String, String> headerParams = requestCopy.buildHeaders();
            final String tag = requestCopy.getTag();

            if (TextUtils.isEmpty(finalURL)) {
                throw new IllegalArgumentException("Endpoint type was not recognized!");
            }

            Log.v(LOG_TAG, "method = " + method);
            Log.v(LOG_TAG, "url = " + finalURL);
            Log.v(LOG_TAG, "tag = " + tag);
            Log.v(LOG_TAG, "params : " + LogUtils.prepareJson(params.toString()));
            Log.v(LOG_TAG, "headerParams : " + LogUtils.prepareJson(headerParams.toString()));

            final Semaphore semaphore = new Semaphore(1);
            // Takes the single permit now so the acquire after the send waits for the callback.
            semaphore.acquire();
            VolleyResponseHandler volleyResponseHandler = new VolleyResponseHandler() {
                @Override
                public void onResponseReceived() {
                    Log.v(LOG_TAG, "onResponseReceived");
                    KSResponse response;
                    // Transport failures skip JSON handling. Successful replies are parsed, which
                    // may capture a session or resend after 503, and any result still unsuccessful
                    // is localized.
                    if (!isResultSuccessful()) {
                        response = getResponse();
                    } else {
                        response = prepareServerResponse(requestCopy, getResponse());
                    }
                    if (!response.isResultSuccessful()) {
                        response = localizeRequestError(response);
                    }
                    setResponse(response);
                    semaphore.release();
                }
            };

            // Non-custom endpoints carry the parameters in the request body, while custom URLs get
            // them as PARAMS.
            final KSHttpClient.RequestDataStore requestDataStore =
                    requestCopy.getEndpointType() != KSRequest.VPNURequestEndpointType.VPNURequestEndpointTypeCustom ?
                            KSHttpClient.RequestDataStore.BODY :
                            KSHttpClient.RequestDataStore.PARAMS;
            // The same handler serves as both success and error listener, so either path releases
            // the semaphore.
            KSHttpClient.getInstance().buildKSRequest(method, finalURL, tag, params, headerParams, requestDataStore,
                    volleyResponseHandler, volleyResponseHandler, true);

            // Waits until onResponseReceived has stored the final response.
            semaphore.acquire();

            response = volleyResponseHandler.getResponse();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "Unknown error while processing VPNURequest" + e.getMessage());
            if (e instanceof KSException) {
                final KSException exception = (KSException) e;
                response = exception.getResponse();
            } else {
                response = new KSDefaultResponse(e, -1);
            }
        }

        // Callers get either a successful response or a KSException, never an unsuccessful
        // response.
        if (!response.isResultSuccessful()) {
            throw new KSException(response);
        }
        return response;
    }

    /**
     * Without a provider the response is returned unchanged.
     */
    final KSResponse localizeRequestError(KSResponse ksResponse) {
        final LocalizedResponseProvider localizedResponseProvider = getLocalizedResponseProvider();
        if (localizedResponseProvider != null) {
            return localizedResponseProvider.getLocalizedResponse(ksResponse);
        }
        return ksResponse;
    }

    /**
     * Parses the reply body as JSON and branches on the result code from getRespCode. A body that
     * is not JSON, or another exception in these branches, yields code 1000 wrapping the
     * exception.
     */
    final KSResponse prepareServerResponse(KSDefaultRequest ksDefaultRequest, KSResponse ksResponse) {
        KSResponse resp = null;
        JSONObject jObj;
        try {
            jObj = new JSONObject(ksResponse.getResponseMessage());
            int code = -1;
            if (getRespCode(jObj, ksResponse) != -1) {
                code = getRespCode(jObj, ksResponse);
            }
            switch (code) {
                case 200: {
                    // A login-type reply: the login and password come from the sent parameters,
                    // and the session ID from the reply. An existing auth data source is updated,
                    // otherwise one is created with the current request builder.
                    if (jObj.has(SESSION_PARAMETER)) {
                        final String session = jObj.getString(SESSION_PARAMETER);
                        final String login = ksDefaultRequest.getParameterObject("login");
                        final String password = ksDefaultRequest.getParameterObject("password");

                        if (authDataSource != null) {
                            authDataSource.setLogin(login);
                            authDataSource.setPassword(password);
                        } else {
                            authDataSource = new KSAuthDataSource(requestBuilder, login, password);
                        }

                        authDataSource.setSessionID(session);

                        if (isSaveCredentialsEnabled()) {
                            // Stores the auth data only while saving credentials is enabled.
                            KSAuthDataSource.saveInstance(authDataSource);
                        }

                        // Removes session-related fields so the body handed back to the caller
                        // does not carry them.
                        jObj.remove(SESSION_PARAMETER);
                        jObj.remove("ws_session");
                        jObj.remove("ssi_saved_native_pass");
                        jObj.remove("cryptokeys");
                        jObj.remove("eventsession");
                    }
                    resp = ksResponse;
                    resp.setResponseMessage(jObj.toString());
                    break;
                }
                // Session expired: renews it with the request built by the auth data source, then
                // sends the same request again through sendRequest. Both nested calls block like
                // any other send. Without auth data, or when renewal is unsuccessful, the result
                // is 2500.
                case 503: {
                    try {
                        if (authDataSource == null) {
                            return new KSDefaultResponse(2500);
                        } else {
                            KSResponse response = sendRequest(authDataSource.buildUpdateSessionRequest());
                            if (response.isResultSuccessful()) {
                                return sendRequest(ksDefaultRequest);
                            } else {
                                return new KSDefaultResponse(2500);
                            }
                        }
                    } catch (KSException exception) {
                        resp = exception.getResponse();
                        return resp;
                    }
                }
                // Any other code, including -1, becomes the response code, and the message is
                // replaced by the parsed error text, which may be null. For example
                // {"response":3000,"error":"x"} gives code 3000 and message "x".
                default: {
                    ksResponse.setResponseCode(code);
                    String message = parseErrorResponseFromServer(jObj);
                    ksResponse.setResponseMessage(message);
                    return ksResponse;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "KS_ERROR_UNEXPECTED_SERVER_RESPONSE!");
            return new KSDefaultResponse(e, 1000);
        }
        return resp;
    }

    /**
     * Records one outcome per request in the response field and then calls onResponseReceived.
     * sendRequest relies on that call to release its semaphore.
     */
    abstract class VolleyResponseHandler implements Response.Listener<String>,
            Response.ErrorListener {
        private KSResponse response;

        public abstract void onResponseReceived();

        public KSResponse getResponse() {
            return response;
        }

        public void setResponse(KSResponse response) {
            this.response = response;
        }

        /**
         * True only for a JSON object that has both "errors" and "meta". A body that cannot be
         * parsed gives false.
         */
        public boolean isNewApi(String responseString) {
            try {
                JSONObject jObj = new JSONObject(responseString);
                if (jObj.has("errors") && jObj.has("meta")) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        public boolean isResultSuccessful() {
            return response.isResultSuccessful();
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            String responseBody = null;
            if (volleyError != null && volleyError.networkResponse != null) {
                responseBody = new String(volleyError.networkResponse.data);
                if (responseBody == null) {
                    responseBody = new String();
                }

                Log.v(LOG_TAG, "VolleyResponseHandler onErrorResponse "
                        + volleyError.networkResponse.statusCode
                        + " " + volleyError.getMessage() + "\nBody: " + responseBody);

                // Error bodies in the errors/meta format are passed on as code 200 with the body,
                // so prepareServerResponse can read the real error code and short_desc from it.
                if (isNewApi(responseBody)) {
                    response = new KSDefaultResponse(200, responseBody);
                } else {
                    // Other HTTP errors keep the status code with Volley's message, and the body
                    // is dropped.
                    response = new KSDefaultResponse(volleyError.networkResponse.statusCode,
                            volleyError.getMessage());
                }
            } else {
                // No network response at all, such as a timeout or no connection, is reported as
                // 500.
                response = new KSDefaultResponse(500);
            }
            onResponseReceived();
        }

        @Override
        public void onResponse(String responseString) {
            Log.v(LOG_TAG, "VolleyResponseHandler onResponse " + responseString);
            // Success bodies are always stored as code 200; the JSON result code is read later.
            response = new KSDefaultResponse(200, responseString);
            onResponseReceived();
        }
    }

    /**
     * Image counterpart of the text handler: error replies keep the HTTP status code, or 500
     * without a network response, and success wraps the bitmap.
     */
    abstract class VolleyImageResponseHandler implements ImageLoader.ImageListener {
        private KSResponse response;

        public abstract void onResponseReceived();

        public KSResponse getResponse() {
            return response;
        }

        public boolean isResultSuccessful() {
            return response.isResultSuccessful();
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            if (volleyError != null && volleyError.networkResponse != null) {
                Log.v(LOG_TAG, "VolleyResponseHandler onErrorResponse "
                        + volleyError.networkResponse.statusCode
                        + " " + volleyError.getMessage());
                response = new KSDefaultResponse(volleyError.networkResponse.statusCode,
                        volleyError.getMessage());
            } else {
                response = new KSDefaultResponse(500);
            }
            onResponseReceived();
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            // The bitmap is taken from the image container as given, with code 200, whatever the
            // isImmediate flag says.
            this.response = new KSDefaultImageResponse(200, response.getBitmap());
            onResponseReceived();
        }

        public void setResponse(KSResponse response) {
            this.response = response;
        }
    }
}
