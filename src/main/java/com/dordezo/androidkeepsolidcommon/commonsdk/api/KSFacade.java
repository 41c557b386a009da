/*
 * Wires the SDK together in prepare: it initializes the preference, app info and localized
 * response helpers with the context, builds the request builder from the app credentials, and
 * configures the transport returned by KSDefaultRequestTransport.getInstance with that builder and
 * provider. The authorizer and account manager are both built on that same transport, so the
 * requests they make go through one builder and one set of credentials. Subclasses inherit the
 * getters, which return what the last prepare call stored.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.api;

import android.content.Context;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.managers.services.KSAccountManager;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.managers.services.KSAuthorizer;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSDefaultLocalizedResponseProvider;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequestBuilder;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSTransport;
import com.dordezo.androidkeepsolidcommon.commonsdk.managers.services.KSDefaultAccountManager;
import com.dordezo.androidkeepsolidcommon.commonsdk.managers.services.KSDefaultAuthorizer;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.KSDefaultRequestBuilder;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.KSDefaultRequestTransport;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.KSPreferencesManager;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.SXDevAppInfoManager;

/**
 * Entry point of the SDK. prepare must run before any getter is used; until then they return
 * null.
 */
public abstract class KSFacade {

    /**
     * Set only in prepare; these four fields are the state the getters expose.
     */
    private KSRequestBuilder requestBuilder;
    private KSTransport requestTransport;
    private KSAuthorizer authorizer;
    private KSAccountManager accountManager;

    /**
     * @param applicationID     the SDK application id (its last dot-separated part is the id)
     * @param applicationSecret the SDK application secret that signs every request
     * @param appVersion        sent as "appversion" with every request
     */
    public void prepare(Context context, String applicationID, String applicationSecret, String appVersion) {
        KSPreferencesManager.getInstance().init(context);
        SXDevAppInfoManager.init(context);

        // The provider is initialized before the transport receives it.
        KSDefaultLocalizedResponseProvider localizedResponseProvider = KSDefaultLocalizedResponseProvider.getInstance();
        localizedResponseProvider.init(context);

        requestBuilder = new KSDefaultRequestBuilder(applicationID, applicationSecret, appVersion);

        KSDefaultRequestTransport transport = KSDefaultRequestTransport.getInstance();
        transport.init(context);
        // The builder is set on the transport before the authorizer and account manager are
        // created, since both are given this transport.
        transport.setRequestBuilder(requestBuilder);
        transport.setLocalizedResponseProvider(localizedResponseProvider);
        requestTransport = transport;

        authorizer = new KSDefaultAuthorizer(requestTransport);
        accountManager = new KSDefaultAccountManager(requestTransport);
    }

    public KSRequestBuilder getRequestBuilder() {
        return requestBuilder;
    }

    public KSTransport getRequestTransport() {
        return requestTransport;
    }

    public KSAuthorizer getAuthorizer() {
        return authorizer;
    }

    public KSAccountManager getAccountManager() {
        return accountManager;
    }
}
