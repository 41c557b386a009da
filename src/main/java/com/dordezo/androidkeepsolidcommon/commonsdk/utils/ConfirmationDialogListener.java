package com.dordezo.androidkeepsolidcommon.commonsdk.utils;

/**
 * Answer of a confirmation dialog; subclasses add what to do and call super to record it.
 */
public class ConfirmationDialogListener {

    private boolean confirmed;

    public void onConfirmed() {
        confirmed = true;
    }

    public void onCancelled() {
        confirmed = false;
    }

    public boolean isConfirmed() {
        return confirmed;
    }
}
