/*
 * Keeps one process-wide binding to the VPN service and hands its remote interface to callers.
 * getService starts the service if the activity-manager check does not find it, binds, and then
 * blocks on a semaphore until a connection callback stores the interface and releases it. The
 * stored interface is reused until disconnect or onServiceDisconnected clears it. bound tracks the
 * binding on its own so the unbind still happens after the service dies. stopService unbinds first
 * and only then stops the service.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.controllers;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.KSDefaultResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.Log;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.service.IRemoteVPNUService;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.service.VPNUService;

import java.util.List;
import java.util.concurrent.Semaphore;

public class VPNUServiceConnection implements ServiceConnection {

    private static final String LOG_TAG = VPNUServiceConnection.class.getSimpleName();

    private static VPNUServiceConnection mInstance;
    private IRemoteVPNUService vpnService;
    // The binding outlives onServiceDisconnected, so it is tracked apart from vpnService.
    private boolean bound;
    /**
     * Created fresh for each connection attempt: getService takes its single permit, and the
     * connection callbacks give one back to wake it.
     */
    private Semaphore connectionSemaphore;

    private VPNUServiceConnection() {
    }

    /**
     * Starts the service first when it is not detected as running, so the binding attaches to a
     * started service rather than one created only by the binding. bound records whether
     * bindService accepted the request, and disconnect checks it later.
     */
    private void connectToService(Context context) throws KSException {
        if (isServiceRunning(context)) {
            Log.v(LOG_TAG, "service is available...");

        } else {
            Log.v(LOG_TAG, "starting service...");
            VPNUService.startService(context);
        }

        Intent intent = new Intent(context, VPNUService.class);
        Log.v(LOG_TAG, "binding to service...");
        bound = context.bindService(intent, this, Context.BIND_ABOVE_CLIENT);
    }

    /**
     * Returning early when not bound avoids unbinding twice. The IllegalArgumentException catch
     * covers the system rejecting an unregistered connection, and the state is reset either way.
     */
    private void disconnect(Context context) {
        if (!bound) {
            Log.v(LOG_TAG, "service connection is already closed!");
            return;
        }

        Log.v(LOG_TAG, "disconnect");
        try {
            context.unbindService(VPNUServiceConnection.this);
        } catch (IllegalArgumentException e) {
            Log.e(LOG_TAG, "Service not registered!");
            e.printStackTrace();
        }

        bound = false;
        vpnService = null;
        Log.v(LOG_TAG, "service connection is closed!");
    }

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized VPNUServiceConnection getInstance() {
        if (mInstance == null) {
            mInstance = new VPNUServiceConnection();
        }
        return mInstance;
    }

    /**
     * True only when both checks pass. The first running-service entry whose class name matches
     * must be started, so a service that is only bound gives false. Some process name must also
     * contain the service's process name.
     */
    private boolean isServiceRunning(Context context, Class<?> serviceClass) {
        boolean serviceInfoFlag = false;
        boolean processInfoFlag = false;

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                serviceInfoFlag = service.started;
                break;
            }
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        for (int i = 0; i < procInfos.size(); i++) {
            if (procInfos.get(i).processName.contains(VPNUService.PROCESS_NAME)) {
                processInfoFlag = true;
                break;
            }
        }

        return serviceInfoFlag && processInfoFlag;
    }

    /**
     * Synchronized so only one caller sets up a connection at a time; the others wait and then get
     * the cached interface. Binding callbacks arrive on the main thread, so calling this from the
     * main thread would block the very thread that must release the semaphore.
     */
    public synchronized IRemoteVPNUService getService(Context context) throws KSException {
        Log.v(LOG_TAG, "getService");

        if (vpnService != null) {
            Log.v(LOG_TAG, "service connection is already established!");
            return vpnService;
        }

        Log.v(LOG_TAG, "establishing service connection...");

        try {
            //block before binded to service
            connectionSemaphore = new Semaphore(1);
            // This first acquire takes the only permit, so the second acquire after
            // connectToService blocks until a connection callback releases it.
            connectionSemaphore.acquire();

            connectToService(context);

            //block while binding
            connectionSemaphore.acquire();

            Log.v(LOG_TAG, "service connection established!");
        } catch (InterruptedException e) {
            Log.e(LOG_TAG, "Unexpected error while connecting to service! " + e.getMessage());
            e.printStackTrace();
            // On interruption the caller gets a KSException with code -1. The bind request already
            // sent may still complete later and set vpnService.
            throw new KSException(new KSDefaultResponse(-1, "Unexpected error while connecting to service!"));
        }

        // Returns whatever the callbacks left in vpnService, which is null if
        // onServiceDisconnected released the wait.
        return vpnService;
    }

    public boolean isServiceRunning(Context context) {
        return isServiceRunning(context, VPNUService.class);
    }

    /**
     * A RemoteException from querying the VPN state is only logged, so a dead service does not
     * stop the unbind that follows.
     */
    public void onCloseConnection(Context context) throws KSException {
        try {
            if (vpnService != null) {
                Log.v(LOG_TAG, "onCloseConnection, vpn is active: " + vpnService.isVpnEnabled());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Also when the service died: its binding is still registered.
        disconnect(context);
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        Log.v(LOG_TAG, "VpnServiceConnection onServiceConnected");
        // Wraps the raw binder in the AIDL proxy that callers use for remote calls.
        vpnService = IRemoteVPNUService.Stub.asInterface(service);
        connectionSemaphore.release();
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        Log.v(LOG_TAG, "VpnServiceConnection onServiceDisconnected");
        // Clearing the interface makes the next getService bind again. The release keeps a waiting
        // getService from staying blocked.
        vpnService = null;
        connectionSemaphore.release();
    }

    public void recoverService(Context context) {
        Log.v(LOG_TAG, "recoverService");
        // Starts the service without binding; checkServiceStatus in the state controller calls
        // this when the service is not detected.
        VPNUService.startServiceAsync(context);
    }

    public void stopService(Context context) throws KSException {
        onCloseConnection(context);

        // Checked after unbinding, so the stop is sent only when the service is still started and
        // its process is present.
        if (isServiceRunning(context, VPNUService.class)) {
            Log.v(LOG_TAG, "stopping service...");
            VPNUService.stopService(context);
        } else {
            Log.v(LOG_TAG, "available service is not found...");
        }
    }
}
