/*
 * Tracks the device's network type and turns the VPN off or back on through the
 * VPNUServiceConnection service, following the reconnect mode read from preferences or set by
 * notifyReconnectModeChanged. init must run first: it stores the context and OpenVPN manager,
 * reads the mode, and registers either a NetworkCallback (API 23 and up) or a connectivity
 * broadcast receiver, both of which call handleNetworkState. notifyOpenVpnStatusChanged keeps
 * statusCode current, and that field drives both the connecting timeout and whether
 * handleNetworkState may resume a VPN waiting for network. Timeout checks run on a Timer thread
 * and some disables on a new thread, so fields are read and written from several threads.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.controllers;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.KSPreferencesManager;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.Log;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn.AndroidOpenVpnManager;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn.OpenVpnStatus;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn.VPNUReconnectMode;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Singleton that tracks the type of the current network. Depending on the reconnect mode, it
 * disables the VPN or re-enables it through the service. It also restarts a connection that stays
 * connecting for CONNECTING_TIMEOUT (30 s).
 */
public class VPNUNetworkStateManager {
    private static VPNUNetworkStateManager instance;
    /**
     * Static and null until handleNetworkState first sees an active network; isConnectedToNetwork
     * treats null as connected.
     */
    private static NetworkStates networkState;
    private static final int CONNECTING_TIMEOUT = 30000;
    private Timer statusChecker;
    private String currentNetworkName;
    private Network currentNetwork;
    private Context context;
    private ConnectivityManager connectivityManager;
    /**
     * Values 1 to 4 are handled case by case in handleNetworkState; any other value allows the VPN
     * on every network.
     */
    private int reconnectMode;
    /**
     * Volatile because it is written by status notifications and read on the Timer thread in
     * checkConnection.
     */
    private volatile int statusCode;
    public final static String LOG_TAG = "VPNUNetworkStateManager";

    private AndroidOpenVpnManager openVpnManager;

    enum NetworkStates {
        CONNECTED_WIFI_PROTECTED,
        CONNECTED_WIFI_UNPROTECTED,
        CONNECTED_MOBILE,
        DISCONNECTED
    }

    /**
     * Used below API 23; it re-evaluates the network on every broadcast without reading the
     * intent.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            handleNetworkState();
        }
    }

    private VPNUNetworkStateManager() {}

    /**
     * purge drops the cancelled task from the timer's queue, and nulling the field marks that no
     * timeout is pending.
     */
    private void cancelConnectionTimeout() {
        if (statusChecker != null) {
            Log.v(LOG_TAG, "connection: Reconnect timeout detected. Cancelling");

            statusChecker.cancel();
            statusChecker.purge();
            statusChecker = null;
        }
    }

    /**
     * Runs on the Timer thread. It acts only if the status is still connecting. With a network
     * present, it restarts the VPN. With no network, it moves to waiting for network, and disables
     * the VPN.
     */
    private void checkConnection() {
        if (statusCode == OpenVpnStatus.STATE_CODE_CONNECTING) {
            if (isConnectedToNetwork()) {
                Log.v(LOG_TAG, "connection: Connecting takes too much time. Trying to reconnect...");

                // networkState is refreshed first, then disable and enable run synchronously on
                // the Timer thread.
                handleNetworkState();
                disableVPN();
                enableVPN();
            } else if (networkState == NetworkStates.DISCONNECTED) {
                Log.v(LOG_TAG, "connection: No network connection. Waiting for connection");

                disableVpnWait();
            }
        }
    }

