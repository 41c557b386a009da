package com.dordezo.androidkeepsolidcommon.commonsdk.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

/**
 * Shows one SDK dialog, named by the launch intent, for a caller waiting in
 * AsyncDialogsManager.showDialog, and sends the answer back as a broadcast.
 */
public abstract class DialogActivity extends Activity {

    public enum DIALOG {
        TUN_ERROR,
        OBTAIN_LAUNCH_VPN_PERMISSION
    }

    static final String DIALOG_KEY = "DIALOG_KEY";
    static final String CONFIRMED_KEY = "CONFIRMED_KEY";

    private static final int LAUNCH_VPN_PERMISSION_REQUEST_CODE = 1;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // A recreated activity has already shown its dialog.
        if (savedInstanceState != null) {
            return;
        }

        switch (DIALOG.valueOf(getIntent().getStringExtra(DIALOG_KEY))) {
            case TUN_ERROR:
                showTunErrorDialog();
                break;
            case OBTAIN_LAUNCH_VPN_PERMISSION:
                // A null intent means the user has already allowed this app to create a VPN.
                Intent intent = VpnService.prepare(this);
                if (intent == null) {
                    sendResult(true);
                    finish();
                } else {
                    startActivityForResult(intent, LAUNCH_VPN_PERMISSION_REQUEST_CODE);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == LAUNCH_VPN_PERMISSION_REQUEST_CODE) {
            sendResult(resultCode == RESULT_OK);
            finish();
        }
    }

    /**
     * Shows the TUN error dialog; it calls onDialogDismissed() once dismissed and
     * onDialogClosed() once closed.
     */
    protected abstract void showTunErrorDialog();

    /**
     * The dialog is gone, and so is the activity.
     */
    protected void onDialogDismissed() {
        finish();
    }

    /**
     * The user closed the dialog.
     */
    protected void onDialogClosed() {
        sendResult(false);
    }

    private void sendResult(boolean confirmed) {
        Intent result = new Intent(AsyncDialogsManager.DIALOG_RESULT_ACTION);
        result.setPackage(getPackageName());
        result.putExtra(DIALOG_KEY, getIntent().getStringExtra(DIALOG_KEY));
        result.putExtra(CONFIRMED_KEY, confirmed);
        sendBroadcast(result);
    }
}
