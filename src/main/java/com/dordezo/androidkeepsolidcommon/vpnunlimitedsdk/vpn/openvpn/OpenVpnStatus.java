/*
 * Wraps an integer connection state code and maps it to a progress percentage, a readable label
 * and a check for whether the connection is still in transition. setStatusCode changes the code in
 * place, and each query reads the current value.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn;

public class OpenVpnStatus {
    /**
     * toString names codes 1 to 11; 0 and any value outside that range fall through to "Unknown".
     */
    public static final int STATE_CODE_UNKNOWN = 0;
    public static final int STATE_CODE_DISABLED = 1;
    public static final int STATE_CODE_CONNECTING = 2;
    public static final int STATE_CODE_AUTHORIZATION = 3;
    public static final int STATE_CODE_READ_CONFIGURATION = 4;
    public static final int STATE_CODE_ASSIGN_IP = 5;
    public static final int STATE_CODE_CONFIGURE_ROUTES = 6;
    public static final int STATE_CODE_CONNECTED = 7;
    public static final int STATE_CODE_TUN_ERROR = 8;
    public static final int STATE_CODE_PROXY_AUTH_FAILED = 9;
    public static final int STATE_CODE_EXECUTABLES_NOT_LINKED = 10;
    public static final int STATE_CODE_WAITING_FOR_NETWORK = 11;

    public static final int MAX_PROGRESS = 100;

    private int statusCode;

    public OpenVpnStatus(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Progress rises only for the six steps from connecting to connected; for example,
     * STATE_CODE_ASSIGN_IP (5) gives 70. Disabled, unknown, the codes 8 to 11 and unrecognised
     * values all give 0.
     */
    public int getConnectionProgress() {
        int progress = 0;

        switch (statusCode) {
            case STATE_CODE_CONNECTING:
                progress = 20;
                break;
            case STATE_CODE_AUTHORIZATION:
                progress = 40;
                break;
            case STATE_CODE_READ_CONFIGURATION:
                progress = 60;
                break;
            case STATE_CODE_ASSIGN_IP:
                progress = 70;
                break;
            case STATE_CODE_CONFIGURE_ROUTES:
                progress = 80;
                break;
            case STATE_CODE_CONNECTED:
                progress = MAX_PROGRESS;
                break;
        }

        return progress;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Returns true for everything except connected, disabled and unknown. That means codes 8 to 11
     * and unrecognised values such as 42 also count as intermediate.
     */
    public boolean isIntermediateState() {
        return statusCode != STATE_CODE_CONNECTED
                && statusCode != STATE_CODE_DISABLED
                && statusCode != STATE_CODE_UNKNOWN;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        switch (statusCode) {
            case STATE_CODE_DISABLED:
                return "Disabled";
            case STATE_CODE_CONNECTING:
                return "Connecting";
            case STATE_CODE_AUTHORIZATION:
                return "Authorization";
            case STATE_CODE_READ_CONFIGURATION:
                return "Read configuration";
            case STATE_CODE_ASSIGN_IP:
                return "Assign ip";
            case STATE_CODE_CONFIGURE_ROUTES:
                return "Configure routes";
            case STATE_CODE_CONNECTED:
                return "Connected";
            case STATE_CODE_TUN_ERROR:
                return "TUN Error";
            case STATE_CODE_PROXY_AUTH_FAILED:
                return "Proxy authorization failed";
            case STATE_CODE_EXECUTABLES_NOT_LINKED:
                return "Executables were not linked";
            case STATE_CODE_WAITING_FOR_NETWORK:
                return "Waiting for network";
            default:
                return "Unknown";
        }
    }
}
