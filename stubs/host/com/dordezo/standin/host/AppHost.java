/*
 * The launcher: stands in for the phone that runs the app (host part, not app code, not a test).
 * It starts the stand-in backend, lets Robolectric make App from the manifest, launches the
 * launcher activity and then does what the device would do and no more: keeps the main looper
 * running in step with the clock, starts each activity the app starts (delivering results back),
 * pumps the service side (ServiceHost) on every turn, and for each screen that shows prints its
 * visible texts and writes a PNG of it under target/screens.
 *
 * Run (surefire does not pick this class up by itself):
 *   mvn test -Dtest=AppHost [-Dhost.seconds=30] [-Dhost.starts=1]
 *       [-Dhost.email=alice@company.example -Dhost.password=Alice-pass1 [-Dhost.recover=true]]
 *       [-Dhost.link=businessvpn://register/newbie@company.example -Dhost.first=Nina
 *        -Dhost.last=Newbie -Dhost.password=Newbie-pass1] [-Dhost.connect=true]
 * host.seconds bounds each start; host.starts > 1 closes every screen after a start and launches
 * again in the same process (the saved sign-in is kept); host.link opens that VIEW link instead
 * of the launcher; host.connect taps the VPN screen's connect button once it shows; the other
 * properties are typed into the login or registration screen.
 */