    /**
     * Failures to reach the service or of the remote call are printed and swallowed, so callers
     * cannot tell whether the VPN was disabled.
     */
    private void disableVPN() {

        try {
            VPNUServiceConnection.getInstance().getService(context).disableVPN();
        } catch (RemoteException | KSException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a new thread on every call and does not wait for it; callers return while the disable
     * is still running.
     */
    private void disableVPNAsync() {
        Thread disabler = new Thread(new Runnable() {
            @Override
            public void run() {
                disableVPN();
            }
        }, "DisablerThread");
        disabler.start();
    }

    /**
     * Waiting for network is published first. handleNetworkState re-enables the VPN only while the
     * status is waiting for network and the mode allows the network.
     */
    private void disableVpnWait() {
        openVpnManager.updateStatus(new OpenVpnStatus(OpenVpnStatus.STATE_CODE_WAITING_FOR_NETWORK));
        disableVPNAsync();
    }

    private void enableVPN() {
        try {
            VPNUServiceConnection.getInstance().getService(context).enableVPN();
        } catch (KSException | RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on the first call; every caller then shares the one instance, which holds no context
     * until init.
     */
    public static VPNUNetworkStateManager getInstance() {

        if (instance == null) {
            instance = new VPNUNetworkStateManager();
        }

        return instance;
    }

    public static NetworkStates getNetworkState() {
        return networkState;
    }

    private void handleNetworkState() {
        NetworkInfo activeNetworkInfo = null;
        // currentNetwork is set only by the API 23+ callback, so older devices always read the
        // system's active network.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && currentNetwork != null) {
            activeNetworkInfo = connectivityManager.getNetworkInfo(currentNetwork);
        } else {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        }

        boolean reconnectByMode = false;

        if (activeNetworkInfo != null) {
            NetworkStates lastState = networkState;

            // Types other than Wi-Fi and mobile, such as Ethernet, are classed as unprotected
            // Wi-Fi.
            switch (activeNetworkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    if (isWifiProtected()) {
                        networkState = NetworkStates.CONNECTED_WIFI_PROTECTED;
                    } else {
                        networkState = NetworkStates.CONNECTED_WIFI_UNPROTECTED;
                    }
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    networkState = NetworkStates.CONNECTED_MOBILE;
                    break;
                default:
                    networkState = NetworkStates.CONNECTED_WIFI_UNPROTECTED;
            }

            if (lastState != null) {
                Log.v(LOG_TAG, "connection: Last network state   : " + lastState.name());
            }

            Log.v(LOG_TAG, "connection: Current network state: " + networkState.name());

            // whether the reconnect mode allows the VPN on the current network
            switch (reconnectMode) {
                // Mode 1 allows any network except mobile; mode 2 allows only unprotected Wi-Fi
                // and the types mapped to it; mode 3 allows none; mode 4 allows only mobile.
                case 1:
                    if (networkState != NetworkStates.CONNECTED_MOBILE) {
                        reconnectByMode = true;
                    }
                    break;
                case 2:
                    if (networkState != NetworkStates.CONNECTED_WIFI_PROTECTED && networkState != NetworkStates.CONNECTED_MOBILE) {
                        reconnectByMode = true;
                    }
                    break;
                case 3:
                    break;
                case 4:
                    if (networkState == NetworkStates.CONNECTED_MOBILE) {
                        reconnectByMode = true;
                    }
                    break;
                default:
                    reconnectByMode = true;
            }

            // Only a change of network type can disable the VPN here; the first evaluation, when
            // lastState is null, also counts as a change.
            if (lastState != networkState) {
                // Mode 3 disables on every change of network and returns before the resume check,
                // so handleNetworkState never re-enables under this mode.
                if (reconnectMode == 3) {
                    disableVPNAsync();
                    return;
                } else {
                    switch (reconnectMode) {
                        case 1:
                        case 2:
                        case 4:
                            // An unsuitable network disables only an active VPN, and publishing
                            // waiting for network lets a later suitable network resume it. For
                            // example, in mode 4 a connected VPN moving from mobile to protected
                            // Wi-Fi is disabled and left waiting.
                            if (!reconnectByMode && isVpnInActiveMode()) {
                                Log.v(LOG_TAG, "New connection don't compliments reconnect mode");
                                disableVpnWait();
                                return;
                            }
                    }
                }
            }

            // Resumes only from waiting for network. A VPN in any other status is left alone.
            if (statusCode == OpenVpnStatus.STATE_CODE_WAITING_FOR_NETWORK && reconnectByMode) {
                Log.v(LOG_TAG, "Connected to the acceptable network. Enable VPN");
                enableVPN();
            }

        } else {
            // With no active network, mode 3 disables the VPN but leaves networkState at its last
            // connected value; other modes record DISCONNECTED without touching the VPN, which
            // checkConnection later acts on.
            if (reconnectMode != 3) {
                networkState = NetworkStates.DISCONNECTED;
            } else {
                disableVPNAsync();
            }
        }
    }

    /**
     * Unknown, disabled and waiting for network count as inactive.
     */
    private boolean isVpnInActiveMode() {
        return statusCode != OpenVpnStatus.STATE_CODE_UNKNOWN &&
                statusCode != OpenVpnStatus.STATE_CODE_DISABLED &&
                statusCode != OpenVpnStatus.STATE_CODE_WAITING_FOR_NETWORK;
    }

    /**
     * Looks up the saved configuration whose SSID equals the current one. WPA-EAP, IEEE 802.1X,
     * WPA-PSK or a first WEP key count as protected; an open network, or one not found among saved
     * networks, counts as unprotected. The initial true is always overwritten.
     */
    private boolean isWifiProtected() {
        boolean result = true;
        WifiConfiguration wifiConfiguration = null;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        String ssid = wifiManager.getConnectionInfo().getSSID();
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();

        if (configuredNetworks != null) {
            for (WifiConfiguration configuredNetwork : configuredNetworks) {
                if (configuredNetwork.SSID.equals(ssid)) {
                    wifiConfiguration = configuredNetwork;
                    break;
                }
            }
        }

        if (wifiConfiguration != null) {
            if (wifiConfiguration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP) ||
                    wifiConfiguration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X) ||
                    wifiConfiguration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK) ) {
                result = true;
            } else if (wifiConfiguration.wepKeys[0] != null) {
                result = true;
            } else {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }
    /***
     * Start timeout for connecting status
     */
    private void startConnectingTimeout() {
        // The previous timer is cancelled first, so at most one timeout is pending; the new one
        // fires once after CONNECTING_TIMEOUT ms.
        cancelConnectionTimeout();
        Log.v(LOG_TAG, "connection: Start timeout");
        statusChecker = new Timer();
        statusChecker.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.v(LOG_TAG, "connection: Time is out");
                checkConnection();
            }
        }, CONNECTING_TIMEOUT);
    }

    private void updateStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
    /***
     * Init receiver for network state
     */
    public void init(Context context, AndroidOpenVpnManager openVpnManager) {
        this.context = context;
        this.openVpnManager = openVpnManager;
        reconnectMode = KSPreferencesManager.getInstance().getIntPreference("VPNU_LAST_RECONNECT_MODE");
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            ConnectivityManager.NetworkCallback connectivityCallback = new ConnectivityManager.NetworkCallback() {
                @SuppressLint("NewApi")
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    // A repeated onAvailable for the tracked network is ignored; a different
                    // network becomes current even if the old one was not lost.
                    if (!network.toString().equals(currentNetworkName)) {
                        currentNetworkName = network.toString();
                        currentNetwork = network;
                        handleNetworkState();
                    }
                }

                @SuppressLint("NewApi")
                @Override
                public void onLost(Network network) {
                    super.onLost(network);

                    // Loss of a network other than the current one is ignored.
                    if (network.toString().equals(currentNetworkName)) {
                        // Waits 1 s before re-evaluating so a replacement network can become
                        // active. currentNetwork and its name are replaced only if an active
                        // network exists by then.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(connectivityManager.getActiveNetwork() != null) {
                                    currentNetwork = connectivityManager.getActiveNetwork();
                                    currentNetworkName = currentNetwork.toString();
                                }
                                handleNetworkState();
                            }
                        }, 1000);
                    }
                }
            };

            NetworkRequest.Builder request = new NetworkRequest.Builder();
            connectivityManager.registerNetworkCallback(request.build(), connectivityCallback);
        } else {
            NetworkChangeReceiver receiver = new NetworkChangeReceiver();

            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // Calling onReceive directly computes the initial network state before the receiver is
            // registered.
            receiver.onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

            context.registerReceiver(receiver, filter);
        }
    }

    /***
     * Check is device connected to network
     */
    public boolean isConnectedToNetwork() {
        // Also true while networkState is still null.
        return networkState != NetworkStates.DISCONNECTED;
    }

    public void notifyOpenVpnStatusChanged(OpenVpnStatus status) {
        Log.v(LOG_TAG, "OpenVPN status handled: " + status.toString());
        // Both checks compare against the previous status, so updateStatusCode must come last.
        // Leaving the connecting status cancels the timeout, entering it starts one, and staying in
        // it keeps the running timer.
        if (this.statusCode == OpenVpnStatus.STATE_CODE_CONNECTING &&
                status.getStatusCode() != statusCode) {
            cancelConnectionTimeout();
        }

        if (status.getStatusCode() == OpenVpnStatus.STATE_CODE_CONNECTING &&
                this.statusCode != status.getStatusCode()) {
            startConnectingTimeout();
        }

        updateStatusCode(status.getStatusCode());
    }

    public void notifyReconnectModeChanged(int reconnectMode) {
        Log.v(LOG_TAG, "Reconnect mode changed: " + VPNUReconnectMode.getStringName(reconnectMode));

        this.reconnectMode = reconnectMode;

        // The new mode applies at once only while waiting for network. Otherwise it takes effect on
        // the next network change.
        if (statusCode == OpenVpnStatus.STATE_CODE_WAITING_FOR_NETWORK) {
            handleNetworkState();
        }
    }
}
