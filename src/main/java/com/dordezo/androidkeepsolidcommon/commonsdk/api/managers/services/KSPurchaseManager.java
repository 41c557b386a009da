/*
 * Declares validation of a non-null KSPurchaseItem, either as a blocking call that returns a
 * boolean or throws KSException, or as an Async call returning a Future<Boolean> with a callback
 * that may be null.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.api.managers.services;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSPurchaseItem;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.VPNUCallback;

import java.util.concurrent.Future;

public interface KSPurchaseManager {

    boolean validatePurchaseItem(@NonNull KSPurchaseItem item) throws KSException;

    Future<Boolean> validatePurchaseItemAsync(@NonNull KSPurchaseItem item, @Nullable VPNUCallback<Boolean> callback);
}
