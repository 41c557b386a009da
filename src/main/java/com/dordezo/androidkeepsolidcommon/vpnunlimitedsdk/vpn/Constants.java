/*
 * Holds the fixed strings the vpn code shares: intent action names for service, notification,
 * status and connection broadcasts, plus a build flavor value and a process name.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn;

/**
 * Class which holds constant values for vpn.
 */
public class Constants {

    /**
     * Intent actions match by exact string, so senders and receivers must use these same values;
     * changing one breaks delivery between components without any compile error.
     */
    public static final String ON_START_COMMAND_BROADCAST_ACTION = "com.dordezo.androidbvpnsdk.bvpnsdk.vpn.service.VPNUService.ON_START_COMMAND_BROADCAST_ACTION";
    public static final String CANCEL_SERVICE_NOTIFICATION_BUTTON_ACTION = "com.dordezo.androidbvpnsdk.bvpnsdk.vpn.service.VPNUService.CANCEL_SERVICE_NOTIFICATION_BUTTON_ACTION";
    public static final String TOGGLE_VPN_NOTIFICATION_BUTTON_ACTION = "com.dordezo.androidbvpnsdk.bvpnsdk.vpn.service.VPNUService.TOGGLE_VPN_NOTIFICATION_BUTTON_ACTION";
    public static final String ON_DESTROYED_BROADCAST_ACTION = "com.dordezo.androidbvpnsdk.bvpnsdk.vpn.service.VPNUService.ON_DESTROYED_BROADCAST_ACTION";
    public static final String ON_NOTIFICATION_CLICK_ACTION = "com.dordezo.androidbvpnsdk.vpnunlimitesdk.vpn.service.VPNUService.ON_NOTIFICATION_CLICK_ACTION";
    public static final String STATUS_NOTIFICATION_ACTION = "com.dordezo.androidbvpnsdk.api.managers.vpn.VPNUConfigurator.STATUS_NOTIFICATION_ACTION";
    public static final String BUILD_FLAVOR = "b_vpn";
    public static final String LAUNCH_INTENT_ACTION = "dordezo.com.androidbvpnsdk.dialogs.DialogActivity.LAUNCH_INTENT_ACTION";
    public static final String PROCESS_NAME = "vpnuservice";


    /**
     * Two literals joined with + are folded at compile time, so this is still one constant string
     * and can be used in switch labels.
     */
    public static final String OPEN_VPN_STATE_BROADCAST_ACTION = "dordezo." +
            "com.androidbvpnsdk.vpn.openvpn.OpenVpnService.OPEN_VPN_STATE_BROADCAST_ACTION";
    /**
     * The enable and disable actions differ only in one word, so a receiver registered for both
     * must compare the whole action string to tell them apart.
     */
    public static final String ENABLE_VPN_CONNECTION_BROADCAST_ACTION = "dordezo.com.androidbvpnsdk.vpn.openvpn.OpenVpnService.ENABLE_VPN_CONNECTION_BROADCAST_ACTION";
    public static final String DISABLE_VPN_CONNECTION_BROADCAST_ACTION = "dordezo.com.androidbvpnsdk.vpn.openvpn.OpenVpnService.DISABLE_VPN_CONNECTION_BROADCAST_ACTION";
    public static final String CHECK_SERVICE_CONNECTION_BROADCAST_ACTION = "dordezo." +
            "com.androidbvpnsdk.vpn.openvpn.OpenVpnService.CHECK_SERVICE_CONNECTION_BROADCAST_ACTION";
}
