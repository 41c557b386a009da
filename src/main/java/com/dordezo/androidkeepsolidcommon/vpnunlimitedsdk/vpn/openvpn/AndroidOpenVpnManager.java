/*
 * Runs one OpenVPN connection as two worker threads, a management-interface thread and a process
 * thread, and reports its status to a single listener. init must run first, because it sets the
 * context and the initial disabled status that stop reads. start opens the management interface,
 * launches both threads and blocks on a semaphore. It waits until a temporary start listener sees
 * connected, an error status or a finish, then rewires the management thread so later statuses go
 * to updateStatus and its finish triggers stop. stop detaches the listeners, waits for the
 * management thread to end, stops the process thread and clears both references.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.KSDefaultResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.Log;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

public class AndroidOpenVpnManager implements OpenVpnManager {

    private static final String LOG_TAG = AndroidOpenVpnManager.class.getSimpleName();

    /**
     * Single shared instance; getInstance is synchronized, so concurrent first calls create only
     * one.
     */
    private static AndroidOpenVpnManager mInstance;

    /**
     * Both are non-null only between a start and the matching stop, and isStarted tests them
     * together.
     */
    private OpenVpnThread openVpnThread;
    private OpenVpnManagementThread openVpnManagementThread;

    /**
     * Set only while start is blocked waiting for the outcome; the finally block in start clears
     * it, so a later stop does not finish a listener that no longer gates anything.
     */
    private OpenVpnStartListener startListener;

    private OpenVpnStatusChangedListener statusChangedListener;
    private OpenVpnThreadListener threadListener;
    /**
     * Null until init runs; stop reads its status code, so init is required before stop.
     */
    private OpenVpnStatus currentStatus;

    private Context context;

    private AndroidOpenVpnManager() {
    }

    public static synchronized AndroidOpenVpnManager getInstance() {
        if (mInstance == null) {
            mInstance = new AndroidOpenVpnManager();
        }
        return mInstance;
    }

    private boolean isStarted() {
        return openVpnManagementThread != null && openVpnThread != null;
    }

    @Override
    public OpenVpnStatus getStatus() {
        return currentStatus;
    }

    public void init(Context context) {
        this.context = context;
        currentStatus = new OpenVpnStatus(OpenVpnStatus.STATE_CODE_DISABLED);
    }

    @Override
    public void setStatusChangedListener(OpenVpnStatusChangedListener listener) {
        statusChangedListener = listener;
    }

    @Override
    public void setThreadListener(OpenVpnThreadListener listener) {
        threadListener = listener;
    }

    @Override
    public void start(OpenVpnService service, final OpenVpnServiceConfiguration configuration) throws KSException {

        Log.v(LOG_TAG, "start with configuration \n " + configuration.toString());

        // A second start while both threads exist only tears down the running connection and
        // returns; the caller must call start again to connect.
        if (isStarted()) {
            Log.e(LOG_TAG, "Vpn connection is already started! We should shut down it and restart!");
            stop();
            return;
        }

        updateStatus(new OpenVpnStatus(OpenVpnStatus.STATE_CODE_CONNECTING));

        openVpnManagementThread = new OpenVpnManagementThread(service, configuration);
        openVpnThread = new OpenVpnThread(configuration);

        //creating management interface
        try {
            Log.v(LOG_TAG, "opening management interface...");
            // Opened before either thread is launched; an IOException is rethrown as code 4003 and
            // no thread is started.
            openVpnManagementThread.openManagementInterface();
        } catch (IOException e) {
            Log.e(LOG_TAG, "can not open management interface!...");
            e.printStackTrace();
            throw new KSException(new KSDefaultResponse(4003, "Management interface is not opened! " + e.getMessage()));
        }

        //initializing VPN
        try {

            // The semaphore has one permit and this first acquire takes it. The second acquire
            // below then blocks until the listener releases it once (on connected, an error status
            // or finish), or until stop finishes the listener.
            startListener = new OpenVpnStartListener();
            startListener.getSemaphore().acquire();

            startNetworkListener();

            // Attached to both threads before they are launched, so no status or finish reported
            // by either can be missed.
            openVpnThread.setStatusChangedListener(startListener);
            openVpnThread.setOpenVpnThreadListener(startListener);

            openVpnManagementThread.setStatusChangedListener(startListener);
            openVpnManagementThread.setOpenVpnThreadListener(startListener);

            Log.v(LOG_TAG, "management interface is opened!...");
            new Thread(openVpnManagementThread, "OpenVPNManagementThread").start();
            new Thread(openVpnThread, "OpenVPNProcessThread").start();

            Log.v(LOG_TAG, "starting vpn...");
            startListener.getSemaphore().acquire();

            Log.v(LOG_TAG, "start finished! Started: " + startListener.isStarted());
            // A release without connected means failure: an error status supplies its own response
            // (4004, 4005 or 4007), while a bare finish falls back to 4003.
            if (!startListener.isStarted()) {
                if (startListener.getResponse() != null) {
                    throw new KSException(startListener.getResponse());
                } else {
                    throw new KSException(new KSDefaultResponse(4003, "Start failed! "));
                }
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "Start VPN interrupted! " + e.getMessage());
            throw new KSException(new KSDefaultResponse(4003, "Start interrupted! " + e.getMessage()));
        } catch (KSException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "Start VPN failed! " + e.getResponse().getResponseMessage());
            throw new KSException(e.getResponse());
        } finally {
            startListener = null;
        }

        // After a successful start the process thread gets no listeners. The management thread
        // switches to the long-lived listeners: its statuses go to updateStatus, and its finish
        // calls stop.
        openVpnThread.setStatusChangedListener(null);
        openVpnThread.setOpenVpnThreadListener(null);

        openVpnManagementThread.setStatusChangedListener(openVpnStatusChangedListener);
        openVpnManagementThread.setOpenVpnThreadListener(managementThreadListener);
    }

    @Override
    public void stop() {
        Log.v(LOG_TAG, "stop");

        try {
            if (isStarted()) {

                stopNetworkListener();

                // startListener is set while start is blocked, whichever intermediate status (2-6)
                // was reported. Finishing it lets the blocked start return with a failure.
                if (startListener != null) {
                    //start OpenVPN was interrupted we should immediately unlock thread!
                    startListener.onFinished();
                }

                // Detached first so the management thread ending below cannot call stop again
                // through managementThreadListener or push further statuses.
                openVpnManagementThread.setOpenVpnThreadListener(null);
                openVpnManagementThread.setStatusChangedListener(null);
                openVpnThread.setOpenVpnThreadListener(null);

                boolean isOpenVpnManagementFinished = openVpnManagementThread.isFinished();
                boolean isOpenVpnProcessFinished = openVpnThread.isFinished();

                if (!isOpenVpnManagementFinished) {

                    // Same one-permit pattern as start: the first acquire takes the permit, and
                    // the second blocks until this listener's onFinished returns it after the
                    // management thread has been told to stop.
                    final Semaphore threadSemaphore = new Semaphore(1);

                    OpenVpnThreadListener disableManagementThreadListener = new OpenVpnThreadListener() {
                        @Override
                        public void onError(Exception e) {
                            Log.e(LOG_TAG, "Exception while disabling Open Vpn Thread! " + e.getMessage());
                        }

                        @Override
                        public void onFinished() {
                            Log.v(LOG_TAG, "Open Vpn Thread finished!");
                            threadSemaphore.release();
                        }
                    };

                    // Attached before stop is requested so its onFinished cannot be missed.
                    openVpnManagementThread.setOpenVpnThreadListener(disableManagementThreadListener);

                    threadSemaphore.acquire();

                    Log.v(LOG_TAG, "disabling open vpn management thread...");
                    openVpnManagementThread.stop();

                    threadSemaphore.acquire();
                }

                // The process thread is stopped only after the management thread has ended or was
                // already finished.
                if (!isOpenVpnProcessFinished) {
                    Log.v(LOG_TAG, "destroying open vpn thread process...");
                    openVpnThread.stop();
                }

                // Clearing both makes isStarted false, so a repeated stop skips teardown and the
                // network receiver ignores changes.
                openVpnManagementThread = null;
                openVpnThread = null;

                Log.v(LOG_TAG, "Open Vpn is stopped!");
            }
        } catch (InterruptedException e) {
            Log.e(LOG_TAG, "Exception while exiting open vpn!");
            e.printStackTrace();
        }

        // Waiting for network is kept. Any other status is reset to disabled, the value init sets.
        if (getStatus().getStatusCode() != OpenVpnStatus.STATE_CODE_WAITING_FOR_NETWORK) {
            updateStatus(new OpenVpnStatus(OpenVpnStatus.STATE_CODE_DISABLED));
        }
    }

    @Override
    public void updateStatus(OpenVpnStatus status) {
        Log.v(LOG_TAG, "updateStatus " + status.toString());

        // The single external listener is called synchronously on the calling thread.
        currentStatus = status;

        //tell listeners status has been updated
        if (statusChangedListener != null) {
            statusChangedListener.onStatusChanged(status);
        }
    }

    /**
     * Long-lived listener installed after a successful start; it forwards every management-thread
     * status to updateStatus.
     */
    private OpenVpnStatusChangedListener openVpnStatusChangedListener = new OpenVpnStatusChangedListener() {
        @Override
        public void onStatusChanged(OpenVpnStatus newStatus) {
            AndroidOpenVpnManager.this.updateStatus(newStatus);
        }
    };

    /**
     * When the management thread finishes after a successful start, the whole connection is torn
     * down through stop; errors are only logged.
     */
    private OpenVpnThreadListener managementThreadListener = new OpenVpnThreadListener() {
        @Override
        public void onError(Exception e) {
            Log.e(LOG_TAG, "Management error! " + e.getMessage());
        }

        @Override
        public void onFinished() {
            stop();
        }
    };

    /**
     * Temporary listener that turns asynchronous thread events into the one-shot outcome that
     * start waits for, while still forwarding statuses and thread events to the manager's
     * listeners.
     */
    class OpenVpnStartListener implements OpenVpnStatusChangedListener, OpenVpnThreadListener {

        private Semaphore semaphore = new Semaphore(1);
        private boolean started = false;
        private KSResponse response = null;
        /**
         * Guards release so that several terminal events, such as connected followed by finished,
         * return only the one permit that start took.
         */
        private boolean released = false;

        private void release() {
            if (!released) {
                semaphore.release();
                released = true;
            }
        }

        public KSResponse getResponse() {
            return response;
        }

        public Semaphore getSemaphore() {
            return semaphore;
        }

        public boolean isStarted() {
            return started;
        }

        //OpenVpnThreadListener
        @Override
        public void onError(Exception e) {
            // Errors are only forwarded; they do not end the wait, which needs a terminal status
            // or a finish.
            Log.v(LOG_TAG, "OpenVpnStartListener onError");
            if (threadListener != null) {
                threadListener.onError(e);
            }
        }

        @Override
        public void onFinished() {
            Log.v(LOG_TAG, "OpenVpnStartListener onFinished");
            // Finishing unblocks start without setting started, so start reports failure unless
            // connected came first.
            release();
            if (threadListener != null) {
                threadListener.onFinished();
            }
        }

        //OpenVpnStatusChangedListener
        @Override
        public void onStatusChanged(OpenVpnStatus newStatus) {
            Log.v(LOG_TAG, "OpenVpnStartListener onStatusChanged " + newStatus.getStatusCode());

            AndroidOpenVpnManager.this.updateStatus(newStatus);

            switch (newStatus.getStatusCode()) {
                // Only connected marks success. The three error codes store the error response that
                // start throws.
                case OpenVpnStatus.STATE_CODE_CONNECTED:
                    started = true;
                    break;
                case OpenVpnStatus.STATE_CODE_TUN_ERROR:
                    Log.e(LOG_TAG, "TUN Error while starting open vpn connection!");
                    response = new KSDefaultResponse(4004, "Tun is closed!");
                    break;
                case OpenVpnStatus.STATE_CODE_PROXY_AUTH_FAILED:
                    Log.e(LOG_TAG, "Can not authenticate with proxy!");
                    response = new KSDefaultResponse(4005, "Can not authenticate with proxy!");
                    break;
                case OpenVpnStatus.STATE_CODE_EXECUTABLES_NOT_LINKED:
                    Log.e(LOG_TAG, "Can not link executables!");
                    response = new KSDefaultResponse(4007, "Can not link executables!");
                    break;
                default:
                    // Any other status keeps start waiting; updateStatus above has already
                    // recorded it.
                    return;
            }

            release();
        }

    }

    //To Debug threads

    private Timer threadCouner;

    /**
     * Logs the count of the two named VPN threads every 10000 ms, starting immediately; the names
     * match those given to the threads in start.
     */
    private void startThreadDebug() {
        threadCouner = new Timer();
        threadCouner.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                countAllCurrentThreads();
            }
        }, 0, 10000);
    }

    private void countAllCurrentThreads() {
        Log.v("ThreadDebug", "-------------count-VPN-Threads-------------");
        int threadCount = 0;
        // getAllStackTraces covers every live thread, so threads left over from earlier starts are
        // counted too.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("OpenVPNManagementThread") || t.getName().equals("OpenVPNProcessThread")) {
                threadCount++;
                Log.v("ThreadDebug", "id: " + t.getId() + " " + t.getName() + " state " + t.getState().name());
            }
        }
        Log.e("ThreadDebug", "current threads " + threadCount);
    }

    private void startNetworkListener() {
        int version = android.os.Build.VERSION.SDK_INT;
    }

    private void stopNetworkListener() {
        // Below Lollipop the connectivity receiver is unregistered; Android throws
        // IllegalArgumentException if it was never registered, and that is caught and logged so
        // stop continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

        } else {
            try {
                context.unregisterReceiver(networkStateReceiver);
            } catch (IllegalArgumentException e) {
                Log.e(LOG_TAG, "network receiver was not registered!");
                e.printStackTrace();
            }
        }
    }

    private BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {

        public final String NETWORK_STATE_CONNECTED_KEY = "NETWORK_STATE_CONNECTED_KEY";
        public final String NETWORK_STATE_DISCONNECTED_KEY = "NETWORK_STATE_DISCONNECTED_KEY";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // TextUtils.isEmpty treats null as empty, so intents without an action are ignored.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // Network changes are passed on only while both threads exist, so none reach a cleared
            // management thread.
            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE") && isStarted()) {
                Log.v(LOG_TAG, "network changed!");
                openVpnManagementThread.networkChange();
            }
        }
    };
}
