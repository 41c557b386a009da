/*
 * Receives VPN status reports, service control broadcasts, its own watchdog alarm and boot
 * completion, and onReceive handles each by action. A status code is forwarded to the app's status
 * broadcast only when it differs from the last code stored in preferences. While a connection is
 * enabled, a repeating alarm targets this receiver. Each tick picks the refresh interval from the
 * screen state and restarts the service through VPNUServiceConnection if it is not detected. A
 * preference records whether the watchdog should run so it can be re-armed after boot, while the
 * existence of the alarm's PendingIntent shows whether the alarm is set now.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.controllers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import com.dordezo.androidkeepsolidcommon.commonsdk.utils.KSPreferencesManager;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.Log;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.api.managers.vpn.VPNUConfigurator;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn.OpenVpnService;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn.OpenVpnStatus;

import java.util.Timer;
import java.util.TimerTask;

public class VPNUStateController extends BroadcastReceiver {

    private static final String LOG_TAG = VPNUStateController.class.getSimpleName();

    /**
     * Start, stop and the enabled check must build the alarm intent with this action and
     * WATCH_DOG_REQUEST_CODE, because PendingIntent matching depends on both.
     */
    private static final String WATCH_DOG_GET_STATUS_ACTION = "dordezo.com.androidvpnunlimitedsdk.vpn.controllers.VPNUStateController.WATCH_DOG_GET_STATUS_ACTION";

    private static final long WATCH_DOG_SCREEN_ON_REFRESH_INTERVAL = 20000;
    private static final long WATCH_DOG_SCREEN_OFF_REFRESH_INTERVAL = 120000;
    /**
     * Mutable and static, so it holds the current alarm period across receiver instances in one
     * process: 20000 ms with the screen on, 120000 ms with it off. A new process starts again at
     * the screen-on interval.
     */
    private static long WATCH_DOG_REFRESH_INTERVAL = WATCH_DOG_SCREEN_ON_REFRESH_INTERVAL;
    private static final long CHECK_VPN_CONNECTION_DELAY = 3000;
    private static final int WATCH_DOG_REQUEST_CODE = 1001;

    private static final String STATE_CONTROLLER_LAST_STATUS_CODE_PREF = "STATE_CONTROLLER_LAST_STATUS_CODE_PREF";
    private static final String WATCHDOG_ENABLED_PREFERENCE = "WATCHDOG_ENABLED_PREFERENCE";

    /**
     * Set by every onReceive call. The public methods read it, so they must run after onReceive on
     * the same instance.
     */
    private Context context;

    @Override
    public void onReceive(final Context context, Intent intent) {
        Log.i(LOG_TAG, "onReceive");

        this.context = context;
        String action = intent.getAction();

        if (TextUtils.isEmpty(action)) {
            return;

        } else if ((action.equals(OpenVpnService.OPEN_VPN_STATE_BROADCAST_ACTION))) {
            Log.v(LOG_TAG, "Open vpn status report received");
            // 0 is the default when the extra is absent, and such reports are dropped.
            int status = intent.getIntExtra(OpenVpnService.OPEN_VPN_STATE_BROADCAST_STATUS_KEY, 0);

            if (status != 0) {
                handleStatus(new OpenVpnStatus(status));
            }

        } else if (action.equals(WATCH_DOG_GET_STATUS_ACTION)) {
            Log.v(LOG_TAG, "Watch dog status request received");

            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            boolean isScreenOn;
            // isInteractive exists from API 20, one above KITKAT; older releases use isScreenOn.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                isScreenOn = powerManager.isInteractive();
            } else {
                isScreenOn = powerManager.isScreenOn();
            }

            if (isScreenOn) {
                // The alarm is re-armed only when the interval changes. Example: the screen turns
                // off while the interval is 20000, so it becomes 120000 and startServiceWatchdog
                // re-arms. That fires a tick at once, and on that tick the interval already
                // matches, so nothing is re-armed again.
                if (WATCH_DOG_REFRESH_INTERVAL != WATCH_DOG_SCREEN_ON_REFRESH_INTERVAL) {
                    Log.v(LOG_TAG, "Decreasing refresh interval to active mode.");

                    WATCH_DOG_REFRESH_INTERVAL = WATCH_DOG_SCREEN_ON_REFRESH_INTERVAL;
                    startServiceWatchdog();
                }
            } else {
                if (WATCH_DOG_REFRESH_INTERVAL != WATCH_DOG_SCREEN_OFF_REFRESH_INTERVAL) {
                    Log.v(LOG_TAG, "Extending refresh interval to sleep mode.");

                    WATCH_DOG_REFRESH_INTERVAL = WATCH_DOG_SCREEN_OFF_REFRESH_INTERVAL;
                    startServiceWatchdog();
                }
            }

            // Runs on every tick, whether or not the interval changed.
            checkServiceStatus();

        } else if (action.equals(OpenVpnService.ENABLE_VPN_CONNECTION_BROADCAST_ACTION)) {
            Log.v(LOG_TAG, "Vpn connection is enabled");
            startServiceWatchdog();

        } else if (action.equals(OpenVpnService.DISABLE_VPN_CONNECTION_BROADCAST_ACTION)) {
            Log.v(LOG_TAG, "Vpn connection is disabled");
            stopServiceWatchdog();

        } else if (action.equals(OpenVpnService.CHECK_SERVICE_CONNECTION_BROADCAST_ACTION)) {
            Log.v(LOG_TAG, "Check service connection");

            // The check runs 3000 ms later on a Timer thread, not inside onReceive. The timer ends
            // its thread after that one check.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    checkServiceStatus();
                    timer.cancel();
                }
            }, CHECK_VPN_CONNECTION_DELAY);

        } else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            Log.v(LOG_TAG, "boot completed!");

            // Alarms do not survive a reboot, so the stored flag decides whether to arm it again.
            if (isWatchDogEnabled()) {
                startServiceWatchdog();
            }
        }
    }

    private void handleStatus(OpenVpnStatus openVpnStatus) {
        Log.v(LOG_TAG, "handleStatus " + openVpnStatus.toString());

        int statusCode = openVpnStatus.getStatusCode();

        // Example: with 3 stored, a report of 3 is skipped, and a report of 5 stores 5 and
        // broadcasts it.
        if (statusCode != getLastStateCode()) {
            setLastStateCode(statusCode);

            Intent intent = new Intent(VPNUConfigurator.STATUS_NOTIFICATION_ACTION);
            intent.putExtra(VPNUConfigurator.STATUS_KEY, statusCode);
            // Uses the context stored by the onReceive call that delivered this report.
            context.sendBroadcast(intent);
        } else {
            Log.i(LOG_TAG, "Skip notification, reason: same status code");
        }
    }

    /**
     * Replaces any existing alarm so a new interval takes effect. The first trigger is the current
     * time, so a tick follows right away and then one every WATCH_DOG_REFRESH_INTERVAL ms. RTC
     * alarms do not wake a sleeping device.
     */
    public synchronized void startServiceWatchdog() {
        //stopping old watch dog
        if (isWatchDogAlarmEnabled()) {
            stopServiceWatchdog();
        }

        Log.v(LOG_TAG, "Start Watchdog");

        //set preferences
        KSPreferencesManager.getInstance().saveBooleanPreference(WATCHDOG_ENABLED_PREFERENCE, true);

        //set alarm
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, VPNUStateController.class);
        intent.setAction(WATCH_DOG_GET_STATUS_ACTION);

        // FLAG_UPDATE_CURRENT reuses a PendingIntent with the same request code, action and target
        // component instead of adding a second one.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, WATCH_DOG_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Log.v(LOG_TAG, "Set watchdog repeating to " + WATCH_DOG_REFRESH_INTERVAL);
        alarmMgr.setRepeating(
                AlarmManager.RTC,
                System.currentTimeMillis(),
                WATCH_DOG_REFRESH_INTERVAL,
                alarmIntent);
    }

    /**
     * Returns early when no alarm PendingIntent exists, and then the preference is left unchanged.
     */
    public synchronized void stopServiceWatchdog() {
        if (!isWatchDogAlarmEnabled()) {
            Log.v(LOG_TAG, "Watch dog has been already stopped!");
            return;
        }

        Log.v(LOG_TAG, "Stop Watchdog");

        //set preferences
        KSPreferencesManager.getInstance().saveBooleanPreference(WATCHDOG_ENABLED_PREFERENCE, false);

        //stop alarm
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, VPNUStateController.class);
        intent.setAction(WATCH_DOG_GET_STATUS_ACTION);

        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, WATCH_DOG_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        alarmMgr.cancel(alarmIntent);
        // Cancelling the PendingIntent itself is what makes isWatchDogAlarmEnabled report false
        // afterwards; cancelling only the alarm would leave the PendingIntent alive.
        alarmIntent.cancel();
    }

    public boolean isWatchDogAlarmEnabled() {
        Intent intent = new Intent(context, VPNUStateController.class);
        intent.setAction(WATCH_DOG_GET_STATUS_ACTION);

        // FLAG_NO_CREATE returns an existing matching PendingIntent or null, so this checks for
        // the alarm without creating one.
        return PendingIntent.getBroadcast(context, WATCH_DOG_REQUEST_CODE, intent, PendingIntent.FLAG_NO_CREATE) != null;
    }

    public boolean isWatchDogEnabled() {
        return KSPreferencesManager.getInstance()
                .getBooleanPreference(WATCHDOG_ENABLED_PREFERENCE);
    }

    /**
     * Only logs when the service is found. Otherwise it asks for an asynchronous start and does
     * not wait for the result.
     */
    public void checkServiceStatus() {
        Log.v(LOG_TAG, "checkServiceStatus");

        if (VPNUServiceConnection.getInstance().isServiceRunning(context)) {
            Log.e(LOG_TAG, "Service detected!");
        } else {
            Log.e(LOG_TAG, "Service not detected!");

            VPNUServiceConnection.getInstance().recoverService(context);
        }
    }

    /**
     * Kept in preferences so the duplicate check holds across new receiver instances and process
     * restarts.
     */
    private int getLastStateCode() {
        return KSPreferencesManager.getInstance()
                .getIntPreference(STATE_CONTROLLER_LAST_STATUS_CODE_PREF);
    }

    private void setLastStateCode(int lastStatusCode) {
        KSPreferencesManager
                .getInstance()
                .saveIntPreference(STATE_CONTROLLER_LAST_STATUS_CODE_PREF, lastStatusCode);
    }
}