package com.dordezo.standin.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dordezo.businessvpn.R;
import com.dordezo.standin.backend.StandInBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {

    /** One started activity; the stack's last entry is the one in front. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final Screen caller;
        final int requestCode;
        String shown;
        File png;
        /** When, on the looper's clock, the picture of what the screen shows is drawn again; 0 for never. */
        long redrawAt;
        boolean typed;
        boolean paused;
        boolean stopped;

        Screen(ActivityController<? extends Activity> controller, Intent intent, Screen caller, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.caller = caller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final LinkedList<Screen> mStack = new LinkedList<>();
    private final File mOut = new File(System.getProperty("host.out", "target/screens"));
    private Application mApp;
    private int mShots;
    private Toast mLastToast;

    @BeforeClass
    public static void startBackend() {
        StandInBackend.shared();
    }

    @Test
    public void run() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mOut.mkdirs();
        long seconds = Long.getLong("host.seconds", 30);
        int starts = Integer.getInteger("host.starts", 1);
        String link = System.getProperty("host.link");
        for (int i = 1; i <= starts; i++) {
            Intent first = link != null
                    ? new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                    : mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
            System.out.println("## start " + i + ": " + first);
            start(first, null, -1);
            // The main looper's clock follows the wall clock, as on a device.
            Looping.idleUntil(this::turn, seconds * 1000);
            System.out.println(mStack.isEmpty() ? "## the app closed its last screen" : "## time is up");
            while (!mStack.isEmpty()) {
                close(mStack.getLast(), false);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The device's part on each turn of the main looper; true once the app has no screen left. */
    private boolean turn() {
        try {
            ServiceHost.pump(mApp);
            startStarted();
            closeFinished();
            type();
            if (!mStack.isEmpty()) {
                report(mStack.getLast());
            }
        } catch (ClassNotFoundException | IOException e) {
            throw new IllegalStateException(e);
        }
        return mStack.isEmpty();
    }

    private void startStarted() throws ClassNotFoundException, IOException {
        // Robolectric hands the recorded starts back newest first, each with its request code
        // (-1 for a plain start).
        LinkedList<ShadowActivity.IntentForResult> started = new LinkedList<>();
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(mApp).getNextStartedActivityForResult()) != null) {
            started.addFirst(next);
        }
        shadowOf(mApp).clearNextStartedActivities();
        for (ShadowActivity.IntentForResult r : started) {
            start(r.intent, mStack.isEmpty() ? null : mStack.getLast(), r.requestCode);
        }
    }

    private void start(Intent intent, Screen caller, int requestCode) throws ClassNotFoundException, IOException {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = mApp.getPackageManager().resolveActivity(intent, 0);
            if (info != null && mApp.getPackageName().equals(info.activityInfo.packageName)) {
                component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        if (component == null || !mApp.getPackageName().equals(component.getPackageName())) {
            System.out.println("## not opened (no such app on this host): " + intent);
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!mStack.isEmpty()) {
                close(mStack.getLast(), false);
            }
        }
        System.out.println("## starting " + component.getShortClassName());
        Screen below = mStack.isEmpty() ? null : mStack.getLast();
        if (below != null) {
            below.controller.pause();
            below.paused = true;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
        Intent explicit = new Intent(intent).setComponent(component);
        Screen screen = new Screen(Robolectric.buildActivity(type, explicit), intent, caller, requestCode);
        mStack.add(screen);
        screen.controller.setup();
        if (below != null && !below.activity().isFinishing()) {
            below.controller.stop();
            below.stopped = true;
        }
        // Shown once even if it already finished itself, as a phone would draw its first frame.
        Looping.nextFrame();
        report(screen);
    }

    private void closeFinished() {
        for (Screen screen : new ArrayList<>(mStack)) {
            if (screen.activity().isFinishing()) {
                close(screen, true);
            }
        }
    }

    private void close(Screen screen, boolean resumeBelow) {
        boolean front = screen == mStack.getLast();
        mStack.remove(screen);
        Activity activity = screen.activity();
        System.out.println("## closing " + activity.getClass().getSimpleName());
        if (!screen.paused) {
            screen.controller.pause();
        }
        if (!screen.stopped) {
            screen.controller.stop();
        }
        screen.controller.destroy();
        if (screen.requestCode >= 0 && screen.caller != null && mStack.contains(screen.caller)) {
            ShadowActivity finished = shadowOf(activity);
            shadowOf(screen.caller.activity()).receiveResult(screen.intent, finished.getResultCode(), finished.getResultIntent());
        }
        Screen below = mStack.isEmpty() ? null : mStack.getLast();
        if (front && resumeBelow && below != null && below.stopped && !below.activity().isFinishing()) {
            below.controller.restart().resume();
            below.paused = false;
            below.stopped = false;
        }
    }

    /**
     * Types the scripted input into the login or registration screen, or with host.connect taps
     * connect once the VPN screen shows, once per screen.
     */
    private void type() {
        if (mStack.isEmpty() || mStack.getLast().typed) {
            return;
        }
        Screen screen = mStack.getLast();
        Activity activity = screen.activity();
        String password = System.getProperty("host.password");
        if (activity.findViewById(R.id.sing_in_btn) != null && System.getProperty("host.email") != null) {
            screen.typed = true;
            setText(activity, R.id.login, System.getProperty("host.email"));
            setText(activity, R.id.password, password);
            activity.findViewById(Boolean.getBoolean("host.recover") ? R.id.forgot_password : R.id.sing_in_btn).performClick();
        } else if (activity.findViewById(R.id.create_btn) != null && System.getProperty("host.first") != null) {
            screen.typed = true;
            setText(activity, R.id.first_name, System.getProperty("host.first"));
            setText(activity, R.id.last_name, System.getProperty("host.last"));
            setText(activity, R.id.password, password);
            setText(activity, R.id.repeat_password, password);
            activity.findViewById(R.id.create_btn).performClick();
        } else if (activity.findViewById(R.id.progress) != null && Boolean.getBoolean("host.connect") && screen.shown != null) {
            screen.typed = true;
            // The connect button is the ring's own Button, its second child.
            ((ViewGroup) activity.findViewById(R.id.progress)).getChildAt(1).performClick();
        }
    }

    private static void setText(Activity activity, int id, String text) {
        if (text != null) {
            ((EditText) activity.findViewById(id)).setText(text);
        }
    }

    /** Prints the screen's texts and writes its picture whenever what it shows changes. */
    private void report(Screen screen) throws IOException {
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != mLastToast) {
            mLastToast = toast;
            System.out.println("## toast: " + ShadowToast.getTextOfLatestToast());
        }
        Activity activity = screen.activity();
        if (activity.isDestroyed() || activity.getWindow().getDecorView().getWidth() == 0) {
            return;
        }
        List<String> texts = visibleTexts(activity);
        String shown = String.join("\n", texts);
        if (shown.equals(screen.shown)) {
            // The app's animations (such as the ring filling up) take up to a second: once the
            // screen has shown the same for longer, its picture is drawn again.
            if (screen.redrawAt > 0 && SystemClock.uptimeMillis() >= screen.redrawAt) {
                screen.redrawAt = 0;
                writePng(activity, screen.png);
            }
            return;
        }
        screen.shown = shown;
        String name = String.format("%02d-%s", ++mShots, activity.getClass().getSimpleName());
        File png = new File(mOut, name + ".png");
        // the frame that lays out the change comes first
        Looping.nextFrame();
        writePng(activity, png);
        screen.png = png;
        screen.redrawAt = SystemClock.uptimeMillis() + 1500;
        System.out.println("== screen " + name + " (" + png.getPath() + ")");
        for (String text : texts) {
            System.out.println("   | " + text);
        }
    }

    /** The texts a person sees on the activity, then on a dialog showing over it. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = shownDialog(activity);
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /** The latest dialog, if it is showing over this activity. */
    private static Dialog shownDialog(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && context != activity) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == activity ? dialog : null;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextInputLayout && ((TextInputLayout) view).getHint() != null) {
            texts.add("[" + ((TextInputLayout) view).getHint() + "]");
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            if (text.length() > 0 && textView.getTransformationMethod() instanceof PasswordTransformationMethod) {
                text = new String(new char[text.length()]).replace('\0', '*');
            }
            if (text.length() > 0) {
                texts.add(text.toString());
            } else if (textView.getHint() != null && textView.getHint().length() > 0) {
                String hint = "[" + textView.getHint() + "]";
                // A text field's hint is also its TextInputLayout's label: print it once.
                if (texts.isEmpty() || !texts.get(texts.size() - 1).equals(hint)) {
                    texts.add(hint);
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void writePng(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = shownDialog(activity);
        if (dialog != null) {
            View dialogView = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            canvas.restore();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
