/*
 * Wraps the VPNUFacade singleton's authorizer, account manager, servers manager, configurator and
 * request transport behind RxJava Completable, Single and Observable methods, each deferring a
 * private blocking call until subscription. Login and registration chain several server calls
 * (business-VPN credential check, device info, server list, teams, account status) to fill a User.
 * The filtered server list and the latest account status are cached in fields that the plain
 * getters read. The chosen protocol id sits in a field that startVpn and changeProtocol turn into
 * a VPNUProtoConfig. Logout stops the tunnel, clears Storage except the last login, and drops the
 * cached servers.
 */
package com.dordezo.businessvpn.sdk;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.managers.services.KSAccountManager;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequest;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSTransport;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountStatus;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountUserInfo;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.Team;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.api.VPNUFacade;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.api.managers.services.VPNUServersManager;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.api.managers.vpn.VPNUConfigurator;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUProtoConfig;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUServer;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn.OpenVpnStatus;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn.OpenVpnStatusChangedListener;
import com.dordezo.businessvpn.notifications.models.Notification;
import com.dordezo.businessvpn.utils.storage.Storage;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VpnConnection {
    /**
     * Non-VPS servers from the latest loadInitialData call; null before any load and again after
     * logout, and handed to each User built at login or registration.
     */
    private List<VPNUServer> mServers;

    /**
     * Transport id read by startVpn and changeProtocol; ids 1 and 2 also set the first
     * VPNUProtoConfig flag in startVpn.
     */
    private int mCurrentProtocolId;
    public Storage mStorage;

    /**
     * Latest status from the account manager, refreshed by getStatusVpn, authorize and register;
     * the string getters below return "" while it is null.
     */
    private KSAccountStatus mAccountStatus;

    /**
     * Set from outside through setIsConnected and reset to false by stopVpn; connectionIsActive
     * only reports it.
     */
    private boolean isConnected;

    /**
     * Kept so onFinish can remove this same listener from the configurator.
     */
    private OpenVpnStatusChangedListener mStatusChangedListener;

    @Inject
    public VpnConnection(Storage storage) {
        this.mStorage = storage;
    }

    public void setIsConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public Observable<List<Notification>> getUserNotification() {
        // fromArray with a single List argument emits that whole list as one item, and each
        // subscription fetches the notifications again.
        return Observable.defer(() -> Observable.fromArray(getNotifications()));
    }

    public Single<Boolean> isUserBvpnUser(String username) {
        // The network check runs only on subscription; an exception escaping isBvpnUser reaches
        // the subscriber as an error.
        return Single.defer(() -> Single.just(isBvpnUser(username)));
    }

    public Completable sendMessageToToAdmin(String message) {
        return Completable.fromAction(() -> writeToAdmin(message));
    }

    public Completable sendPushToken(HashMap<String, String> body) {
        return Completable.fromAction(() -> sendTokenToPushServer(body));
    }
    public Completable recoverUserPassword(String email) {
        return Completable.fromAction(() -> recoverPassword(email));
    }

    public Single<User> registerUser(String email, String password, String firstName, String lastName) {
        // On subscription, register either returns a filled User or throws; a failed invite check
        // arrives as the placeholder KSException from getKSExeption.
        return Single.defer(() -> Single.just(register(email, password, firstName, lastName)));
    }
    public Completable changeUserName(@NonNull String firstName, @NonNull String lastName){
        return Completable.fromAction(() -> changeName(firstName, lastName));

    }
    public Completable changeUserPassword(String oldEmail,String oldPass, String newPass){
        return Completable.fromAction(() -> changePassword(oldEmail, oldPass, newPass));

    }

    public Single<KSAccountStatus> loadUserData() {
        return Single.defer(() -> Single.just(loadInitialData()));
    }

    public Single<User> authorizeUser(String email, String password) {
        // On subscription, authorize returns a User with teams, servers and device state, or
        // errors after logging out.
        return Single.defer(() -> Single.just(authorize(email, password)));
    }

    public Completable startVpnServer(VPNUServer server) {
        return Completable.fromAction(() -> startVpn(server));
    }

    public Completable stopVpnServer() {
        return Completable.fromAction(this::stopVpn);
    }

    public Completable userLogout(HashMap<String, String> body) {
        return Completable.fromAction(() -> logout(body));
    }

    public Completable changeConnectProtocol(boolean isObfuscated, int protocolType) {
        // The field changes now, not on subscription, so a later startVpn uses this id even if the
        // returned Completable never runs.
        mCurrentProtocolId = protocolType;
        return Completable.fromAction(() -> changeProtocol(isObfuscated));
    }

    public Completable setReconnectMode(int mode) {
        return Completable.fromAction(() -> changeReconnectMode(mode));

    }

    public Single<OpenVpnStatus> getVpnStatus() {
        // Besides returning the configurator's status, this refreshes mAccountStatus, which the
        // IP, country and region getters read.
        return Single.defer(() -> Single.just(getStatusVpn()));
    }

    public Single<List<Team>> getUserTeams() {
        return Single.defer(() -> Single.just(getTeams()));
    }

    public String getServerIp() {
        if (mAccountStatus != null) return mAccountStatus.getServerIP();
        return "";
    }

    public String getRealIp() {
        if (mAccountStatus != null) return mAccountStatus.getRealIP();
        return "";
    }

    public String getCountry() {
        if (mAccountStatus != null) return mAccountStatus.getCountry();
        return "";
    }

    public String getCurrentRegion() {
        if (mAccountStatus != null) return mAccountStatus.getCurrentRegion();
        return "";
    }

    public List<VPNUServer> getServers() {
        return mServers;
    }

    public boolean isUserExpired() {
        return mAccountStatus.isExpired();
    }


    public long getSecondLeft() {
        return mAccountStatus.getSecondsLeft();
    }


    public VPNUServer getLastUsedServer() {
        return VPNUFacade.getInstance().getVpnuConfigurator().getLastConfiguredServer();
    }

    public boolean connectionIsActive() {
        return isConnected;
    }

    public int getCurrentProtocolId() {
        return mCurrentProtocolId;
    }

    public void setCurrentProtocolId(int protocolId) {
        mCurrentProtocolId = protocolId;
    }

    public void setVpnConfigListener(OpenVpnStatusChangedListener listener) {
        this.mStatusChangedListener = listener;
        // The field keeps only the most recent listener, and onFinish removes just that one.
        VPNUFacade.getInstance().getVpnuConfigurator().addOnStatusChangedListener(listener);
    }

    public void onFinish() {
        // Pending requests are cancelled first, then the listener is detached before the
        // configurator finishes.
        VPNUFacade.getInstance().getRequestTransport().cancelAllRequests();
        VPNUConfigurator vpnuConfigurator = VPNUFacade.getInstance().getVpnuConfigurator();
        vpnuConfigurator.removeOnStatusChangedListener(mStatusChangedListener);
        vpnuConfigurator.onFinish();
    }

    private List<Notification> getNotifications() throws KSException, JSONException {
        KSTransport ksTransport = VPNUFacade.getInstance().getRequestTransport();
        // Session request whose body must hold a notifications array, handed to
        // parseNotifications.
        KSRequest request = VPNUFacade.getInstance().getRequestBuilder().buildBvpnCustomRequest("bvpn_get_user_notifications");
        request.setUseSession(true);
        KSResponse ksResponse = ksTransport.sendRequest(request);
        return parseNotifications(ksResponse.getResponseMessage());
    }

    private void addToUserServers(User user) {
        // Uses the list cached by the preceding loadInitialData call, so it must run after it.
        user.setServers(mServers);
    }

    private OpenVpnStatus getStatusVpn() throws KSException {
        mAccountStatus = getStatusAccount();
        return VPNUFacade.getInstance().getVpnuConfigurator().getVpnStatus();
    }


    private User authorize(String username, String password) throws KSException {
        User user;
        KSAccountUserInfo info = VPNUFacade.getInstance().getAuthorizer().authorizeWithLogin(username, password);
        // Both the login and the business-VPN check must pass; a null info or a false check leads
        // to logout(null), which sends no push call, and a placeholder exception.
        if (info != null && isBvpnUser(username)) {
            user = getUserFromInfo(username, password, info);
            getDeviceStatus(user);
            // Must run before addToUserServers, which reads the mServers this fills; the status it
            // returns is discarded and fetched again below.
            loadInitialData();
            user.setTeams(getTeams());
            addToUserServers(user);
            mAccountStatus = getStatusAccount();
            return user;
        } else {
            logout(null);
            throw getKSExeption();
        }
    }

    private void getDeviceStatus(User user) throws KSException {
        KSRequest ksRequest = VPNUFacade.getInstance().getRequestBuilder().buildAuthRequest("userdeviceinfo");
        KSResponse ksResponse = VPNUFacade.getInstance().getRequestTransport().sendRequest(ksRequest);

        JSONObject result = null;
        try {
            // A reply without a device.device_active boolean falls to the catch, which treats the
            // device as active.
            result = new JSONObject(ksResponse.getResponseMessage());
            user.setDeviceActive(result.getJSONObject("device").getBoolean("device_active"));
        } catch (JSONException e) {
            e.printStackTrace();
            user.setDeviceActive(true);
        }
    }

    private User register(String username, String password, String firstName, String lastName) throws KSException {
        User user;
        // Registration proceeds only for invited users; otherwise the placeholder exception is
        // thrown without calling the authorizer.
        if (isUserInvitedCheck(username)) {
            KSAccountUserInfo info = VPNUFacade.getInstance().getAuthorizer().registerWithLogin(username, password);
            // The new account is added to the business VPN before the name change and the data
            // loads.
            setIsBvpnUserThrue(username);
            user = getUserFromInfo(username, password, info);
            changeName(firstName, lastName);
            user.setFirstName(firstName);
            user.setLastName(lastName);
            loadInitialData();
            user.setTeams(getTeams());
            // Fresh registrations are marked active without the device info request that authorize
            // makes.
            user.setDeviceActive(true);
            addToUserServers(user);
            mAccountStatus = getStatusAccount();

        } else {
            throw getKSExeption();
        }
        return user;
    }

    private void setIsBvpnUserThrue(String username) throws KSException {
        KSTransport ksTransport = VPNUFacade.getInstance().getRequestTransport();
        KSRequest request = VPNUFacade.getInstance().getRequestBuilder().buildBvpnCustomRequest("bvpn_add_user_to_bvpn");
        // Sent without a session, so it can run from register and from the pre-login credential
        // check.
        request.setUseSession(false);
        request.putParameterObject("username", username);
        ksTransport.sendRequest(request);
    }

    private User getUserFromInfo(String username, String password, KSAccountUserInfo info) {
        User user = null;
        if (info != null) {
            user = new User();
            user.setLogin(username);
            user.setPassword(password);
            user.setEmail(info.getUserName());

            // TextUtils.isEmpty is true for null and "", so a missing name becomes "" rather than
            // null.
            user.setFirstName(TextUtils.isEmpty(info.getFirstName()) ? "" : info.getFirstName());
            user.setLastName(TextUtils.isEmpty(info.getLastName()) ? "" : info.getLastName());
            user.setOrganization(info.getCompany());
        }
        return user;
    }

    private boolean isBvpnUser(String username) throws KSException {
        KSTransport ksTransport = VPNUFacade.getInstance().getRequestTransport();
        KSRequest request = VPNUFacade.getInstance().getRequestBuilder().buildBvpnCustomRequest("bvpn_check_bvpn_credentials");
        request.setUseSession(true);
        // Returns true on a successful reply, or when code 111 comes in a reply or a KSException,
        // after adding the user; any other KSException gives false, and other exceptions give true
        // only when the message is exactly "Unknown error.".
        try {
            KSResponse response = ksTransport.sendRequest(request);
            // Response code 111 means the user still has to be added to the business VPN
            if (response.getResponseCode() == 111) {
                setIsBvpnUserThrue(username);
            }
            JSONObject result = new JSONObject(response.getResponseMessage());
            // Only a true flag is written; a false or missing flag leaves any stored value in
            // place until logout clears Storage.
            if (result.has("is_admin") && result.getBoolean("is_admin")) {
                mStorage.putBoolean("is_admin", true);
            }
            return true;
        } catch (KSException ksException) {
            if (ksException.getResponse().getResponseCode() == 111) {
                setIsBvpnUserThrue(username);
                return true;
            }
            return false;
        } catch (Exception e) {
            if (!"Unknown error.".equals(e.getMessage())) return false;
            setIsBvpnUserThrue(username);
            return true;
        }
    }

    private List<Team> getTeams() throws KSException {
        VPNUFacade vpnuFacade = VPNUFacade.getInstance();
        return vpnuFacade.getAuthorizer().getUserTeams();
    }

    private boolean isUserInvitedCheck(String username) throws KSException {
        KSTransport ksTransport = VPNUFacade.getInstance().getRequestTransport();
        KSRequest request = VPNUFacade.getInstance().getRequestBuilder().buildBvpnCustomRequest("bvpn_has_user_invite");
        request.putParameterObject("username", username);
        request.setUseSession(false);
        try {
            // A reply without a has_invites boolean throws JSONException and so counts as not
            // invited.
            KSResponse ksResponse = ksTransport.sendRequest(request);
            JSONObject object = new JSONObject(ksResponse.getResponseMessage());
            return object.getBoolean("has_invites");
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void logout(HashMap<String, String> body) throws KSException {
        // The tunnel stops before the configurator logout; the last login survives Storage.clear
        // by being read first and written back after.
        stopVpn();
        VPNUConfigurator vpnuConfigurator = VPNUFacade.getInstance().getVpnuConfigurator();
        vpnuConfigurator.onLogout();
        String lastUserLogin = mStorage.getString("LAST_USER_LOGIN_CONST");
        mStorage.clear();
        mStorage.putString("LAST_USER_LOGIN_CONST", lastUserLogin);
        mServers = null;
        // A null body skips the push token call, as in the failed authorize path.
        if (body != null)
            sendTokenToPushServer(body);
    }

    private void startVpn(VPNUServer server) throws KSException {
        VPNUConfigurator vpnuConfigurator = VPNUFacade.getInstance().getVpnuConfigurator();
        // prepare must come before setup and startVpn; changeProtocol keeps the same order.
        vpnuConfigurator.prepare();
        // Example: id 2 gives a true first flag and Transport.valueOf(2); id 0 gives false and
        // Transport.valueOf(0).
        boolean isObfuscated = mCurrentProtocolId == 1 || mCurrentProtocolId == 2;
        vpnuConfigurator.setup(server, new VPNUProtoConfig(isObfuscated, VPNUProtoConfig.Transport.valueOf(mCurrentProtocolId)));
        vpnuConfigurator.startVpn();
    }

    private void stopVpn() throws KSException {
        VPNUConfigurator vpnuConfigurator = VPNUFacade.getInstance().getVpnuConfigurator();
        vpnuConfigurator.stopVpn();
        isConnected = false;
    }

    private void changeReconnectMode(int mode) {
        // Blocks the subscribing thread for 500 ms before setting the mode.
        SystemClock.sleep(500);
        VPNUConfigurator vpnuConfigurator = VPNUFacade.getInstance().getVpnuConfigurator();
        vpnuConfigurator.setVpnReconnectMode(mode);
    }

    private void changeProtocol(boolean isObfuscated) throws KSException {
        VPNUConfigurator vpnuConfigurator = VPNUFacade.getInstance().getVpnuConfigurator();
        vpnuConfigurator.prepare();
        // Reuses the last configured server with mCurrentProtocolId, which changeConnectProtocol
        // sets before this action runs.
        vpnuConfigurator.setup(vpnuConfigurator.getLastConfiguredServer(), new VPNUProtoConfig(isObfuscated, VPNUProtoConfig.Transport.valueOf(mCurrentProtocolId)));
        vpnuConfigurator.startVpn();
    }

    private void sendTokenToPushServer(HashMap<String, String> body) throws KSException {
        KSTransport ksTransport = VPNUFacade.getInstance().getRequestTransport();
        // POST without a session, sending body as the request parameters.
        KSRequest ksRequest = VPNUFacade.getInstance().getRequestBuilder().buildCustomRequest("https://push.example/api/register", body);
        ksRequest.setUseSession(false);
        ksRequest.setMethod(KSRequest.METHOD.POST);
        ksTransport.sendRequest(ksRequest);
    }

    private boolean recoverPassword(String email) throws KSException {
        // The boolean result is dropped by the Completable in recoverUserPassword.
        return VPNUFacade.getInstance().getAuthorizer().recoverPassword(email);
    }

    private void changeName(@NonNull String firstName, @NonNull String lastName) throws KSException {
        VPNUFacade vpnuFacade = VPNUFacade.getInstance();
        KSAccountManager ksAccountManager = vpnuFacade.getAccountManager();
        ksAccountManager.changeUserName(firstName, lastName);
    }

    private void changePassword(String email, String oldPass, String newPass) throws KSException {
        KSTransport ksTransport = VPNUFacade.getInstance().getRequestTransport();
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("password", oldPass);
        requestParams.put("newpassword", newPass);
        KSRequest ksRequest = VPNUFacade.getInstance().getRequestBuilder().buildAuthRequest("changeaccountpassword", requestParams);
        ksTransport.sendRequest(ksRequest);
        // After the password change, authorize runs again with the new password, refreshing
        // servers, teams and status; its User is discarded, and a failed check there logs out and
        // throws.
        authorize(email, newPass);
    }

    private KSAccountStatus getStatusAccount() throws KSException {
        VPNUFacade vpnuFacade = VPNUFacade.getInstance();
        KSAccountManager kaAccountManager = vpnuFacade.getAccountManager();
        return kaAccountManager.getStatus();
    }

    private KSAccountStatus loadInitialData() throws KSException {
        VPNUFacade vpnuFacade = VPNUFacade.getInstance();
        VPNUServersManager serversManager = vpnuFacade.getServersManager();
        KSAccountManager kaAccountManager = vpnuFacade.getAccountManager();
        VPNUConfigurator vpnuConfigurator = vpnuFacade.getVpnuConfigurator();
        vpnuConfigurator.prepare();
        // Each call replaces the cached list with a new one holding only entries whose isVps is
        // false.
        mServers = new ArrayList<>();
        for (VPNUServer vpnuServer : serversManager.getServers()) {
            if (!vpnuServer.isVps()) {
                mServers.add(vpnuServer);
            }
        }
        return kaAccountManager.getStatus();
    }

    private KSException getKSExeption() {
        // Placeholder response for failed login or registration: code 0, never successful, a null
        // message, and setters that ignore their input.
        return new KSException(new KSResponse() {
            @Override
            public int getResponseCode() {
                return 0;
            }

            @Override
            public void setResponseCode(int responseCode) {

            }

            @Override
            public boolean isResultSuccessful() {
                return false;
            }

            @Override
            public String getResponseMessage() {
                return null;
            }

            @Override
            public void setResponseMessage(String responseMessage) {

            }
        });
    }

    private List<Notification> parseNotifications(@NonNull String message) throws JSONException {
        JSONObject result = new JSONObject(message);
        JSONArray jsonArray = result.getJSONArray("notifications");
        List<Notification> notifications = new ArrayList<>();
        // Unread notifications are keyed as description followed by time, and each one is added to
        // the stored set before it is saved again.
        Set<String> unreadedNotifications = mStorage.getStringSet("unreaded_notifications");
        for (int i = 0; i < jsonArray.length(); i++) {
            // getString turns each array element into text for Gson; a null result is skipped.
            Notification notification = getNotification(jsonArray.getString(i));
            if (notification != null) {
                notifications.add(notification);
                if (!notification.isRead())
                    unreadedNotifications.add(notification.getDescription() + notification.getTime());
            }
        }
        mStorage.putStringSet("unreaded_notifications", unreadedNotifications);
        return notifications;
    }

    private Notification getNotification(String notificationString) {
        // A new Gson per call; malformed JSON throws JsonSyntaxException, which ends parsing of
        // the whole list.
        return new Gson().fromJson(notificationString, Notification.class);
    }

    private void writeToAdmin(String message) throws KSException {
        KSTransport ksTransport = VPNUFacade.getInstance().getRequestTransport();
        KSRequest request = VPNUFacade.getInstance().getRequestBuilder().buildBvpnCustomRequest("bvpn_write_to_admin");
        // Session request carrying the message text; the response body is not read.
        request.putParameterObject("message", message);
        request.setUseSession(true);
        ksTransport.sendRequest(request);
    }
}
