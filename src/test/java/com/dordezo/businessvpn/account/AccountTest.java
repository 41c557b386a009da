/*
 * Robolectric tests that drive the account screen and the name and password screens it opens,
 * against a shared in-process backend. Each test starts from a reset backend and a signed-in user,
 * opens the account activity the way the app navigates to it, and then clicks buttons. It collects
 * each started activity through the Screens helpers and checks both the views and what the backend
 * stored or how many requests it received. The picture test hands each activity result back to the
 * account screen by hand, in the order pick, permission, then crop.
 */
package com.dordezo.businessvpn.account;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordezo.businessvpn.Navigator;
import com.dordezo.businessvpn.R;
import com.dordezo.businessvpn.account.changeName.ChangeNameActivity;
import com.dordezo.businessvpn.account.changePassword.ChangePasswordActivity;
import com.dordezo.businessvpn.login.LoginActivity;
import com.dordezo.standin.backend.StandInBackend;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import static com.dordezo.businessvpn.Screens.EMAIL;
import static com.dordezo.businessvpn.Screens.PASSWORD;
import static com.dordezo.businessvpn.Screens.awaitDialog;
import static com.dordezo.businessvpn.Screens.click;
import static com.dordezo.businessvpn.Screens.graph;
import static com.dordezo.businessvpn.Screens.open;
import static com.dordezo.businessvpn.Screens.pressOk;
import static com.dordezo.businessvpn.Screens.signIn;
import static com.dordezo.businessvpn.Screens.waitFor;
import static com.dordezo.businessvpn.Screens.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics makes Bitmap encoding and decoding work on real pixels, which the crop test
 * needs in order to measure the cropped file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {

    /**
     * Fetched once for the whole class and reset before every test, so accounts and the request
     * log never carry over between tests.
     */
    private static StandInBackend backend;

    /**
     * A fresh account screen for each test, opened after sign-in so it shows the signed-in user.
     */
    private AccountActivity account;

    @BeforeClass
    public static void startBackend() {
        backend = StandInBackend.shared();
    }

    @Before
    public void openAccount() {
        // Reset comes before sign-in so the sign-in runs against the backend's initial accounts,
        // including the original password that a previous test may have changed.
        backend.reset();
        signIn(EMAIL, PASSWORD);
        account = open(Navigator::openAccountActivity, AccountActivity.class);
    }

    /**
     * The helpers take the activity as an argument because tests move between the account screen
     * and the screens it starts.
     */
    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns null when the layout shows no error, which the tests check with assertNull after
     * typing.
     */
    private CharSequence error(Activity activity, int id) {
        return ((TextInputLayout) activity.findViewById(id)).getError();
    }

    @Test
    public void accountShowsTheSignedInUser() {
        assertEquals(EMAIL, text(account, R.id.email));
        // The displayed name joins the stored first and last names with a space.
        assertEquals("Alice Smith", text(account, R.id.name));
        assertEquals("Version 1.21", text(account, R.id.version));
    }

    @Test
    public void pickedAndCroppedPictureShows() throws Exception {
        click(account, R.id.change_img_btn);
        // The image button starts a chooser for result, and the actual pick request is wrapped
        // inside it as EXTRA_INTENT.
        ShadowActivity.IntentForResult chooser = shadowOf(account).getNextStartedActivityForResult();
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // The gallery answers with a 300x200 picture behind a content Uri.
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // Encodes the 300x200 bitmap as PNG and registers those bytes under the content Uri, so
        // the screen's content resolver can read the picked image.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(account.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // The result must be delivered against the chooser intent, because that is the request the
        // screen is waiting on.
        shadowOf(account).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // Cropping waits for the storage permission, asked from the host.
        ShadowActivity.PermissionsRequest asked = shadowOf(account).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Until the permission is granted, either nothing more has been started or whatever was
        // started is not the crop request.
        ShadowActivity.IntentForResult early = shadowOf(account).getNextStartedActivityForResult();
        assertTrue(early == null || early.requestCode != UCrop.REQUEST_CROP);
        // Robolectric does not answer permission requests, so the test grants the permission and
        // then calls the result callback itself with the same request code.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        account.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult crop = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // Building the crop activity from the captured intent lets it read the source and
        // destination that the account screen set.
        UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        // Its last view is the Done button.
        ViewGroup cropRoot = (ViewGroup) ((ViewGroup) cropScreen.findViewById(android.R.id.content)).getChildAt(0);
        cropRoot.getChildAt(cropRoot.getChildCount() - 1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        // The crop output goes to profile_img.jpg in the cache directory. A 300x200 source cropped
        // to a square comes out 200x200, the shorter side.
        File cropped = new File(account.getCacheDir(), "profile_img.jpg");
        Bitmap square;
        try (FileInputStream in = new FileInputStream(cropped)) {
            square = BitmapFactory.decodeStream(in);
        }
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());

        // Feeding the crop result back makes the screen load the file. The image appears later, so
        // the test polls for up to 10 seconds.
        shadowOf(account).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropScreen).getResultIntent());
        ImageView userImg = account.findViewById(R.id.user_img);
        assertTrue(waitFor(() -> userImg.getDrawable() instanceof BitmapDrawable, 10000));
    }

    @Test
    public void logoutReturnsToLoginWithTheLastLogin() {
        click(account, R.id.logout);
        // Logout finishes the account screen and drops the stored credentials, and the login
        // screen that follows is prefilled with the email just used.
        assertTrue(account.isFinishing());
        assertFalse(graph().vpnSdkManager().userHasCredentials());
        LoginActivity login = startNext(LoginActivity.class);
        assertEquals(EMAIL, text(login, R.id.login));
    }

    @Test
    public void newNameIsStoredAndShown() {
        click(account, R.id.change_name_btn);
        // The name screen opens prefilled with the stored first name.
        ChangeNameActivity changeName = startNext(ChangeNameActivity.class);
        assertEquals("Alice", text(changeName, R.id.firs_name));
        type(changeName, R.id.firs_name, "Ann");
        type(changeName, R.id.last_name, "Lee");
        click(changeName, R.id.apply_btn);

        // The dialog appears once the backend has stored the change, so the stored names are
        // checked before it is dismissed.
        AlertDialog done = awaitDialog();
        assertEquals("Ann", backend.account(EMAIL).firstName);
        assertEquals("Lee", backend.account(EMAIL).lastName);
        pressOk(done);
        assertTrue(changeName.isFinishing());
        // A pause and resume cycle makes the account screen show the new name, which it does not
        // pick up while it stays resumed.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(account);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(account);
        assertEquals("Ann Lee", text(account, R.id.name));
    }

    @Test
    public void nameRulesFlagEmptyFieldsWithoutARequest() {
        click(account, R.id.change_name_btn);
        ChangeNameActivity changeName = startNext(ChangeNameActivity.class);
        // Snapshot of the request count: a failed validation must leave it unchanged.
        int requests = backend.requests().size();
        type(changeName, R.id.firs_name, "");
        type(changeName, R.id.last_name, "");
        click(changeName, R.id.apply_btn);
        assertEquals(changeName.getString(R.string.S_NAME_EMPTY), error(changeName, R.id.firs_name_layout));
        assertEquals(changeName.getString(R.string.S_LAST_NAME_EMPTY), error(changeName, R.id.last_name_layout));
        // Typing clears that field's error only.
        type(changeName, R.id.firs_name, "A");
        assertNull(error(changeName, R.id.firs_name_layout));
        assertEquals(changeName.getString(R.string.S_LAST_NAME_EMPTY), error(changeName, R.id.last_name_layout));
        assertEquals(requests, backend.requests().size());
    }

    @Test
    public void newPasswordIsNeededForTheNextSignIn() {
        click(account, R.id.change_password_btn);
        ChangePasswordActivity changePassword = startNext(ChangePasswordActivity.class);
        type(changePassword, R.id.old_password, PASSWORD);
        type(changePassword, R.id.password, "Alice-pass2");
        type(changePassword, R.id.repeat_password, "Alice-pass2");
        click(changePassword, R.id.apply_btn);

        // The backend must hold the new password before OK closes the screen.
        AlertDialog done = awaitDialog();
        assertEquals("Alice-pass2", backend.account(EMAIL).password);
        pressOk(done);
        assertTrue(changePassword.isFinishing());
        try {
            signIn(EMAIL, PASSWORD);
            fail("the old password still signs in");
        } catch (AssertionError expected) {
            // refused by the stand-in
        }
        signIn(EMAIL, "Alice-pass2");
    }

    @Test
    public void passwordRulesFlagBadInputWithoutARequest() {
        click(account, R.id.change_password_btn);
        ChangePasswordActivity screen = startNext(ChangePasswordActivity.class);
        int requests = backend.requests().size();

        // Applying with all fields empty flags all three at once.
        click(screen, R.id.apply_btn);
        assertEquals(screen.getString(R.string.S_INVALID_PASSWORD), error(screen, R.id.old_password_layout));
        assertEquals(screen.getString(R.string.S_INVALID_REGISTER_PASSWORD), error(screen, R.id.password_layout));
        assertEquals(screen.getString(R.string.S_INVALID_CONFIRMATION_PASSWORD), error(screen, R.id.repeat_password_layout));

        // Shorter than 8, and a repeat that differs.
        type(screen, R.id.old_password, PASSWORD);
        // "Short1" has six characters, below the minimum of eight, and "Short2" differs from it,
        // so both the new password and its repeat are flagged. The now-correct old password loses
        // its error.
        type(screen, R.id.password, "Short1");
        type(screen, R.id.repeat_password, "Short2");
        click(screen, R.id.apply_btn);
        assertNull(error(screen, R.id.old_password_layout));
        assertEquals(screen.getString(R.string.S_INVALID_REGISTER_PASSWORD), error(screen, R.id.password_layout));
        assertEquals(screen.getString(R.string.S_PASSWORD_CONFIRMATION_DOES_NOT_MATCH), error(screen, R.id.repeat_password_layout));

        // Long enough and repeated, but not printable ASCII, or with an outer space.
        for (String bad : new String[]{"Pässwort-123", " Password-123"}) {
            // Each value passes the length and match checks but fails the character rule. That
            // rule is reported in a dialog rather than on a field, and the dialog is dismissed
            // before the next value is tried.
            type(screen, R.id.password, bad);
            type(screen, R.id.repeat_password, bad);
            click(screen, R.id.apply_btn);
            AlertDialog dialog = awaitDialog();
            assertEquals(screen.getString(R.string.S_ERROR_PASS_ASCII),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            pressOk(dialog);
        }
        // None of the rejected attempts reached the backend, so the stored password is still the
        // original.
        assertEquals(requests, backend.requests().size());
        assertEquals(PASSWORD, backend.account(EMAIL).password);
    }
}
