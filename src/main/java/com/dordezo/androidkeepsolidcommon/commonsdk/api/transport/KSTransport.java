/*
 * Declares the sender that turns built requests into responses, along with its plug-ins: the
 * request builder, an optional auth delegate for renewing the session and an optional localized
 * response provider. KSFacade.prepare sets the builder and provider before handing the transport
 * to the authorizer and account manager.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.api.transport;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.KSAuthDelegate;

/**
 * Sends requests and blocks until the answer is there. A failure is thrown as KSException.
 */
public interface KSTransport {

    KSRequestBuilder getRequestBuilder();

    void setRequestBuilder(KSRequestBuilder requestBuilder);

    void setAuthDelegate(@Nullable KSAuthDelegate authDelegate);

    void setLocalizedResponseProvider(@Nullable LocalizedResponseProvider localizedResponseProvider);

    void cleanSession();

    KSException getLocalizedException(int errorCode);

    void cancelAllRequests();

    Context getContext();

    KSImageResponse sendImageRequest(@NonNull KSImageRequest request) throws KSException;

    KSResponse sendRequest(@NonNull KSRequest request) throws KSException;
}
