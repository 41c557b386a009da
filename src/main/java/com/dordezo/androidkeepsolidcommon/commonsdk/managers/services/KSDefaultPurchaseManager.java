/*
 * Sends an in-app purchase to the server for validation. validatePurchaseItem checks that the item
 * has a purchase ID and a receipt. It then sends an "apppurchase" API request carrying those
 * values, the fixed purchase type, two flags encoded as "1" or "0", and any extra key-value pairs
 * from the item. It returns the response's success flag. validatePurchaseItemAsync runs the same
 * call through a VPNUAsyncClient built on a cached thread pool.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.managers.services;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.managers.services.KSPurchaseManager;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequest;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequestBuilder;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSTransport;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSPurchaseItem;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.VPNUAsyncClient;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.VPNUCallback;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class KSDefaultPurchaseManager implements KSPurchaseManager {
    /**
     * Sent as purch_type in every validation request and returned by getCurrentPurchaseType, so
     * both report the same value.
     */
    public static final String GOOGLE_PLAY_PURCHASE_TYPE = "google_play_purch";
    private static final String LOG_TAG = KSDefaultAccountManager.class.getSimpleName();

    private KSTransport transport;
    private final KSRequestBuilder requestBuilder;
    private VPNUAsyncClient client;

    public KSDefaultPurchaseManager(KSTransport transport) {
        this.transport = transport;
        requestBuilder = transport.getRequestBuilder();

        ExecutorService executor = Executors.newCachedThreadPool();
        client = new VPNUAsyncClient(executor);

    }

    public String getCurrentPurchaseType() {
        return GOOGLE_PLAY_PURCHASE_TYPE;
    }

    @Override
    public boolean validatePurchaseItem(@NonNull final KSPurchaseItem item) throws KSException {
        // A null item, or one with an empty purchase ID or receipt, fails with code 343 before any
        // request is built, so the getters below are never called on null.
        if (item == null || TextUtils.isEmpty(item.getPurchaseID()) || TextUtils.isEmpty(item.getReceipt())) {
            throw transport.getLocalizedException(343);
        }

        KSRequest request = requestBuilder.buildAPIRequest("apppurchase");
        request.putParameterObject("purchaseid", item.getPurchaseID()); // product id
        request.putParameterObject("receipt", item.getReceipt());
        request.putParameterObject("purch_type", GOOGLE_PLAY_PURCHASE_TYPE);

        // Booleans are sent as strings: a subscription item that needs no charge sends
        // autoRenewing "1" and charge "0".
        request.putParameterObject("autoRenewing", item.isSubscription() ? "1" : "0");
        request.putParameterObject("charge", item.isNeedCharge() ? "1" : "0");

        // A null map adds nothing. Otherwise each entry becomes one more parameter, added after
        // the fixed ones, with its key and value used as given.
        if (item.getAdditionalInfo() != null) {
            for (Map.Entry<String, String> entry : item.getAdditionalInfo().entrySet()) {
                request.putParameterObject(entry.getKey(), entry.getValue());
            }
        }

        // Only the response's success flag is returned; a transport failure propagates as
        // KSException.
        KSResponse response = transport.sendRequest(request);
        return response.isResultSuccessful();
    }

    @Override
    public Future<Boolean> validatePurchaseItemAsync(@NonNull final KSPurchaseItem item, @Nullable VPNUCallback<Boolean> callback) {
        // validatePurchaseItem runs in the Callable, including its input check, so a rejected item
        // is reported through the client's Future and callback rather than thrown here.
        return client.submitTask(new Callable<Boolean>() {
            @Override
            public Boolean call() throws KSException {
                return validatePurchaseItem(item);
            }
        }, callback);
    }
}
