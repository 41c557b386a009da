package com.dordezo.androidkeepsolidcommon.commonsdk.dialogs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.concurrent.Semaphore;

/**
 * Shows an SDK dialog through the app's DialogActivity from any process and waits for the
 * answer. Must not be called on the main thread, which delivers the answer.
 */
public class AsyncDialogsManager {

    private static final String LAUNCH_INTENT_ACTION = "dordezo.com.androidbvpnsdk.dialogs.DialogActivity.LAUNCH_INTENT_ACTION";
    static final String DIALOG_RESULT_ACTION = "dordezo.com.androidbvpnsdk.dialogs.DialogActivity.DIALOG_RESULT_ACTION";

    /**
     * Blocks until the dialog is answered.
     *
     * @return the answer when the user confirmed, null when the dialog was closed or refused
     */
    public static Intent showDialog(Context context, final DialogActivity.DIALOG dialog) throws InterruptedException {
        final Context appContext = context.getApplicationContext();
        final Semaphore semaphore = new Semaphore(0);
        final Intent[] answer = new Intent[1];

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!dialog.name().equals(intent.getStringExtra(DialogActivity.DIALOG_KEY))) {
                    return;
                }
                if (intent.getBooleanExtra(DialogActivity.CONFIRMED_KEY, false)) {
                    answer[0] = intent;
                }
                semaphore.release();
            }
        };
        appContext.registerReceiver(receiver, new IntentFilter(DIALOG_RESULT_ACTION));

        try {
            Intent launch = new Intent(LAUNCH_INTENT_ACTION);
            launch.setPackage(appContext.getPackageName());
            launch.putExtra(DialogActivity.DIALOG_KEY, dialog.name());
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(launch);

            semaphore.acquire();
        } finally {
            appContext.unregisterReceiver(receiver);
        }

        return answer[0];
    }
}
