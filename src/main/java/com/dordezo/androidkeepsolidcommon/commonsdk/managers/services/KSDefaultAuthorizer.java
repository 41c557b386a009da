/*
 * Implements account authorization on top of a KSTransport. Each blocking method checks its input,
 * builds a request with the transport's request builder, and sends it synchronously. It then
 * either parses the JSON reply or returns the response's success flag. Login, registration,
 * password recovery and confirmation resend turn the session off, team lookup turns it on, and
 * sign-out leaves the builder's default. Registration chains into login, so both return the same
 * user info. Each Async variant wraps its blocking twin in a Callable and submits it, with an
 * optional callback, to one shared VPNUAsyncClient, then returns the Future that the client gives
 * back.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.managers.services;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.managers.services.KSAuthorizer;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequest;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequestBuilder;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSTransport;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountUserInfo;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.Team;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.KSDefaultResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.VPNUAsyncClient;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.VPNUCallback;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.Log;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KSDefaultAuthorizer implements KSAuthorizer {
    private static final String LOG_TAG = KSDefaultAuthorizer.class.getSimpleName();

    private KSTransport transport;
    private final KSRequestBuilder requestBuilder;
    /**
     * Shared by every Async method of this instance and given a single-thread executor in the
     * constructor, unlike the cached thread pools used by the image loader and purchase manager.
     */
    private VPNUAsyncClient client;

    /**
     * The request builder is fetched once here and reused for every call, so the transport must be
     * non-null and able to supply it at construction time.
     */
    public KSDefaultAuthorizer(KSTransport transport) {
        this.transport = transport;
        requestBuilder = transport.getRequestBuilder();

        ExecutorService executor = Executors.newSingleThreadExecutor();
        client = new VPNUAsyncClient(executor);
    }

    @Override
    public KSAccountUserInfo authorizeWithLogin(@NonNull final String login, @NonNull final String password) throws KSException {
        Log.v(LOG_TAG, "authorizeWithLogin " + login);
        // A null or empty login or password is rejected before any network call, using the
        // transport's localized exception for code 302; registration, password recovery and
        // confirmation resend run the same check with the same code.
        if (TextUtils.isEmpty(login) || TextUtils.isEmpty(password)) {
            throw transport.getLocalizedException(302);
        }
        KSRequest request = requestBuilder.buildAuthRequest("login");
        request.putParameterObject("login", login);
        request.putParameterObject("password", password);
        // setUseSession(false) sends this request without a session; getUserTeams is the only
        // method here that asks for one explicitly.
        request.setUseSession(false);
        KSResponse response = transport.sendRequest(request);

        Log.v(LOG_TAG, "response = " + LogUtils.prepareJson(response.getResponseMessage()));

        try {
            // The reply must be a JSON object holding a "userinfo" object. Malformed text or a
            // missing key raises JSONException, which is logged and rethrown as a KSException
            // wrapping a KSDefaultResponse with code 1000.
            JSONObject jsonObject = new JSONObject(response.getResponseMessage());
            JSONObject userInfoObject = jsonObject.getJSONObject("userinfo");
            return new KSAccountUserInfo(userInfoObject);
        } catch (JSONException e) {
            Log.e(LOG_TAG, "Can not parse server response! " + e.getMessage());
            e.printStackTrace();
            throw new KSException(new KSDefaultResponse(e, 1000));
        }
    }

    @Override
    public KSAccountUserInfo registerWithLogin(@NonNull final String login, @NonNull final String password) throws KSException {
        Log.v(LOG_TAG, "registerWithLogin " + login);
        if (TextUtils.isEmpty(login) || TextUtils.isEmpty(password)) {
            throw transport.getLocalizedException(302);
        }

        // Registration builds the same request as login, with the same parameters and session
        // setting, and differs only in the "register" action name.
        KSRequest request = requestBuilder.buildAuthRequest("register");
        request.putParameterObject("login", login);
        request.putParameterObject("password", password);
        request.setUseSession(false);
        KSResponse response = transport.sendRequest(request);

        Log.v(LOG_TAG, "response = " + LogUtils.prepareJson(response.getResponseMessage()));

        // The registration result is not checked; the login that follows reports any failure
        return authorizeWithLogin(login, password);
    }

    @Override
    public Future<KSAccountUserInfo> authorizeAsync(@NonNull final String login, @NonNull final String password, @Nullable VPNUCallback<KSAccountUserInfo> callback) {
        // authorizeWithLogin runs inside the Callable, so a KSException it throws is left to the
        // client and the returned Future; the callback may be null.
        return client.submitTask(new Callable<KSAccountUserInfo>() {
            @Override
            public KSAccountUserInfo call() throws KSException {
                return authorizeWithLogin(login, password);

            }
        }, callback);

    }

    @Override
    public Future<KSAccountUserInfo> registerAsync(@NonNull final String login, @NonNull final String password, @Nullable VPNUCallback<KSAccountUserInfo> callback) {
        return client.submitTask(new Callable<KSAccountUserInfo>() {
            @Override
            public KSAccountUserInfo call() throws KSException {
                return registerWithLogin(login, password);

            }
        }, callback);

    }

    @Override
    public boolean signOut() throws KSException {
        // Pending requests are cancelled before the logout request is sent. cleanSession is
        // reached only when sendRequest returns normally, so a thrown KSException leaves the
        // session in place. A response that reports failure still clears the session and returns
        // false.
        transport.cancelAllRequests();

        KSRequest request = requestBuilder.buildAuthRequest("logout");
        KSResponse response = transport.sendRequest(request);
        transport.cleanSession();
        return response.isResultSuccessful();
    }

    @Override
    public Future<Boolean> signOutAsync(@Nullable VPNUCallback<Boolean> callback) {
        return client.submitTask(new Callable<Boolean>() {
            @Override
            public Boolean call() throws KSException {
                return signOut();

            }
        }, callback);

    }

    @Override
    public boolean recoverPassword(@NonNull String login) throws KSException {
        if (TextUtils.isEmpty(login)) {
            throw transport.getLocalizedException(302);
        }
        // Only the success flag of the response is returned; no body is parsed. An empty login
        // fails with code 302 before the request is built.
        KSRequest request = requestBuilder.buildAuthRequest("recoveryaccountpasswordmailsend");
        request.putParameterObject("login", login);
        request.setUseSession(false);
        return transport.sendRequest(request).isResultSuccessful();
    }

    @Override
    public Future<Boolean> recoverPasswordAsync(@NonNull final String login, @Nullable VPNUCallback<Boolean> callback) {
        return client.submitTask(new Callable<Boolean>() {
            @Override
            public Boolean call() throws KSException {
                return recoverPassword(login);
            }
        }, callback);

    }

    @Override
    public List<Team> getUserTeams() throws KSException {
        Log.v(LOG_TAG, "getUserTeams");

        // Uses the custom request builder instead of buildAuthRequest, and is the only request
        // here sent with the session turned on.
        KSRequest request = requestBuilder.buildBvpnCustomRequest("bvpn_get_teams_with_servers");
        request.setUseSession(true);

        KSResponse response = transport.sendRequest(request);

        Log.v(LOG_TAG, "response = " + LogUtils.prepareJson(response.getResponseMessage()));

        // An empty "bvpn_user_teams" array yields an empty list. A JSONException on any element
        // discards the teams parsed so far, because the exception replaces the return value.
        List<Team> userTeams = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(response.getResponseMessage());
            JSONArray teams = jsonObject.getJSONArray("bvpn_user_teams");

            for (int i = 0; i < teams.length(); i++) {
                userTeams.add(new Team(teams.getJSONObject(i)));
            }

        } catch (JSONException e) {
            Log.e(LOG_TAG, "Can not parse server response! " + e.getMessage());
            e.printStackTrace();
            throw new KSException(new KSDefaultResponse(e, 1000));
        }

        return userTeams;
    }

    @Override
    public boolean resendConfirmationEmailForLogin(@NonNull String login) throws KSException {
        if (TextUtils.isEmpty(login)) {
            throw transport.getLocalizedException(302);
        }
        // Same shape as recoverPassword: login only, no session, and the result is the response's
        // success flag.
        KSRequest request = requestBuilder.buildAuthRequest("confirmaccountmailsend");
        request.putParameterObject("login", login);
        request.setUseSession(false);
        KSResponse response = transport.sendRequest(request);
        return response.isResultSuccessful();
    }

    @Override
    public Future<Boolean> resendConfirmationEmailForLoginAsync(@NonNull final String login, @Nullable VPNUCallback<Boolean> callback) {
        return client.submitTask(new Callable<Boolean>() {
            @Override
            public Boolean call() throws KSException {
                return resendConfirmationEmailForLogin(login);
            }
        }, callback);
    }
}
