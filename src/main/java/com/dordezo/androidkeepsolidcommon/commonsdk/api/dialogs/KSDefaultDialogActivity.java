package com.dordezo.androidkeepsolidcommon.commonsdk.api.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import com.dordezo.androidkeepsolidcommon.R;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.utils.DialogBuilder;
import com.dordezo.androidkeepsolidcommon.commonsdk.dialogs.DialogActivity;

/**
 * Shows a one-button alert over the dialog_activity layout. Closing it by button or by cancel both
 * lead to onDialogClosed(), and the dismissal also runs onDialogDismissed().
 */
public class KSDefaultDialogActivity extends DialogActivity {

    private static final String LOG_TAG = KSDefaultDialogActivity.class.getSimpleName();

    public static final String LAUNCH_INTENT_ACTION = "dordezo.com.androidbvpnsdk.dialogs.DialogActivity.LAUNCH_INTENT_ACTION";

    @Override
    protected void showTunErrorDialog() {
        // The theme wrapper makes the builder use the Holo light dialog style, whatever this
        // activity's own theme is.
        DialogBuilder builder = new DialogBuilder(new ContextThemeWrapper(this,
                android.R.style.Theme_Holo_Light_Dialog_NoActionBar));

        builder.setTitle(getResources().getString(R.string.S_NO_TUN_DRIVER_TITLE));
        String message = getResources().getString(R.string.S_PLEASE_REBOOT);
        builder.setMessage(message);

        DialogInterface.OnClickListener clListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The button and cancel paths both dismiss, so the dismiss listener's
                // onDialogDismissed() runs on either path.
                dialog.dismiss();
                onDialogClosed();
            }
        };

        builder.setNegativeButton(getResources().getString(R.string.S_CLOSE), clListener);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                onDialogClosed();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDialogDismissed();
            }
        });
        // Cancelable, so the back key goes through onCancel and still reaches onDialogClosed().
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_activity);
    }
}
