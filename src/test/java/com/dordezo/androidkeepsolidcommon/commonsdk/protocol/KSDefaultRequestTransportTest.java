/*
 * Tests the SDK request transport against the shared backend with a signed-in user. It covers how
 * an error code and localized message are drawn from differently shaped JSON bodies, and the
 * renewal of a dropped session by signing in again and resending. It also covers moving to the
 * next host when one is down, the renewal request built from a saved sign-in, headers kept by
 * clone, and a rotator-host URL rewritten to the current host. The backend records each request as
 * a string of host, path and action, and the helpers cut those strings apart.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.protocol;

import android.content.Context;

import com.dordezo.androidkeepsolidcommon.R;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.managers.services.KSAuthorizer;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequest;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.jni.UrlRotator;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.api.VPNUFacade;
import com.dordezo.standin.backend.StandInBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static com.dordezo.androidkeepsolidcommon.SdkCalls.call;
import static com.dordezo.androidkeepsolidcommon.SdkCalls.failure;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The transport's rules against the stand-in, with the SDK as App.initVPN prepares it. */
@RunWith(RobolectricTestRunner.class)
public class KSDefaultRequestTransportTest {

    /**
     * The shared backend, reset in setUp. Its recorded requests read as host, path and action
     * joined by spaces.
     */
    private StandInBackend backend;
    private VPNUFacade facade;
    /**
     * The application context, used to look up the expected localized strings.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        backend = StandInBackend.shared();
        backend.reset();
        facade = VPNUFacade.getInstance();
        context = RuntimeEnvironment.getApplication();
        // Each test begins with the same sign-in, so the transport has a session and a stored
        // sign-in to renew from.
        call(() -> facade.getAuthorizer().authorizeWithLogin("alice@company.example", "Alice-pass1"));
    }

    @Test
    public void codeIsReadFromEachBodyShapeAndItsTextLocalised() throws Exception {
        KSAuthorizer authorizer = facade.getAuthorizer();
        // {"response": 504, "error": ...} from the auth server
        assertError(504, context.getString(R.string.S_INVALID_USERNAME_SERV),
                failure(() -> authorizer.recoverPassword("nobody@company.example")));
        // {"responce": 343, ...} from the VPN API server, a table entry formatted with the code
        assertError(343, String.format(context.getString(R.string.S_INVALID_PURCHASE_SERV), 343),
                failure(() -> send(facade.getRequestBuilder().buildAPIRequest("apppurchase"))));
        // {"errors": [{"code": 111, ...}], "meta": {}}; 111 is not in the table
        KSRequest addUser = facade.getRequestBuilder().buildBvpnCustomRequest("bvpn_add_user_to_bvpn");
        addUser.setUseSession(false);
        addUser.putParameterObject("username", "nobody@company.example");
        // The code is still taken from the errors array, but its text falls back to the generic
        // unknown-error string.
        assertError(111, context.getString(R.string.VPNU_ERROR_UNKNOWN), failure(() -> send(addUser)));
        // {"errors": [], "meta": {...}} is a success
        assertEquals(2, call(authorizer::getUserTeams).size());
    }

    @Test
    public void deadSessionIsRenewedWithTheStoredSignInAndTheRequestSentAgain() throws Exception {
        // Dropping the backend's sessions makes the next call meet a dead session. The count taken
        // next marks where this test's requests begin.
        backend.dropSessions();
        int before = backend.requests().size();

        assertTrue(call(() -> facade.getAccountManager().getStatus()).getSecondsLeft() > 0);
        // The transport saw the failure, signed in again and resent the call: accountstatus, then
        // login, then accountstatus.
        assertEquals(Arrays.asList("accountstatus", "login", "accountstatus"), actionsSince(before));
    }

    @Test
    public void failedRequestRotatesToTheNextHostOnce() throws Exception {
        String first = UrlRotator.getCurrentURL(UrlRotator.AUTH);
        // Taking down the current AUTH host makes the first attempt fail.
        backend.setHostDown(new URL(first).getHost(), true);

        assertTrue(call(() -> facade.getAuthorizer().recoverPassword("alice@company.example")));
        String next = UrlRotator.getCurrentURL(UrlRotator.AUTH);
        // The rotator moved to another AUTH URL, and the recorded host below shows that the
        // request was repeated there.
        assertTrue(!next.equals(first));
        List<String> requests = backend.requests();
        assertEquals(new URL(next).getHost() + " /api/v1 recoveryaccountpasswordmailsend",
                requests.get(requests.size() - 1));

        // with both hosts down the second failure is the answer: the HTTP status, localised
        backend.setHostDown(new URL(next).getHost(), true);
        // With the second host down as well, the call is not retried further. The HTTP status 500
        // becomes the code and fills in the general error text.
        assertError(500, String.format(context.getString(R.string.S_GENERAL_ERROR), 500),
                failure(() -> facade.getAuthorizer().recoverPassword("alice@company.example")));
    }

    @Test
    public void restoredSignInBuildsTheSessionRequest() throws Exception {
        KSAuthDataSource saved = new KSAuthDataSource(facade.getRequestBuilder(), "alice@company.example", "Alice-pass1");
        saved.setSessionID("expired");
        // A saved sign-in whose session id is stale. The instance read back builds the request
        // that renews it.
        KSAuthDataSource.saveInstance(saved);

        KSRequest renew = KSAuthDataSource.getInstance().buildUpdateSessionRequest();
        call(() -> send(renew));
        List<String> requests = backend.requests();
        // The renewal is sent as a login request on the /api/v1 path.
        assertTrue(requests.get(requests.size() - 1).endsWith(" /api/v1 login"));
    }

    @Test
    public void copyOfACustomRequestKeepsItsHeaders() {
        HashMap<String, String> headers = new HashMap<>(Collections.singletonMap("X-Push-Key", "k1"));
        KSDefaultRequest request = (KSDefaultRequest) facade.getRequestBuilder().buildCustomRequest(
                "https://push.example/api/register", new HashMap<>(), headers, KSRequest.METHOD.POST);
        // The clone must build the same header map that the original was given.
        assertEquals(headers, request.clone().buildHeaders());
    }

    @Test
    public void urlOnARotatorHostKeepsItsPath() throws Exception {
        KSRequest push = facade.getRequestBuilder().buildCustomRequest("https://api-vp1.service-a.example/api/register",
                new HashMap<>(Collections.singletonMap("token", "t1")), KSRequest.METHOD.POST);
        call(() -> send(push));
        List<String> requests = backend.requests();
        // The request goes to the current VPN_API host but keeps the /api/register path of the URL
        // it was built with.
        assertEquals(new URL(UrlRotator.getCurrentURL(UrlRotator.VPN_API)).getHost() + " /api/register push",
                requests.get(requests.size() - 1));
    }

    private Object send(KSRequest request) throws KSException {
        return facade.getRequestTransport().sendRequest(request);
    }

    /**
     * Returns the action of each request recorded from index on, taken after the last space; e.g.
     * 'host /api/v1 login' gives 'login'.
     */
    private List<String> actionsSince(int index) {
        List<String> actions = new ArrayList<>();
        for (String request : backend.requests().subList(index, backend.requests().size())) {
            actions.add(request.substring(request.lastIndexOf(' ') + 1));
        }
        return actions;
    }

    /**
     * Checks both the response code and the exception's message, which carries the localized text.
     */
    private static void assertError(int code, String message, KSException e) {
        assertEquals(code, e.getResponse().getResponseCode());
        assertEquals(message, e.getMessage());
    }
}
