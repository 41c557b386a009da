/*
 * Exercises SDK service calls against the shared backend after a sign-in: the account profile, the
 * confirmation mail and sign-out, devices and their statistics after a VPN config request,
 * purchase validation, the censorship probe and its report, a multi-process preference and image
 * loading. Each test starts from a reset backend and the sign-in made in setUp. Results are read
 * through call, and a KSException's response code through failure. Some tests count the backend's
 * recorded requests to tell whether the SDK sent anything at all.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.managers.services;

import android.graphics.Bitmap;
import android.provider.Settings;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.managers.services.KSAccountManager;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.managers.services.KSAuthorizer;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequest;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSTransport;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountDevice;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSPurchaseItem;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.UrlHostResult;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.KSPreferencesManager;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.api.VPNUFacade;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.api.managers.services.VPNUCensorshipManager;
import com.dordezo.standin.backend.StandInBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.dordezo.androidkeepsolidcommon.SdkCalls.call;
import static com.dordezo.androidkeepsolidcommon.SdkCalls.failure;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The SDK's public calls that the app itself does not make, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SdkServicesTest {

    /**
     * The shared backend. Its requests() list is inspected to see which calls reached it, and the
     * checked entries end with the API action name.
     */
    private StandInBackend backend;
    /**
     * The facade's request transport, also handed to the purchase manager and the image loader
     * that the tests build.
     */
    private KSTransport transport;

    @Before
    public void setUp() throws Exception {
        backend = StandInBackend.shared();
        // The backend is one shared instance, so it is reset before each test to keep one test's
        // state out of the next.
        backend.reset();
        // Robolectric's device has no ANDROID_ID, which the SDK sends as the device id
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5dk7e57dev1ce");
        transport = VPNUFacade.getInstance().getRequestTransport();
        // Every test runs signed in, and this sign-in needs the device id set just above.
        call(() -> VPNUFacade.getInstance().getAuthorizer().authorizeWithLogin("alice@company.example", "Alice-pass1"));
    }

    @Test
    public void userInfoConfirmationMailAndSignOut() throws Exception {
        KSAuthorizer authorizer = VPNUFacade.getInstance().getAuthorizer();
        KSAccountManager accountManager = VPNUFacade.getInstance().getAccountManager();
        assertEquals("Smith", call(accountManager::getUserInfo).getLastName());
        // Resending the confirmation mail for this signed-in account fails, and the test fixes the
        // code 301 that the backend gives.
        assertEquals(301, failure(() -> authorizer.resendConfirmationEmailForLogin("alice@company.example"))
                .getResponse().getResponseCode());

        assertTrue(call(authorizer::signOut));
        // After signOut the same profile call fails with 3001, so the session is no longer usable.
        assertEquals(3001, failure(accountManager::getUserInfo).getResponse().getResponseCode());
    }

    @Test
    public void devicesWithVpnSessionsAndTheirStatistics() throws Exception {
        KSRequest config = VPNUFacade.getInstance().getRequestBuilder().buildAPIRequest("configinfo");
        config.putParameterObject("protocol", "openvpn-plain");
        config.putParameterObject("region", "de");
        // A config request for an OpenVPN region comes first. The single device and single
        // statistics entry asserted below follow from it.
        call(() -> transport.sendRequest(config));

        KSAccountManager accountManager = VPNUFacade.getInstance().getAccountManager();
        List<KSAccountDevice> devices = call(accountManager::getDevices);
        assertEquals(1, devices.size());
        assertEquals(1, call(() -> accountManager.getStatisticsForDevice(devices.get(0))).size());
    }

    @Test
    public void purchaseIsNeverValid() throws Exception {
        KSDefaultPurchaseManager purchaseManager = new KSDefaultPurchaseManager(transport);
        // Request count before validation. An empty receipt must fail with 343 without adding to
        // this count, so that check happens in the SDK before anything is sent.
        int sent = backend.requests().size();
        assertEquals(343, failure(() -> purchaseManager.validatePurchaseItem(
                new KSPurchaseItem("vpn.month", "", true, true, null))).getResponse().getResponseCode());
        assertEquals(sent, backend.requests().size());

        assertEquals(343, failure(() -> purchaseManager.validatePurchaseItem(
                new KSPurchaseItem("vpn.month", "receipt-1", true, true, Collections.singletonMap("order", "1"))))
                .getResponse().getResponseCode());
        // With a receipt, the call does reach the backend. The first new request is the
        // apppurchase action, which also answers 343.
        assertTrue(backend.requests().get(sent).endsWith(" apppurchase"));
    }

    @Test
    public void censorshipTestAndItsResults() throws Exception {
        VPNUCensorshipManager censorshipManager = VPNUFacade.getInstance().getCensorshipManager();
        List<UrlHostResult> results = call(censorshipManager::sendCensorshipTestRequest);
        Set<String> checked = new HashSet<>();
        for (UrlHostResult result : results) {
            // Each result becomes its url followed by its available flag, e.g. one probe URL with
            // 1 and the other with 0. Collecting them in a set makes the check order-free.
            checked.add(result.toHashMap().get("url") + " " + result.toHashMap().get("available"));
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("https://api.service-a.example/probe/one 1",
                "https://api.service-b.example/probe/two 0")), checked);

        // The report is sent with null, false and null arguments plus the probe results. The last
        // recorded request must then be the save_urlrotator_results action.
        assertTrue(call(() -> censorshipManager.sendCensorshipResultsToServer(null, false, "10.0.0.1", null, results)));
        assertTrue(backend.requests().get(backend.requests().size() - 1).endsWith(" save_urlrotator_results"));
    }

    @Test
    public void multiProcessPreferenceReadsBackAsSaved() {
        KSPreferencesManager preferences = KSPreferencesManager.getInstance();
        // A value saved with the multi-process call must come back unchanged from the matching
        // getter.
        preferences.savePreferenceMultiProcess("LAST_REGION", "de");
        assertEquals("de", preferences.getPreferenceMultiProcess("LAST_REGION"));
    }

    @Test
    public void imageLoaderBringsTheBitmap() throws Exception {
        KSDefaultImageLoader imageLoader = new KSDefaultImageLoader(transport);
        Bitmap flag = call(() -> imageLoader.loadImage("https://static.service-a.example/flags/de.png"));
        assertTrue(flag.getWidth() > 0);
        // An empty URL makes loadImage fail with response code 502.
        assertEquals(502, failure(() -> imageLoader.loadImage("")).getResponse().getResponseCode());
    }
}
