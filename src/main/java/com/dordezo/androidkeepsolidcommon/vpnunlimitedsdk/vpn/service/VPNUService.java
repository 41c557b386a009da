/*
 * Runs the VPN connection as an Android VpnService and keeps a foreground notification that shows
 * its state and has connect/disconnect and cancel buttons. Whether the VPN should be on is a
 * stored flag in VPNUServiceConfigurationManager, while AndroidOpenVpnManager runs the actual
 * tunnel. Tunnel status changes come back through statusChangedListener, which broadcasts them,
 * reconnects if the flag is on but the tunnel is down, and refreshes the notification. onCreate
 * must run setup() before the status, reconnect and button handling can work, and onDestroy undoes
 * the receiver registration that setup() made. Clients either bind to the remote binder or call
 * the static helpers, which block until the service broadcasts that it has started or been
 * destroyed.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.dordezo.androidkeepsolidcommon.R;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.dialogs.AsyncDialogsManager;
import com.dordezo.androidkeepsolidcommon.commonsdk.dialogs.DialogActivity;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.KSDefaultResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.KSPreferencesManager;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.Log;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils.StringUtils;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUProtoConfig;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.Constants;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.controllers.VPNUNetworkStateManager;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn.AndroidOpenVpnManager;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn.OpenVpnConfiguration;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn.OpenVpnService;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn.OpenVpnServiceConfiguration;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn.OpenVpnStatus;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn.OpenVpnStatusChangedListener;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn.OpenVpnThreadListener;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

/**
 * Serves two roles: the system VPN service, and the OpenVpnService implementation that the binder
 * and the OpenVPN manager call into.
 */
public class VPNUService extends VpnService implements OpenVpnService {
	public static final String LOG_TAG = VPNUService.class.getSimpleName();
	public static final String PROCESS_NAME = "vpnuservice";
	private static final int NOTIFICATION_ID = 3000;
	/**
	 * Each action string depends on BUILD_FLAVOR, so the two flavors use different actions and
	 * never receive each other's service broadcasts.
	 */
	private static final String ON_START_COMMAND_BROADCAST_ACTION =
			Constants.BUILD_FLAVOR.equals("b_vpn") ?
					"dordezo.com.androidbvpnsdk.vpn.service.VPNUService.ON_START_COMMAND_BROADCAST_ACTION"
					: "dordezo.com.androidvpnunlimitedsdk.vpn.service.VPNUService.ON_START_COMMAND_BROADCAST_ACTION";
	private static final String ON_DESTROYED_BROADCAST_ACTION = Constants.BUILD_FLAVOR.equals("b_vpn") ?
			"dordezo.com.androidbvpnsdk.vpn.service.VPNUService.ON_DESTROYED_BROADCAST_ACTION"
			: "dordezo.com.androidvpnunlimitedsdk.vpn.service.VPNUService.ON_DESTROYED_BROADCAST_ACTION";
	public static final String ON_NOTIFICATION_CLICK_ACTION = Constants.BUILD_FLAVOR.equals("b_vpn") ?
			"dordezo.com.androidbvpnsdk.vpn.service.VPNUService.ON_NOTIFICATION_CLICK_ACTION"
			: "dordezo.com.androidvpnunlimitedsdk.vpn.service.VPNUService.ON_NOTIFICATION_CLICK_ACTION";
	private final static String TOGGLE_VPN_NOTIFICATION_BUTTON_ACTION = Constants.BUILD_FLAVOR.equals("b_vpn") ?
			"dordezo.com.androidbvpnsdk.vpn.service.VPNUService.TOGGLE_VPN_NOTIFICATION_BUTTON_ACTION"
			: "dordezo.com.androidvpnunlimitedsdk.vpn.service.VPNUService.TOGGLE_VPN_NOTIFICATION_BUTTON_ACTION";
	private final static String CANCEL_SERVICE_NOTIFICATION_BUTTON_ACTION = Constants.BUILD_FLAVOR.equals("b_vpn") ?
			"dordezo.com.androidbvpnsdk.vpn.service.VPNUService.CANCEL_SERVICE_NOTIFICATION_BUTTON_ACTION"
			: "dordezo.com.androidvpnunlimitedsdk.vpn.service.VPNUService.CANCEL_SERVICE_NOTIFICATION_BUTTON_ACTION";
	private final static int TOGGLE_VPN_NOTIFICATION_BUTTON_REQUEST_CODE = 1;
	private final static int CANCEL_SERVICE_NOTIFICATION_BUTTON_REQUEST_CODE = 2;
	// Signature permission of the app (its manifest declares and uses it), which the buttons'
	// PendingIntents are sent with and other apps can not hold.
	private final static String NOTIFICATION_BUTTON_PERMISSION_SUFFIX = ".permission.VPN_NOTIFICATION_BUTTON";

