package com.dordezo.androidkeepsolidcommon.commonsdk.api.transport;

/**
 * A request made by the request builder and sent by the transport.
 */
public interface KSRequest {

    /**
     * Which server a request goes to (see KSDefaultRequestTransport.getURLString).
     */
    enum VPNURequestEndpointType {
        VPNURequestEndpointTypeServiceAPI,
        VPNURequestEndpointTypeDordeZoAuth,
        VPNURequestEndpointTypeDordeZoAPI,
        VPNURequestEndpointTypeDNSAPI,
        BVPNURequestEndpointTypeAPI,
        VPNURequestEndpointTypeCustom
    }

    /**
     * HTTP methods; value() is the method code that Volley's Request takes.
     */
    enum METHOD {
        GET(0), POST(1), PUT(2), DELETE(3);

        private final int value;

        METHOD(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    String getAction();

    void setAction(String action);

    String getTag();

    boolean isUseSession();

    void setUseSession(boolean useSession);

    boolean isValidRequest();

    void putParameterObject(String key, String object);

    String getParameterObject(String key);

    METHOD getMethod();

    void setMethod(METHOD method);
}
