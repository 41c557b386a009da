/*
 * Builds requests by mapping each call to a KSDefaultRequest with a fixed endpoint type. Image
 * requests go to KSDefaultImageRequest. Configuration passes straight through to
 * KSDefaultRequest's static fields, so the application ID, secret and version apply to every
 * request in the process, whichever builder made it.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.protocol;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSImageRequest;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequest;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequestBuilder;

import java.util.HashMap;

public class KSDefaultRequestBuilder implements KSRequestBuilder {

    /**
     * Writes the shared static configuration. Creating a second builder overwrites the values set
     * by the first for all requests, including ones already created that have not yet built their
     * headers.
     */
    public KSDefaultRequestBuilder(String applicationID, String applicationSecret, String applicationVersion) {
        setApplicationID(applicationID);
        setApplicationSecret(applicationSecret);
        setApplicationVersion(applicationVersion);
    }

    @Override
    public KSRequest buildAPIRequest(String action) {
        return new KSDefaultRequest(KSRequest.VPNURequestEndpointType.VPNURequestEndpointTypeServiceAPI, action);
    }

    @Override
    public KSRequest buildAPIRequest(String action, HashMap<String, String> parameters) {
        return new KSDefaultRequest(KSRequest.VPNURequestEndpointType.VPNURequestEndpointTypeServiceAPI, action, parameters);
    }

    /**
     * Auth-endpoint requests are signed and carry the common device fields like other service
     * calls. KSAuthDataSource uses both overloads to get a session.
     */
    @Override
    public KSRequest buildAuthRequest(String action) {
        return new KSDefaultRequest(KSRequest.VPNURequestEndpointType.VPNURequestEndpointTypeDordeZoAuth, action);
    }

    @Override
    public KSRequest buildAuthRequest(String action, HashMap<String, String> parameters) {
        return new KSDefaultRequest(KSRequest.VPNURequestEndpointType.VPNURequestEndpointTypeDordeZoAuth, action, parameters);
    }

    /**
     * Creates an endpoint request with the given action. It is signed and receives the common
     * device fields.
     */
    @Override
    public KSRequest buildBvpnCustomRequest(String action) {
        return new KSDefaultRequest(KSRequest.VPNURequestEndpointType.BVPNURequestEndpointTypeAPI, action);
    }

    /**
     * The URL-based overloads create custom requests. These carry no signature or device fields,
     * and they do not use a session unless setUseSession is called.
     */
    @Override
    public KSRequest buildCustomRequest(String customUrl) {
        return new KSDefaultRequest(customUrl);
    }

    @Override
    public KSRequest buildCustomRequest(String customUrl, HashMap<String, String> parameters) {
        return new KSDefaultRequest(customUrl, parameters);
    }

    @Override
    public KSRequest buildCustomRequest(String customUrl, HashMap<String, String> parameters, KSRequest.METHOD method) {
        // The given method is kept, because buildHeaders forces PUT only for non-custom endpoints.
        return new KSDefaultRequest(customUrl, parameters, method);
    }

    @Override
    public KSRequest buildCustomRequest(String customUrl, HashMap<String, String> parameters, HashMap<String, String> headers, KSRequest.METHOD method) {
        return new KSDefaultRequest(customUrl, parameters, headers, method);
    }

    /**
     * DNS requests are signed, but buildParameters gives them no common device fields, only the
     * action and the caller's parameters.
     */
    @Override
    public KSRequest buildDNSAPIRequest(String action) {
        return new KSDefaultRequest(KSRequest.VPNURequestEndpointType.VPNURequestEndpointTypeDNSAPI, action);
    }

    @Override
    public KSRequest buildDNSAPIRequest(String action, HashMap<String, String> parameters) {
        return new KSDefaultRequest(KSRequest.VPNURequestEndpointType.VPNURequestEndpointTypeDNSAPI, action, parameters);
    }

    @Override
    public KSImageRequest buildImageRequest(String url) {
        return new KSDefaultImageRequest(url);
    }

    @Override
    public KSImageRequest buildImageRequest(String customUrl, int demandWidth, int demandHeight) {
        return new KSDefaultImageRequest(customUrl, demandWidth, demandHeight);
    }

    @Override
    public KSRequest buildDordeZoAPIRequest(String action) {
        return new KSDefaultRequest(KSRequest.VPNURequestEndpointType.VPNURequestEndpointTypeDordeZoAPI, action);
    }

    @Override
    public KSRequest buildDordeZoAPIRequest(String action, HashMap<String, String> parameters) {
        return new KSDefaultRequest(KSRequest.VPNURequestEndpointType.VPNURequestEndpointTypeDordeZoAPI, action, parameters);
    }

    /**
     * Takes effect for every request, because it goes through the same static setter that the
     * constructor uses, including the dotted-ID splitting into prefix and ID.
     */
    @Override
    public void setApplicationID(String applicationID) {
        KSDefaultRequest.setApplicationID(applicationID);
    }

    @Override
    public void setApplicationSecret(String applicationSecret) {
        KSDefaultRequest.setApplicationSecret(applicationSecret);
    }

    public void setApplicationVersion(String applicationVersion) {
        KSDefaultRequest.setApplicationVersion(applicationVersion);
    }
}