	/**
	 * Makes setup() run only once per service instance; onCreate clears it so that each new
	 * instance registers its listeners and receiver again.
	 */
	private boolean setupFinished = false;
	private VPNUNetworkStateManager networkStateManager;
	private AndroidOpenVpnManager openVpnManager;
	/**
	 * Set only by the cancel button; from then on updateVpnServiceNotification posts nothing, so
	 * late status callbacks cannot bring the notification back.
	 */
	private boolean notificationsDisabled = false;

	/**
	 * Recovers when the stored flag says enabled but the tunnel reports disabled. enableVPN runs
	 * on a new thread so the caller (onStartCommand or a status callback) is not held while it
	 * runs. If enableVPN throws, disableVPN clears the flag, so later checks stop retrying, and
	 * the service is asked to stop.
	 */
	private void checkVpnState() {
		if (isVpnEnabled() && openVpnManager.getStatus().getStatusCode() == OpenVpnStatus.STATE_CODE_DISABLED) {
			Log.e(LOG_TAG, "Recovering vpn connection from unexpected shutdown...");
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						enableVPN();
					} catch (KSException e) {
						Log.e(LOG_TAG, "Vpn connection failed to recover! Reason: " + e.getResponse().getResponseMessage());
						e.printStackTrace();
						VPNUService.this.disableVPN();
						stopServiceSafe();
					}
				}
			}).start();
		}
	}

	/**
	 * Builds the notification from the current status. The body click broadcasts
	 * ON_NOTIFICATION_CLICK_ACTION. The text is the status string, or the region name while
	 * connected. The toggle button is added only when a configuration exists; cancel is always
	 * added. A progress bar appears during intermediate states.
	 */
	private Notification getVpnServiceNotification() {
		final Intent onNotificationClickIntent = new Intent(ON_NOTIFICATION_CLICK_ACTION);
		final PendingIntent onNotificationClickPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0,
				onNotificationClickIntent,
				PendingIntent.FLAG_UPDATE_CURRENT
		);
		final OpenVpnStatus openVpnStatus = getStatus();
		String notificationText = openVpnStatus.toString();

		if (openVpnStatus.getStatusCode() == OpenVpnStatus.STATE_CODE_CONNECTED) {
			try {
				OpenVpnServiceConfiguration config =
						VPNUServiceConfigurationManager.getInstance().getCurrentConfiguration();
				if (config != null) {
					String connectedTo = config.getRegionName() + " " + config.getRegionDescription();
					String connectedPattern =
							getResources().getString(R.string.S_VPN_SERVICE_NOTIFICATION_CONNECTED_TO);
					// With a pattern containing %s the region is inserted in its place. Otherwise
					// it is appended after a space, so pattern "Connected" and region "A B" give
					// "Connected A B".
					if (connectedPattern.contains("%s")) {
						connectedTo = String.format(connectedPattern, connectedTo);
					} else {
						connectedTo = connectedPattern + " " + connectedTo;
					}
					notificationText = connectedTo;
				}
			} catch (KSException e) {
				e.printStackTrace();
			}
		}
		final Intent toggleVpnIntent = new Intent(TOGGLE_VPN_NOTIFICATION_BUTTON_ACTION);
		final PendingIntent toggleVpnPendingIntent = PendingIntent.getBroadcast(
				getApplicationContext(),
				TOGGLE_VPN_NOTIFICATION_BUTTON_REQUEST_CODE,
				toggleVpnIntent,
				PendingIntent.FLAG_UPDATE_CURRENT
		);
		final Intent cancelServiceIntent = new Intent(CANCEL_SERVICE_NOTIFICATION_BUTTON_ACTION);
		final PendingIntent cancelServicePendingIntent = PendingIntent.getBroadcast(
				getApplicationContext(),
				CANCEL_SERVICE_NOTIFICATION_BUTTON_REQUEST_CODE,
				cancelServiceIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		int toggleVpnButtonImageResId = R.drawable.notification_button_off;
		String toggleVpnButtonText = getString(R.string.S_CONNECT);
		// The button label follows the stored enabled flag, not the tunnel status, so it reads
		// Disconnect while a connection is still being set up.
		if (isVpnEnabled()) {
			toggleVpnButtonImageResId = R.drawable.notification_button_on;
			toggleVpnButtonText = getString(R.string.S_DISCONNECT);
		}
		Log.v(LOG_TAG, "update notification: " + toggleVpnButtonText);
		int iconResId = R.drawable.notification_vpn_icon;
		if (Constants.BUILD_FLAVOR.equals("b_vpn")) {
			iconResId = R.drawable.shield;
		}
		NotificationCompat.Builder notificationBuilder =
				new NotificationCompat.Builder(this).setSmallIcon(iconResId)
						.setContentTitle(StringUtils.getStringById(this, R.string.S_VPN_SERVICE_NOTIFICATION_TITLE))
						.setContentIntent(onNotificationClickPendingIntent)
						.setContentText(notificationText);

		// Without a configuration enableVPN would throw 4001, so no toggle button is offered then.
		if (isConfigurationSetupCompleted()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				notificationBuilder.addAction(toggleVpnButtonImageResId, toggleVpnButtonText, toggleVpnPendingIntent);
			} else {
				notificationBuilder.addAction(toggleVpnButtonImageResId, toggleVpnButtonText, toggleVpnPendingIntent);
			}
		}

		notificationBuilder.addAction(R.drawable.notification_close_btn, getString(R.string.S_CANCEL),
				cancelServicePendingIntent);

		if (openVpnStatus.isIntermediateState()) {
			notificationBuilder.setProgress(OpenVpnStatus.MAX_PROGRESS, openVpnStatus.getConnectionProgress(), false);
			notificationBuilder.setContentText(notificationText);
		}

		return notificationBuilder.build();
	}

	/**
	 * Response code 4004 shows the tun error dialog and clears the flag. The method returns false
	 * for every input, so enableVPN always goes on to its disable-and-rethrow branch. For 4004
	 * that second disableVPN returns early because the flag is already off.
	 */
	private boolean handleException(KSException exception) {

		if (exception.getResponse().getResponseCode() == 4004) {
			showTunErrorDialog();
			disableVPN();
		}
		return false;
	}

	/**
	 * Looks for one fixed process name among the running processes; onReceive only logs the
	 * result.
	 */
	private boolean isMainProcessAlive() {
		ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();

		for (int i = 0; i < processInfos.size(); i++) {
			if (processInfos.get(i).processName.equals("com.dordezo.vpnunlimitedsample")) {
				return true;
			}
		}
		return false;
	}

	private boolean isSetupFinished() {
		return setupFinished;
	}

	private boolean isVpnObfuscated() {

		try {
			if (VPNUServiceConfigurationManager.getInstance().isConfigured() && VPNUServiceConfigurationManager.getInstance().getCurrentConfiguration().isObfuscated()) {
				return true;
			}
		} catch (KSException e) {
			e.printStackTrace();
		}
		return false;
	}

	private void sendConnectivityCheckNotification() {
		Log.v(LOG_TAG, "sendConnectivityCheckNotification");
		Intent intent = new Intent(CHECK_SERVICE_CONNECTION_BROADCAST_ACTION);
		getApplicationContext().sendBroadcast(intent);
	}

	/**
	 * Only the integer status code goes into the broadcast, so receivers never see progress or
	 * text.
	 */
	private void sendOpenVpnStatusNotification(OpenVpnStatus status) {
		Log.v(LOG_TAG, "send status to client: " + status.toString());
		Intent intent = new Intent(OPEN_VPN_STATE_BROADCAST_ACTION);
		intent.putExtra(OPEN_VPN_STATE_BROADCAST_STATUS_KEY, status.getStatusCode());
		getApplicationContext().sendBroadcast(intent);
	}

	/**
	 * A failure to clear the flag is logged and swallowed, so disableVPN still stops the tunnel;
	 * setVpnEnabled below lets its exception reach enableVPN.
	 */
	private void setVpnDisabled() {
		try {
			VPNUServiceConfigurationManager.getInstance().disableConfiguration();
		} catch (KSException e) {
			Log.e(LOG_TAG, "Can not disable configuration, reason: " + e.getResponse().getResponseMessage());
			e.printStackTrace();
		}
	}

	private void setVpnEnabled() throws KSException {
		VPNUServiceConfigurationManager.getInstance().enableConfiguration();
	}

	/**
	 * The manager is initialised before the listeners are attached, and the network state manager
	 * is given the same OpenVPN manager. The button receiver is registered with the app's
	 * signature permission, so only broadcasts from holders of it reach onReceive. stopTaskThread
	 * must undo that registration exactly once.
	 */
	private void setup() {
		Log.v(LOG_TAG, "setup");
		if (setupFinished) {
			return;
		}
		openVpnManager = AndroidOpenVpnManager.getInstance();
		AndroidOpenVpnManager.getInstance().init(getApplicationContext());
		openVpnManager.setStatusChangedListener(statusChangedListener);
		openVpnManager.setThreadListener(openVpnThreadListener);
		networkStateManager = VPNUNetworkStateManager.getInstance();
		networkStateManager.init(getApplicationContext(), openVpnManager);
		IntentFilter filter = new IntentFilter();
		filter.addAction(TOGGLE_VPN_NOTIFICATION_BUTTON_ACTION);
		filter.addAction(CANCEL_SERVICE_NOTIFICATION_BUTTON_ACTION);
		getApplicationContext().registerReceiver(onNotificationClickReceiver, filter,
				getPackageName() + NOTIFICATION_BUTTON_PERMISSION_SUFFIX, null);
		setupFinished = true;
	}

	/**
	 * Blocks until onStartCommand has run. The semaphore starts with one permit: the first acquire
	 * takes it, and the second waits until the ON_START_COMMAND broadcast releases one. The
	 * receiver is registered before the start request so the broadcast cannot be missed. Both
	 * onStartCommand and the receiver run on the main thread, so this must not be called from it.
	 */
	public static void startService(Context context) throws KSException {
		Context appContext = context.getApplicationContext();
		Log.i(LOG_TAG, "startService");

		try {
			OnServiceEventReceiver receiver = new OnServiceEventReceiver();
			appContext.registerReceiver(receiver, new IntentFilter(ON_START_COMMAND_BROADCAST_ACTION));
			receiver.getSemaphore().acquire();
			Log.v(LOG_TAG, "starting service...");
			startServiceAsync(appContext);
			receiver.getSemaphore().acquire();
			Log.v(LOG_TAG, "service started...");
			appContext.unregisterReceiver(receiver);
		} catch (InterruptedException e) {
			Log.e(LOG_TAG, "Unexpected error while starting service! " + e.getMessage());
			e.printStackTrace();
			throw new KSException(new KSDefaultResponse(-1, "Unexpected error while starting service! " + e.getMessage()));
		}
	}

	public static void startServiceAsync(Context context) {
		context.startService(new Intent(context.getApplicationContext(), VPNUService.class));
	}

	/**
	 * Same handshake as startService, but the permit is released by the broadcast sent from
	 * onDestroy.
	 */
	public static void stopService(Context context) throws KSException {
		Log.i(LOG_TAG, "stopService");

		try {
			OnServiceEventReceiver receiver = new OnServiceEventReceiver();
			context.registerReceiver(receiver, new IntentFilter(ON_DESTROYED_BROADCAST_ACTION));
			receiver.getSemaphore().acquire();
			Log.v(LOG_TAG, "destroying service...");
			stopServiceAsync(context);
			receiver.getSemaphore().acquire();
			Log.v(LOG_TAG, "service destroyed...");
			context.unregisterReceiver(receiver);
		} catch (InterruptedException e) {
			Log.e(LOG_TAG, "Unexpected error while destroying service! " + e.getMessage());
			e.printStackTrace();
			throw new KSException(new KSDefaultResponse(-1, "Unexpected error while destroying service! " + e.getMessage()));
		}
	}

	public static void stopServiceAsync(Context context) {
		Log.v(LOG_TAG, "stopServiceAsync");
		context.stopService(new Intent(context, VPNUService.class));
	}

	private void stopServiceSafe() {
		stopServiceAsync(getApplicationContext());
	}

	/**
	 * Only unregisters the button receiver that setup() registered; a second call without a new
	 * setup() would throw IllegalArgumentException.
	 */
	private void stopTaskThread() {
		Log.v(LOG_TAG, "stopTaskThread");
		getApplicationContext().unregisterReceiver(onNotificationClickReceiver);
	}

	/**
	 * Posts under NOTIFICATION_ID, the same id given to startForeground, so it replaces the
	 * foreground notification in place.
	 */
	private void updateVpnServiceNotification() {
		if (notificationsDisabled) {
			Log.v(LOG_TAG, "notifications disabled!");
			return;
		}
		final Notification notification = getVpnServiceNotification();
		final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		manager.notify(NOTIFICATION_ID, notification);
	}

	protected void showTunErrorDialog() {
		Log.v(LOG_TAG, "showUseSystemProxyDialog");
		try {
			AsyncDialogsManager.showDialog(getApplicationContext(), DialogActivity.DIALOG.TUN_ERROR);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Order per status: clients are told first, then the recovery check runs (skipped while
	 * waiting for network), then the notification is refreshed and the network state manager
	 * informed.
	 */
	private OpenVpnStatusChangedListener statusChangedListener = new OpenVpnStatusChangedListener() {
		@Override
		public void onStatusChanged(OpenVpnStatus status) {
			sendOpenVpnStatusNotification(status);
			if (status.getStatusCode() != OpenVpnStatus.STATE_CODE_WAITING_FOR_NETWORK) {
				checkVpnState();
			}
			updateVpnServiceNotification();
			networkStateManager.notifyOpenVpnStatusChanged(status);
		}
	};

	/**
	 * A failure of the OpenVPN thread only triggers a connectivity-check broadcast; a normal
	 * finish does nothing here.
	 */
	private OpenVpnThreadListener openVpnThreadListener = new OpenVpnThreadListener() {
		@Override
		public void onFinished() {}

		@Override
		public void onError(Exception e) {
			sendConnectivityCheckNotification();
		}
	};

	/**
	 * Handles the toggle and cancel buttons. The Timer thread re-enables the buttons 1000 ms after
	 * each accepted tap.
	 */
	private BroadcastReceiver onNotificationClickReceiver = new BroadcastReceiver() {
		private Timer timer = new Timer();
		public static final long BLOCK_DELAY_MILISEC = 1000;
		private boolean buttonsBlocked = false;

		// Drops taps that arrive while the block is active: two taps 300 ms apart run the first
		// and ignore the second. The flag is cleared on the Timer thread.
		private void blockNotificationButtons()
		{
			buttonsBlocked = true;
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					buttonsBlocked = false;
				}
			}, BLOCK_DELAY_MILISEC);
		}

		// disableVPN runs on its own thread, so the stop request is made without waiting for the
		// tunnel to close. The network state manager is told DISABLED directly because the status
		// listener has already been detached.
		private void cancelVpnService() {
			if (isVpnEnabled()) {
				toggleVpnDisabled();
			}
			networkStateManager.notifyOpenVpnStatusChanged(new OpenVpnStatus(OpenVpnStatus.STATE_CODE_DISABLED));
			stopServiceSafe();
		}

		// Enable and disable run off the main thread, which onReceive runs on.
		private void toggleVpnDisabled() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					disableVPN();
				}
			}).start();
		}

		private void toggleVpnEnabled() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						enableVPN();
					} catch (KSException e) {
						Log.e(LOG_TAG, "can not start vpn from notification!");
						e.printStackTrace();
					}
				}
			}).start();
		}

		// The toggle picks its direction from the stored flag. For cancel, the listeners are
		// detached first so the tunnel's later status changes neither trigger a reconnect nor
		// repost the notification; clients are then told DISABLED directly.
		@Override
		public void onReceive(Context context, final Intent intent) {
			if (buttonsBlocked) return;

			boolean mainProcessAlive = isMainProcessAlive();
			boolean isArtDevice = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

			Log.v(LOG_TAG, "mainProcessAlive " + mainProcessAlive);
			Log.v(LOG_TAG, "isArtDevice " + isArtDevice);

			blockNotificationButtons();

			if (intent.getAction().equals(TOGGLE_VPN_NOTIFICATION_BUTTON_ACTION)) {
				Log.v(LOG_TAG, "On vpn toggled from notification button");
				if (isVpnEnabled()) {
					sendConnectivityCheckNotification();
					toggleVpnDisabled();
				} else {
					toggleVpnEnabled();
				}
			} else if (intent.getAction().equals(CANCEL_SERVICE_NOTIFICATION_BUTTON_ACTION)) {
				Log.v(LOG_TAG, "On service cancelled notification button");
				openVpnManager.setThreadListener(null);
				openVpnManager.setStatusChangedListener(null);
				sendOpenVpnStatusNotification(new OpenVpnStatus(OpenVpnStatus.STATE_CODE_DISABLED));
				notificationsDisabled = true;
				cancelVpnService();
			}
		}
	};
	/**
	 * Remote interface for bound clients. Its int methods return 4000 whenever no exception
	 * escapes. enableVPN and setup otherwise return the KSException response code, and enableVPN
	 * returns -1 for any other exception.
	 */
	private final IRemoteVPNUService.Stub mBinder = new IRemoteVPNUService.Stub() {
		@Override
		public void clearConfiguration() {
			VPNUService.this.clearConfiguration();
		}

		@Override
		public int disableVPN() {
			VPNUService.this.disableVPN();
			return 4000;
		}

		@Override
		public int enableVPN() {
			try {
				VPNUService.this.enableVPN();
				return 4000;
			} catch (KSException e) {
				e.printStackTrace();
				Log.e(LOG_TAG, "Unable to start vpn " + e.getResponse().getResponseMessage());
				return e.getResponse().getResponseCode();
			} catch (Exception e) {
				Log.e(LOG_TAG, "Unable to start exception due to error: " + e.getMessage());
				return -1;
			}
		}

		@Override
		public int getStatus() {
			return VPNUService.this.getStatus().getStatusCode();
		}

		@Override
		public boolean isConfigurationSetupCompleted() {
			Log.v(LOG_TAG, "isConfigurationSetupCompleted");
			return VPNUService.this.isConfigurationSetupCompleted();
		}

		@Override
		public boolean isVpnEnabled() {
			return VPNUService.this.isVpnEnabled();
		}

		@Override
		public void setReconnectMode(int mode) {
			VPNUService.this.setReconnectMode(mode);
		}

		@Override
		public int setup(String config, String hostName, String regionName, String regionDescription,
						 VPNUProtoConfig protoConfig) {
			try {
				// Wraps the raw strings and proto config in an OpenVpnConfiguration before the
				// local setup runs.
				VPNUService.this.setup(new OpenVpnConfiguration(config, hostName, regionName, regionDescription, protoConfig));
				return 4000;
			} catch (KSException e) {
				e.printStackTrace();
				Log.e(LOG_TAG, "Unable to setup vpn  " + e.getResponse().getResponseMessage());
				return e.getResponse().getResponseCode();
			}
		}
	};

	@Override
	public void clearConfiguration() {
		if (isConfigurationSetupCompleted()) {
			VPNUServiceConfigurationManager.getInstance().removeCurrentConfiguration();
			updateVpnServiceNotification();
		}
	}

	/**
	 * The flag is cleared before openVpnManager.stop(), so the DISABLED status that stop produces
	 * fails checkVpnState's enabled test and does not reconnect. The notification is refreshed
	 * before and after stop, so the button reads Connect at once.
	 */
	@Override
	public void disableVPN() {
		Log.v(LOG_TAG, "disableVPN");
		if (!isVpnEnabled()) {
			Log.v(LOG_TAG, "vpn is already disabled");
			return;
		}

		Log.v(LOG_TAG, "disabling configuration...");
		setVpnDisabled();
		updateVpnServiceNotification();
		getApplicationContext().sendBroadcast(new Intent(DISABLE_VPN_CONNECTION_BROADCAST_ACTION));
		openVpnManager.stop();
		updateVpnServiceNotification();
	}

	@Override
	public void enableVPN() throws KSException {
		Log.v(LOG_TAG, "enableVPN");
		if (!isSetupFinished()) {
			setup();
		}
		if (!isConfigurationSetupCompleted()) {
			throw new KSException(
					new KSDefaultResponse(4001,
							"You should setup with valid configuration first!"));
		}

		boolean permissionObtained = VPNUServiceConfigurationManager.getInstance().isSystemPermissionObtained();
		Log.v(LOG_TAG, "permission obtained: " + permissionObtained);
		if (!permissionObtained) {
			Log.v(LOG_TAG, "show system permission request dialog...");
			if (!VPNUServiceConfigurationManager.getInstance().obtainSystemPermission()) {
				Log.e(LOG_TAG, "User refused to grant permission!");
				throw new KSException(new KSDefaultResponse(4002,
						"User refused to grant permission!"));
			} else {
				Log.v(LOG_TAG, "system permission obtained!");
			}
		}
		Log.v(LOG_TAG, "enabling configuration...");
		setVpnEnabled();
		updateVpnServiceNotification();
		Log.v(LOG_TAG, "Start vpn with " + VPNUServiceConfigurationManager.getInstance().getCurrentConfiguration());
		getApplicationContext().sendBroadcast(new Intent(ENABLE_VPN_CONNECTION_BROADCAST_ACTION));
		try {
			openVpnManager.start(this, VPNUServiceConfigurationManager.getInstance().getCurrentConfiguration());
		} catch (KSException e) {
			Log.e(LOG_TAG, "Exception while starting open vpn service! " + e.getMessage());
			if (!handleException(e)) {
				Log.e(LOG_TAG, "Exception was not handled! Stop vpn service " + e.getMessage());
				disableVPN();
				throw new KSException(e.getResponse());
			}
		} finally {
			updateVpnServiceNotification();
		}
	}

	@Override
	public OpenVpnStatus getStatus() {
		if (isSetupFinished()) {
			return openVpnManager.getStatus();
		} else {
			return new OpenVpnStatus(OpenVpnStatus.STATE_CODE_UNKNOWN);
		}
	}

	@Override
	public VpnService.Builder getVpnBuilder() {
		return new VpnService.Builder();
	}

	@Override
	public boolean isConfigurationSetupCompleted() {
		return VPNUServiceConfigurationManager.getInstance().isConfigured();
	}

	@Override
	public boolean isVpnEnabled() {
		try {
			if (VPNUServiceConfigurationManager.getInstance().isConfigured() && VPNUServiceConfigurationManager.getInstance().getCurrentConfiguration().isEnabled()) {
				return true;
			}
		} catch (KSException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.v(LOG_TAG, "onBind with action: " + intent.getAction());
		IBinder result = super.onBind(intent);
		if (result != null) {
			Log.v(LOG_TAG, "return IBinder");
			return result;
		} else {
			Log.v(LOG_TAG, "return Service binder");
			return mBinder;
		}
	}

	@Override
	public void onCreate() {
		Log.v(LOG_TAG, "onCreate");
		super.onCreate();
		setupFinished = false;
		// Set up on creation, so that binder calls and onDestroy find the managers and the
		// registered receiver even when onStartCommand has not run.
		VPNUServiceConfigurationManager.getInstance().init(getApplicationContext());
		KSPreferencesManager.getInstance().init(getApplicationContext());
		setup();
	}

	@Override
	public void onDestroy() {
		Log.v(LOG_TAG, "onDestroy");
		super.onDestroy();

		stopTaskThread();
		getApplicationContext().sendBroadcast(new Intent(ON_DESTROYED_BROADCAST_ACTION));
	}


	@Override
	public void onLowMemory() {
		Log.v(LOG_TAG, "onLowMemory");
		super.onLowMemory();
	}

	@Override
	public void onRevoke() {
		Log.v(LOG_TAG, "onRevoke");
		disableVPN();
		super.onRevoke();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		Log.v(LOG_TAG, "onStartCommand " + startId);
		checkVpnState();
		startForeground(NOTIFICATION_ID, getVpnServiceNotification());
		getApplicationContext().sendBroadcast(new Intent(ON_START_COMMAND_BROADCAST_ACTION));
		Log.v(LOG_TAG, "onStartCommand finished!");
		return START_REDELIVER_INTENT;
	}

	@SuppressWarnings("all")
	@Override
	public void onTaskRemoved(Intent rootIntent) {
		Log.v(LOG_TAG, "onTaskRemoved");
		super.onTaskRemoved(rootIntent);
	}

	@Override
	public boolean protect(int socket) {
		return super.protect(socket);
	}

	@Override
	public void setReconnectMode(int mode) {
		networkStateManager.notifyReconnectModeChanged(mode);
	}

	@Override
	public void setup(OpenVpnConfiguration configuration) throws KSException {
		Log.v(LOG_TAG, "setup with configuration");
		if (isVpnEnabled()) {
			Log.v(LOG_TAG, "can't setup, while vpn connection is running, disabling vpn connection...");
			disableVPN();
		}
		VPNUServiceConfigurationManager.getInstance().prepare(configuration);
		updateVpnServiceNotification();
		Log.v(LOG_TAG, "setup with configuration finished!");
	}

	/**
	 * One-shot waiter used by startService and stopService; each received broadcast adds a permit.
	 */
	static class OnServiceEventReceiver extends BroadcastReceiver {
		private Semaphore semaphore;

		public OnServiceEventReceiver() {
			// One initial permit, so the caller's first acquire returns at once and only the
			// second one waits for the broadcast.
			semaphore = new Semaphore(1);
		}

		public Semaphore getSemaphore() {
			return semaphore;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.v(LOG_TAG, "StartCommandReceiver onReceive");
			semaphore.release();
		}
	}
}
