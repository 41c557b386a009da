/*
 * Checks that asking for the TUN error dialog holds the caller until the user closes it.
 * showDialog runs on a worker thread while the test turns the main looper. The started intent is
 * resolved to KSDefaultDialogActivity, which is built and checked for its title and message. After
 * a button click, the waiting call ends with a null answer and the activity is finishing.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.api.dialogs;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.dordezo.androidkeepsolidcommon.commonsdk.dialogs.AsyncDialogsManager;
import com.dordezo.androidkeepsolidcommon.commonsdk.dialogs.DialogActivity;
import com.dordezo.standin.host.Looping;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The VPN service's TUN error, shown by the app's dialog activity while the service waits. */
@RunWith(RobolectricTestRunner.class)
public class KSDefaultDialogActivityTest {

    @Test
    public void tunErrorWaitsUntilClosed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // showDialog does not return until the dialog closes, so it runs on its own thread while
        // this thread keeps the main looper turning.
        Future<Intent> answer = Executors.newSingleThreadExecutor().submit(
                () -> AsyncDialogsManager.showDialog(app, DialogActivity.DIALOG.TUN_ERROR));
        assertTrue(Looping.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 10000));

        Intent launch = shadowOf(app).getNextStartedActivity();
        // Resolving through the package manager checks that the manifest routes the intent to this
        // activity, not only that some intent was sent.
        assertEquals(KSDefaultDialogActivity.class.getName(),
                app.getPackageManager().resolveActivity(launch, 0).activityInfo.name);
        ActivityController<KSDefaultDialogActivity> activity = Robolectric.buildActivity(KSDefaultDialogActivity.class, launch).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Cannot open the VPN interface", shadowOf(dialog).getTitle().toString());
        assertEquals("The VPN interface could not be opened. Please restart your device and try again.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The condition never holds, so this only runs the main looper for 300 ms, giving the call
        // time to return early if it would.
        Looping.idleUntil(() -> false, 300);
        assertTrue(!answer.isDone());

        // The negative button closes the dialog, which releases the blocked call and finishes the
        // activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(Looping.idleUntil(answer::isDone, 10000));
        assertNull(answer.get());
        assertTrue(activity.get().isFinishing());
    }
}
