/*
 * Robolectric tests for the information screen and the about and products screens it opens. Each
 * test resets the shared backend, signs in, opens the information activity through Navigator, and
 * checks which intents its buttons start, read back with nextStarted. One test shrinks the screen
 * to check the about text's scrolling under touch. Another registers a fake installed package, so
 * the products screen shows one app as installed and offers the others in the store.
 */
package com.dordezo.businessvpn.information;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dordezo.businessvpn.Navigator;
import com.dordezo.businessvpn.R;
import com.dordezo.businessvpn.information.about.AboutActivity;
import com.dordezo.businessvpn.information.products.ProductsActivity;
import com.dordezo.standin.backend.StandInBackend;
import com.dordezo.standin.host.Looping;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

import static com.dordezo.businessvpn.Screens.EMAIL;
import static com.dordezo.businessvpn.Screens.PASSWORD;
import static com.dordezo.businessvpn.Screens.click;
import static com.dordezo.businessvpn.Screens.nextStarted;
import static com.dordezo.businessvpn.Screens.open;
import static com.dordezo.businessvpn.Screens.signIn;
import static com.dordezo.businessvpn.Screens.startNext;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InformationTest {

    /**
     * Reopened before every test, after the backend reset and sign-in.
     */
    private InformationActivity information;

    @BeforeClass
    public static void startBackend() {
        // Only creates the shared backend; each test fetches it again and resets it.
        StandInBackend.shared();
    }

    @Before
    public void openInformation() {
        StandInBackend.shared().reset();
        signIn(EMAIL, PASSWORD);
        information = open(Navigator::openInformationActivity, InformationActivity.class);
    }

    /**
     * Expects the click to start a VIEW intent and returns its data Uri as a string for direct
     * comparison.
     */
    private String clickForLink(int id) {
        click(information, id);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    /** The mail the chooser offers to send. */
    private Intent clickForMail(int id) {
        click(information, id);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(information.getString(R.string.S_ANDROID_EMAIL_CHOOSER_TITLE),
                chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The mail intent is wrapped in the chooser as EXTRA_INTENT, and the message/rfc822 type
        // limits the offered apps to mail clients.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        return mail;
    }

    @Test
    public void linksAndMailsStartTheirIntents() {
        assertEquals("Version 1.21", ((TextView) information.findViewById(R.id.version)).getText().toString());
        assertEquals("https://facebook.com/examplevendor", clickForLink(R.id.facebook_btn));
        assertEquals("https://twitter.com/examplevendor", clickForLink(R.id.twitter_btn));
        assertEquals("https://www.exampleproduct.example/en/help", clickForLink(R.id.faq_btn));
        assertEquals("https://examplevendor.example/business-vpn", clickForLink(R.id.web_btn));

        Intent feedback = clickForMail(R.id.feedback_btn);
        assertArrayEquals(new String[]{"feedback@company.example"}, feedback.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(information.getString(R.string.S_FEEDBACK_MESSAGE), feedback.getStringExtra(Intent.EXTRA_SUBJECT));
        // The feedback body carries an account line with the signed-in email, ended by a newline.
        assertTrue(feedback.getStringExtra(Intent.EXTRA_TEXT).contains("Account: " + EMAIL + "\n"));

        Intent friend = clickForMail(R.id.friends_btn);
        assertArrayEquals(new String[]{""}, friend.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(information.getString(R.string.S_RECOMMENDED_APPS), friend.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(information.getString(R.string.S_FRIEND_TEXT), friend.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aboutShowsTheVersion() {
        click(information, R.id.about_btn);
        AboutActivity about = startNext(AboutActivity.class);
        assertEquals("Version 1.21", ((TextView) about.findViewById(R.id.version)).getText().toString());
    }

    @Test
    // A short screen, where the text is taller than the scroll view.
    @Config(qualifiers = "w320dp-h200dp")
    public void aTouchStopsTheAboutScrollWhereItIs() {
        click(information, R.id.about_btn);
        AboutActivity about = startNext(AboutActivity.class);
        ScrollView scroll = about.findViewById(R.id.scroll);
        // Lets one second of the screen's own scrolling run on the main looper, then records where
        // it stands.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int scrolled = scroll.getScrollY();

        // A finger-down at (10, 10) followed by one frame must leave the scroll offset exactly
        // where it was.
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Looping.nextFrame();

        assertEquals(scrolled, scroll.getScrollY());
    }

    @Test
    public void productsLaunchInstalledAppsAndOfferTheOthersInTheStore() {
        // The private browser is on the device, the other two are not.
        String browser = "com.dordezo.privatebrowser";
        // Registers the package with a MAIN/LAUNCHER activity, so the package manager resolves a
        // launch intent for it and treats it as installed.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = browser;
        packages.installPackage(info);
        ComponentName main = new ComponentName(browser, browser + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);

        click(information, R.id.producrts_btn);
        ProductsActivity products = startNext(ProductsActivity.class);
        TextView browserLabel = products.findViewById(R.id.browsert_install_lable);
        TextView vpnLabel = products.findViewById(R.id.vpn_install_lable);
        // An installed product gets its own label text and colour, and a missing one gets the
        // not-installed text.
        assertEquals(products.getString(R.string.S_PRODUCT_INSTALLED), browserLabel.getText().toString());
        assertEquals(products.getColor(R.color.colorInstalledLabel), browserLabel.getCurrentTextColor());
        assertEquals(products.getString(R.string.product_not_installed), vpnLabel.getText().toString());

        click(products, R.id.browser_btn);
        // The installed app is launched by its package, while the missing one opens its store page
        // keyed by package id.
        assertEquals(browser, nextStarted().getComponent().getPackageName());
        click(products, R.id.vpn_unlim_btn);
        assertEquals("https://play.google.com/store/apps/details?id=com.simplexsolutionsinc.vpn_unlimited",
                nextStarted().getDataString());
    }
}
