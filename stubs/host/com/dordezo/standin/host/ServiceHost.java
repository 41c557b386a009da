/*
 * Stand-in for the device's service side (host part, not app code): what Android would do for
 * the app's services, alarms and network callbacks on every turn of the main thread. Robolectric
 * records startService, stopService and alarms but runs none of them, and connects bindService
 * only to a binder it was given. pump creates and starts each service the app started (a service
 * in another process of the app runs here too) and hands its binder to bindService, destroys the
 * services the app stopped, reports the running services and their processes to ActivityManager,
 * fires the alarms that are due, tells newly registered network callbacks about the active
 * network, and answers the system's VPN consent screen as a user who allows it. It also gives the
 * app the native library directory that an installed app has. When pump sees a new Application
 * (the next test in this JVM), the earlier app is treated as a killed process: its VPN is revoked
 * and the clients bound to its services are told that they are gone.
 */
package com.dordezo.standin.host;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.VpnService;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;

import com.dordezo.androidkeepsolidcommon.commonsdk.dialogs.DialogActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowVpnService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import static org.robolectric.Shadows.shadowOf;

public final class ServiceHost {

    /** The host of the app that runs now; a new Application means the old app's processes are gone. */
    private static ServiceHost sCurrent;

    private final Application mApp;
    private final Map<ComponentName, ServiceController<? extends Service>> mServices = new LinkedHashMap<>();
    private final Set<Activity> mResumed = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());
    private final Set<Activity> mAnswered = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());
    private final Set<ConnectivityManager.NetworkCallback> mToldCallbacks =
            Collections.newSetFromMap(new WeakHashMap<ConnectivityManager.NetworkCallback, Boolean>());
    private int mStartId;
    /** The connections bound now, kept for the end of this app (Robolectric forgets them then). */
    private List<ServiceConnection> mBound = new ArrayList<>();

    private ServiceHost(Application app) {
        mApp = app;
        // Until the user allows it, VpnService.prepare answers with the system's consent screen,
        // an activity of another package.
        ShadowVpnService.setPrepareResult(new Intent().setClassName("com.android.vpndialogs", "com.android.vpndialogs.ConfirmDialog"));
        // The package manager gives every installed app a directory for its native libraries.
        if (app.getApplicationInfo().nativeLibraryDir == null) {
            app.getApplicationInfo().nativeLibraryDir = new File(app.getFilesDir().getParentFile(), "lib").getPath();
        }
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                mResumed.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mResumed.remove(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /** Called by the launcher (and the tests) on every turn of the main looper. */
    public static void pump(Application app) {
        ServiceHost host;
        synchronized (ServiceHost.class) {
            if (sCurrent == null || sCurrent.mApp != app) {
                if (sCurrent != null) {
                    sCurrent.end();
                }
                sCurrent = new ServiceHost(app);
            }
            host = sCurrent;
        }
        host.turn();
    }

    /**
     * The app that ran before (an earlier test in this JVM) is gone with its processes, which the
     * JVM keeps: the system revokes the VPN it had, and the bindings to its services are lost.
     * Its services get no further calls, as in a process that was killed.
     */
    private void end() {
        for (Map.Entry<ComponentName, ServiceController<? extends Service>> service : mServices.entrySet()) {
            if (service.getValue().get() instanceof VpnService) {
                ((VpnService) service.getValue().get()).onRevoke();
            }
            for (ServiceConnection connection : mBound) {
                connection.onServiceDisconnected(service.getKey());
            }
        }
        mServices.clear();
    }

    private void turn() {
        Intent intent;
        boolean changed = false;
        while ((intent = shadowOf(mApp).getNextStartedService()) != null) {
            changed |= start(intent);
        }
        while ((intent = shadowOf(mApp).getNextStoppedService()) != null) {
            ServiceController<? extends Service> controller = mServices.remove(component(intent));
            if (controller != null) {
                controller.destroy();
                changed = true;
            }
        }
        if (changed) {
            reportRunning();
        }
        mBound = new ArrayList<>(shadowOf(mApp).getBoundServiceConnections());
        mBound.removeAll(shadowOf(mApp).getUnboundServiceConnections());
        answerVpnConsent();
        fireDueAlarms();
        tellNetworkCallbacks();
    }

    private ComponentName component(Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent();
        }
        ResolveInfo info = mApp.getPackageManager().resolveService(intent, 0);
        return info == null ? null : new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
    }

    private boolean start(Intent intent) {
        ComponentName component = component(intent);
        if (component == null || !mApp.getPackageName().equals(component.getPackageName())) {
            return false;
        }
        ServiceController<? extends Service> controller = mServices.get(component);
        boolean created = controller == null;
        if (created) {
            Class<? extends Service> type;
            try {
                type = Class.forName(component.getClassName()).asSubclass(Service.class);
            } catch (ClassNotFoundException e) {
                return false;
            }
            controller = Robolectric.buildService(type, intent).create();
            mServices.put(component, controller);
            // bindService connects to the binder the service gives for a plain intent.
            IBinder binder = controller.get().onBind(new Intent(mApp, type));
            if (binder != null) {
                shadowOf(mApp).setComponentNameAndServiceForBindService(component, binder);
            }
        }
        controller.withIntent(intent).startCommand(0, ++mStartId);
        return created;
    }

    /** ActivityManager lists the running services and the processes they run in. */
    private void reportRunning() {
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        Set<String> processes = new LinkedHashSet<>();
        processes.add(mApp.getPackageName());
        for (ComponentName component : mServices.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = component;
            info.started = true;
            info.pid = Process.myPid();
            info.process = processName(component);
            services.add(info);
            processes.add(info.process);
        }
        List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<>();
        for (String name : processes) {
            ActivityManager.RunningAppProcessInfo info =
                    new ActivityManager.RunningAppProcessInfo(name, Process.myPid(), new String[]{mApp.getPackageName()});
            info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            running.add(info);
        }
        ActivityManager activityManager = (ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setServices(services);
        shadowOf(activityManager).setProcesses(running);
    }

    private String processName(ComponentName component) {
        try {
            ServiceInfo info = mApp.getPackageManager().getServiceInfo(component, 0);
            return info.processName != null ? info.processName : mApp.getPackageName();
        } catch (PackageManager.NameNotFoundException e) {
            return mApp.getPackageName();
        }
    }

    /** The SDK's dialog asked for the system's VPN consent screen: the user allows the VPN. */
    private void answerVpnConsent() {
        for (Activity activity : new ArrayList<>(mResumed)) {
            if (!(activity instanceof DialogActivity) || mAnswered.contains(activity) || activity.isFinishing()
                    || !DialogActivity.DIALOG.OBTAIN_LAUNCH_VPN_PERMISSION.name().equals(activity.getIntent().getStringExtra("DIALOG_KEY"))) {
                continue;
            }
            mAnswered.add(activity);
            Intent consent = VpnService.prepare(mApp);
            if (consent != null) {
                // From now on the system remembers that this app may create a VPN.
                ShadowVpnService.setPrepareResult(null);
                shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, null);
            }
        }
    }

    /** Alarms that are due go off; a repeating one is set again for its next time. */
    private void fireDueAlarms() {
        AlarmManager alarmManager = (AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager shadow = shadowOf(alarmManager);
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(shadow.getScheduledAlarms())) {
            if (alarm.operation == null || alarm.triggerAtTime > now(alarm.type)) {
                continue;
            }
            alarmManager.cancel(alarm.operation);
            if (alarm.interval > 0) {
                alarmManager.setRepeating(alarm.type, alarm.triggerAtTime + alarm.interval, alarm.interval, alarm.operation);
            }
            ShadowPendingIntent pending = shadowOf(alarm.operation);
            Intent intent = new Intent(pending.getSavedIntent());
            if (pending.isBroadcastIntent()) {
                deliverBroadcast(intent);
            } else {
                try {
                    alarm.operation.send();
                } catch (PendingIntent.CanceledException ignored) {
                }
            }
        }
    }

    private static long now(int type) {
        return type == AlarmManager.RTC || type == AlarmManager.RTC_WAKEUP
                ? System.currentTimeMillis()
                : android.os.SystemClock.elapsedRealtime();
    }

    /** A broadcast for a named receiver goes to that receiver, whatever its intent filter says. */
    private void deliverBroadcast(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            mApp.sendBroadcast(intent);
            return;
        }
        try {
            BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(component.getClassName()).newInstance();
            receiver.onReceive(mApp, intent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A network callback hears about the active network as soon as it is registered. */
    private void tellNetworkCallbacks() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network active = connectivityManager.getActiveNetwork();
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(connectivityManager).getNetworkCallbacks())) {
            if (mToldCallbacks.add(callback) && active != null) {
                callback.onAvailable(active);
            }
        }
    }
}
