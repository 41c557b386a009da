/*
 * Declares one group of factory methods per server type (API, auth, business custom, custom URL,
 * DNS API, DordeZo API) plus image requests. Within a group, the overloads add parameters and, for
 * custom URLs, an HTTP method and headers. KSFacade.prepare creates the implementation with the
 * application id and secret, which the two setters can later replace.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.api.transport;

import java.util.HashMap;

/**
 * Makes the requests for each server type; the transport sends them.
 */
public interface KSRequestBuilder {

    KSRequest buildAPIRequest(String action);

    KSRequest buildAPIRequest(String action, HashMap<String, String> parameters);

    KSRequest buildAuthRequest(String action);

    KSRequest buildAuthRequest(String action, HashMap<String, String> parameters);

    KSRequest buildBvpnCustomRequest(String action);

    KSRequest buildCustomRequest(String customUrl);

    KSRequest buildCustomRequest(String customUrl, HashMap<String, String> parameters);

    KSRequest buildCustomRequest(String customUrl, HashMap<String, String> parameters, KSRequest.METHOD method);

    KSRequest buildCustomRequest(String customUrl, HashMap<String, String> parameters, HashMap<String, String> headers, KSRequest.METHOD method);

    KSRequest buildDNSAPIRequest(String action);

    KSRequest buildDNSAPIRequest(String action, HashMap<String, String> parameters);

    /**
     * Image requests are a separate type, sent with KSTransport.sendImageRequest instead of
     * sendRequest.
     */
    KSImageRequest buildImageRequest(String url);

    KSImageRequest buildImageRequest(String customUrl, int demandWidth, int demandHeight);

    KSRequest buildDordeZoAPIRequest(String action);

    KSRequest buildDordeZoAPIRequest(String action, HashMap<String, String> parameters);

    void setApplicationID(String applicationID);

    void setApplicationSecret(String applicationSecret);
}
