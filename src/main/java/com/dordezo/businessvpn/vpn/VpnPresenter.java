/*
 * Drives the VPN screen. It reacts to calls from the view, reads user, team and server state from
 * the SDK objects, and writes the results back to the view. Asynchronous work runs through
 * RxUtils.wrapAsync and is held in one CompositeDisposable that unsubscribe clears; the logout
 * request is the one exception. The flags isConnecting and isConnected, and the counter
 * connectingCount, are shared between two sides. One side is the view-triggered paths:
 * manageConnection, checkConnection and setServer. The other is the status listener installed by
 * setVpnConnectListener, which moves the flags as the tunnel reports progress. subscribe must run
 * first, since it installs that listener and loads the current server before any connect.
 */
package com.dordezo.businessvpn.vpn;

import android.content.Context;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.Team;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUServer;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn.OpenVpnStatus;
import com.dordezo.businessvpn.R;
import com.dordezo.businessvpn.information.InformationInteractor;
import com.dordezo.businessvpn.notifications.models.Notification;
import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.ConnectionUtil;
import com.dordezo.businessvpn.utils.RxUtils;
import com.dordezo.businessvpn.utils.TimeUtil;
import com.dordezo.businessvpn.utils.storage.Storage;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;

public class VpnPresenter implements VpnContract.Presenter {

    private VpnContract.View mView;
    /**
     * Holds every Rx subscription started here except the logout request. Once unsubscribe
     * disposes it, it also disposes anything added later, so the presenter is finished after that.
     */
    private CompositeDisposable mCompositeDisposable;
    private VpnConnection mVpnConnection;
    private VpnSdkManager mVpnSdkManager;
    private ConnectionUtil mConnectionUtil;
    private Storage mStorage;
    private InformationInteractor informationInteractor;
    private VPNUServer mCurrentServer;
    private Team mCurrentTeam;
    /**
     * Set by a connect request and kept until the tunnel reports connected or disabled, or a start
     * request fails. checkConnection reads it to decide whether an unrecognised status should
     * start a connection.
     */
    private boolean isConnecting;
    /**
     * Tracks the last connected state seen. Besides gating view updates, connect reads it to skip
     * the expired-user check while a tunnel is up.
     */
    private boolean isConnected;
    /**
     * Counts connecting-type statuses seen while isConnecting is true. It is reset when the tunnel
     * reports connected and when the count passes 4.
     */
    private int connectingCount;

    @Inject
    VpnPresenter(VpnContract.View view,
                 VpnConnection vpnConnection,
                 VpnSdkManager vpnSdkManager,
                 ConnectionUtil connectionUtil,
                 Storage storage,
                 InformationInteractor informationInteractor) {
        mView = view;
        this.informationInteractor = informationInteractor;
        mCompositeDisposable = new CompositeDisposable();
        mVpnConnection = vpnConnection;
        mVpnSdkManager = vpnSdkManager;
        mConnectionUtil = connectionUtil;
        mStorage = storage;
    }

    @Override
    public void subscribe() {
        // Nothing else can run without an SDK manager and a signed-in user, so in that case the
        // splash screen opens instead.
        if (mVpnSdkManager != null && mVpnSdkManager.getUser() != null) {
            sendPushToken();
            // The listener is installed and setServer runs before checkConnection, so a status
            // that arrives later already has a current server to show.
            setVpnConnectListener();
            setServer();
            checkConnection();
            setMenuHeader();
        } else mView.openSplashScreen();
    }

    @Override
    public void unsubscribe() {
        // Subscriptions are cleared before the view is dropped, so no pending callback reaches it.
        // After dispose, later add calls dispose their argument at once.
        mCompositeDisposable.clear();
        mCompositeDisposable.dispose();
        mVpnConnection.onFinish();
        mView = null;
    }

    @Override
    public boolean isAdmin() {
        return mStorage.getBoolean("is_admin", false);
    }

    @Override
    public void sendPushToken() {
        // The token cached under this key is reused. Only when it is empty is one requested from
        // Firebase and stored. If that is still empty, nothing is sent and the next call tries
        // again.
        String newToken = mStorage.getString("PUSH_TOKEN_CONST");
        if (TextUtils.isEmpty(newToken)) {
            newToken = FirebaseInstanceId.getInstance().getToken();
            mStorage.putString("PUSH_TOKEN_CONST", newToken);
        }
        if (!TextUtils.isEmpty(newToken)) {
            // Success is ignored and a failure is only printed; the stored token stays as it is.
            mCompositeDisposable.add(
                    RxUtils.wrapAsync(
                            mVpnConnection.sendPushToken(mVpnSdkManager.getPushParams(newToken, false)))
                            .subscribe(() -> {
                            }, e -> {
                                e.printStackTrace();
                            }));
        }
    }

    @Override
    public void logout() {
        mView.showProgress();

        // Sends the stored token with the flag set to true, where sendPushToken passes false. The
        // request is neither awaited nor added to mCompositeDisposable. So the local user data is
        // removed and the login screen opens straight away, and unsubscribe does not cancel the
        // request.
        RxUtils.wrapAsync(mVpnConnection.userLogout(mVpnSdkManager.getPushParams(mStorage.getString("PUSH_TOKEN_CONST"), true)))
                .doOnTerminate(() -> mView.hideProgress())
                .subscribe(() -> {
                }, Throwable::printStackTrace);

        mVpnSdkManager.removeUser();
        mVpnSdkManager.removeUserCredentials();
        mView.openLoginScreen();
        mView.closeActivity();
    }

    @Override
    public void refreshMenuHeader() {
        mView.refreshMenuHeader(mVpnSdkManager.getUser());
    }

    @Override
    public void sendAdminEmail(String chooserTitle) {
        String subject = "Business VPN support ticket";
        // The leading blank lines leave room for the user's text above the device details.
        // getISO3Language gives a three-letter code such as "eng". getUser must return non-null
        // here, or this line throws.
        String body = "\n\n\n\n\n" +
                "Platform: Android\n" +
                "App version: 1.21\n" +
                "Device language ISO: " + Locale.getDefault().getISO3Language() + "\n" +
                "Username: " + mVpnSdkManager.getUser().getEmail() + "\n";

        informationInteractor.sendEmail("support@mail.example", subject, body, chooserTitle);
    }

    @Override
    public void onNotificationReceived() {
        // The fetched team list replaces the stored teams through handleTeamsChanges; errors are
        // only printed.
        mCompositeDisposable.add(RxUtils.wrapAsync(mVpnConnection.getUserTeams())
                .subscribe(teams -> this.handleTeamsChanges(teams), (e) -> {
                    e.printStackTrace();
                }));
    }

    @Override
    public void checkNotifications() {
        mCompositeDisposable.add(RxUtils.wrapAsync(mVpnConnection.getUserNotification())
                .flatMap(notificationsList -> {
                    // A notification counts as unread when its description, followed directly by
                    // its time, is in the stored set. For description "Server added" and time 42,
                    // the key is "Server added42".
                    List<Notification> unreadNotifications = new ArrayList<>();
                    Set<String> unreadedNotifications = mStorage.getStringSet("unreaded_notifications");
                    for (Notification notification : notificationsList) {
                        if (unreadedNotifications.contains(notification.getDescription() + notification.getTime())) {
                            unreadNotifications.add(notification);
                        }
                    }
                    return Observable.just(unreadNotifications);
                })
                .subscribe(notifications -> {
                    // Any unread notification triggers a team refresh before the badge shows the
                    // count. An empty list and a failed request both show the no-notifications
                    // state.
                    if (notifications.size() > 0) {
                        this.onNotificationReceived();
                        mView.setNewNotificationsView(notifications.size());
                    } else mView.setNoNotificationsView();
                }, e -> {
                    e.printStackTrace();
                    mView.setNoNotificationsView();
                }));
    }

    @Override
    public void checkRestrictions() {
        // Requires a signed-in user. Only an inactive device opens the restrictions view; an
        // active one causes nothing.
        if (!mVpnSdkManager.getUser().isDeviceActive()) {
            mView.openRestrictionsView();
        }
    }

    @Override
    public void checkServerTeam() {
        // Passing null re-reads team and server from the SDK manager without replacing the stored
        // teams. It also skips the setNoServers call that a real team update makes on reconnect.
        handleTeamsChanges(null);
    }

    @Override
    public void checkConnection() {
        // Reads the current status once. Status 7 updates the view only on the first transition,
        // but setServer always reruns. Status 10 stops the server. Status 11 shows the reconnect
        // icon. Any other status starts a connection, but only if a connect was requested when the
        // check began; a tap while an earlier check is pending runs a check of its own.
        boolean connectRequested = isConnecting;
        mCompositeDisposable.add(
                RxUtils.wrapAsync(mVpnConnection.getVpnStatus())
                        .subscribe(connectionStatus -> {
                            switch (connectionStatus.getStatusCode()) {
                                case OpenVpnStatus.STATE_CODE_CONNECTED:
                                    if (!isConnected) {
                                        mView.setConnected();
                                        mVpnConnection.setIsConnected(true);
                                        isConnected = true;
                                    }
                                    setServer();
                                    break;
                                // disconnect is called here whether or not isConnected is set.
                                case OpenVpnStatus.STATE_CODE_EXECUTABLES_NOT_LINKED:
                                    mView.resetConnection();
                                    mVpnConnection.setIsConnected(false);
                                    disconnect();
                                    break;
                                // The private resetConnection resets the view and then puts it
                                // back into its connecting state while the network is awaited.
                                case OpenVpnStatus.STATE_CODE_WAITING_FOR_NETWORK:
                                    mView.disabledServersBtn();
                                    resetConnection();
                                    mView.showStatus(connectionStatus.toString());
                                    setReconnectIcon();
                                    break;
                                default:
                                    if (connectRequested) connect();
                            }
                        }, (e) -> {
                            // A failed status query only resets the view; both flags keep their
                            // values.
                            e.printStackTrace();
                            mView.resetConnection();
                        })
        );
    }

    @Override
    public String getRemainTime(Context context) {
        // A positive number of seconds is wrapped in the S_REMAIN_TIME text. Zero or less returns
        // the TimeUtil string unchanged.
        long leftSeconds = mVpnConnection.getSecondLeft();
        String timeLeftString = TimeUtil.getTimeLeftString(context, leftSeconds);
        return leftSeconds > 0 ? context.getString(R.string.S_REMAIN_TIME, timeLeftString) : timeLeftString;
    }

    @Override
    public void setServer(String serverName) {
        // The team is refreshed and shown first, so its name appears even when no server matches.
        mCurrentTeam = mVpnSdkManager.getCurrentTeam();
        showServersTeam();
        mCompositeDisposable.add(
                Observable.just(mVpnSdkManager.getDordezoCurrentTeamServers())
                        .flatMap(Observable::fromIterable)
                        .filter(server -> server.getName().equals(serverName))
                        .subscribe(server -> {
                            mCurrentServer = server;
                            showCurrentServer();
                            // isConnected is cleared before connect, so connect applies the
                            // expired-user check to this switch.
                            isConnected = false;
                            mView.showStatusReconnect();
                            mView.startConnecting();
                            connect();
                        }, Throwable::printStackTrace)
        );
    }

    @Override
    public void manageConnection() {
        // There are three outcomes. With no server chosen, the server list opens. With no network,
        // an error shows. Otherwise the action toggles: a live tunnel is stopped. If not
        // connected, isConnecting is set before checkConnection, so the request it captures lets
        // an unrecognised status reach connect.
        if (mCurrentServer == null) {
            mView.openServersList();
        } else if (mConnectionUtil.networkEnabled()) {
            mView.startConnecting();
            if (isConnected) {
                disconnect();
            } else {
                isConnecting = true;
                checkConnection();
            }
        } else mView.showNetworkConnectionError();
    }

    private void connect() {
        // A non-admin with no teams has nothing to connect to, so the view is reset and the server
        // list opened. An expired user is refused only while not connected.
        if (mVpnSdkManager.getUserTeams().isEmpty() &&
                !mStorage.getBoolean("is_admin", false)) {
            mView.resetConnection();
            mView.openServersList();
        } else if (mVpnConnection.isUserExpired() && !isConnected) {
            mView.showExpiredError();
            mView.resetConnection();
        } else {
            mView.disabledServersBtn();
            // Success is left to the status listener. A failure clears isConnecting, re-enables
            // the server button and resets the view.
            mCompositeDisposable.add(RxUtils.wrapAsync(mVpnConnection.startVpnServer(mCurrentServer))
                    .subscribe(() -> {
                    }, (e) -> {
                        mView.enabledServersBtn();
                        isConnecting = false;
                        mView.resetConnection();
                        e.printStackTrace();
                    }));
        }
    }

    private void disconnect() {
        // The connection flags are not touched here; the listener clears them when the disabled
        // status arrives. The server button stays disabled until the stop request ends, whether it
        // succeeds or fails.
        mView.showStatusDisconnect();
        mView.disabledServersBtn();
        mCompositeDisposable.add(
                RxUtils.wrapAsync(mVpnConnection.stopVpnServer())
                        .subscribe(() -> {
                            mView.resetConnection();
                            mView.enabledServersBtn();
                        }, (e) -> {
                            mView.enabledServersBtn();
                            e.printStackTrace();
                        }));
    }

    private void handleTeamsChanges(List<Team> teamsToUpdate) {
        // New teams are stored first, so getCurrentTeam and getUserCurrentServer read from them.
        if (teamsToUpdate != null) mVpnSdkManager.setUserTeams(teamsToUpdate);

        mCurrentTeam = mVpnSdkManager.getCurrentTeam();
        mCurrentServer = mVpnSdkManager.getUserCurrentServer();
        showServersTeam();

        // The reconnect flag is cleared before any disconnect, so a later setServer does not act
        // on it again. Only a real team update also blanks the server display.
        if (mVpnSdkManager.isNeedReconnect()) {
            if (mCurrentTeam != null) mView.showTeam(mCurrentTeam.getName());
            mVpnSdkManager.setNeedReconnectFalse();
            if (isConnected) disconnect();
            if (teamsToUpdate != null) mView.setNoServers();
        }
    }

    private void setMenuHeader() {
        mView.setMenuHeader(mVpnSdkManager.getUser());
    }

    private void setServer() {
        // Takes the server the SDK manager picks. When a reconnect is pending on a live tunnel,
        // isConnected is cleared before disconnect, because disconnect leaves the flags alone.
        mCurrentServer = mVpnSdkManager.getServerForUse();
        mCurrentTeam = mVpnSdkManager.getCurrentTeam();
        if (isConnected && mVpnSdkManager.isNeedReconnect()) {
            mVpnSdkManager.setNeedReconnectFalse();
            isConnected = false;
            disconnect();
        }
        // The name is saved under LAST_SERVER_CONST only when there is a server.
        if (mCurrentServer != null)
            mStorage.putString("LAST_SERVER_CONST", mCurrentServer.getName());
        showCurrentServer();
        showServersTeam();
    }

    private void showCurrentServer() {
        // A server shows only when the user has a team or is admin. The label joins description
        // and name, so description D and name N give "D, N". Otherwise the no-servers state shows.
        if (mCurrentServer != null && (!mVpnSdkManager.getUserTeams().isEmpty() ||
                mStorage.getBoolean("is_admin", false)))
            mView.setServer(
                    mCurrentServer.getDescriptionStr() + ", " + mCurrentServer.getName(),
                    mCurrentServer.getDescriptionStr(),
                    mCurrentServer.getIconUrl());
        else mView.setNoServers();
    }

    private void showServersTeam() {
        // Without a current team, the label reads "You have no teams" only when the team list is
        // empty. A user who has teams but no current team gets an empty label.
        if (mCurrentTeam != null)
            mView.showTeam(mCurrentTeam.getName());
        else
            mView.showTeam(mVpnSdkManager.getUserTeams().isEmpty() ?
                    "You have no teams" : ""
            );
    }

    private void setVpnConnectListener() {
        // Every status is first written to the view and the reconnect icon is hidden. The cases
        // below may then overwrite the text or show the icon again. Codes not listed stop there.
        mVpnConnection.setVpnConfigListener(connectionStatus -> {
            mView.showStatus(connectionStatus.toString());
            mView.hideReconnectIcon();
            switch (connectionStatus.getStatusCode()) {
                case OpenVpnStatus.STATE_CODE_CONNECTING:
                case OpenVpnStatus.STATE_CODE_AUTHORIZATION:
                case OpenVpnStatus.STATE_CODE_ASSIGN_IP:
                case OpenVpnStatus.STATE_CODE_CONFIGURE_ROUTES:
                    mView.disabledServersBtn();
                    // Counting runs only while isConnecting is true. If it was false, this status
                    // only sets it, so counting starts with the next status. The fifth counted
                    // status since the last reset gives a count of 5, which is above 4, so the
                    // count returns to 0 and the server is stopped.
                    if (isConnecting) {
                        connectingCount++;
                        if (connectingCount > 4) {
                            connectingCount = 0;
                            disconnect();
                        }
                    }
                    if (!isConnecting) {
                        resetConnection();
                        isConnecting = true;
                    }
                    mVpnConnection.setIsConnected(false);
                    break;
                case OpenVpnStatus.STATE_CODE_CONNECTED:
                    // setConnected also clears isConnecting. The status text is then replaced by
                    // the server description.
                    if (!isConnected) {
                        setConnected();
                        mVpnConnection.setIsConnected(true);
                    }
                    mView.enabledServersBtn();
                    setStatusServer();
                    connectingCount = 0;
                    break;
                case OpenVpnStatus.STATE_CODE_DISABLED:
                    setStatusServer();
                    // Both flags are cleared and the view is reset only if either flag was set, so
                    // a disabled status while idle leaves the view as it is.
                    if (isConnecting || isConnected) {
                        isConnected = false;
                        isConnecting = false;
                        mView.resetConnection();
                        mView.enabledServersBtn();
                    }
                    mVpnConnection.setIsConnected(false);
                    break;
                case OpenVpnStatus.STATE_CODE_TUN_ERROR:
                case OpenVpnStatus.STATE_CODE_PROXY_AUTH_FAILED:
                case OpenVpnStatus.STATE_CODE_EXECUTABLES_NOT_LINKED:
                    // These failures change only the view: it is reset and the server button
                    // re-enabled.
                    mView.resetConnection();
                    mView.enabledServersBtn();
                    break;
                case OpenVpnStatus.STATE_CODE_WAITING_FOR_NETWORK:
                    // Loss of network clears isConnected but keeps isConnecting. The reconnect
                    // icon shows and the view is held in its connecting state.
                    setReconnectIcon();
                    resetConnection();
                    mView.disabledServersBtn();
                    isConnected = false;
                    break;
            }
        });
    }

    private void resetConnection() {
        // The reset comes first, so the view ends up showing the connecting state.
        mView.resetConnection();
        mView.startConnecting();
    }

    private void setConnected() {
        isConnected = true;
        isConnecting = false;
        mView.setConnected();
    }

    private void setReconnectIcon() {
        // The stored id, 0 when unset, picks one of five icons. Any other value leaves the icon as
        // it was.
        switch (mStorage.getInt("CURRENT_RECONNECT_ID_CONST", 0)) {
            case 0:
                mView.setReconnectIcon(R.drawable.ic_reconnect_always);
                break;
            case 1:
                mView.setReconnectIcon(R.drawable.ic_reconnect_wifi_on);
                break;
            case 2:
                mView.setReconnectIcon(R.drawable.ic_reconnect_unprotected);
                break;
            case 3:
                mView.setReconnectIcon(R.drawable.ic_reconnect_never);
                break;
            case 4:
                mView.setReconnectIcon(R.drawable.ic_reconnect_wifi_off);
                break;
        }
    }

    private void setStatusServer() {
        // With no server, the text written earlier stays.
        if (mCurrentServer != null)
            mView.showStatus(mCurrentServer.getDescriptionStr());
    }

    @VisibleForTesting
    public void setIsConnecting(boolean isConnecting) {
        this.isConnecting = isConnecting;
    }

    @VisibleForTesting
    public void setIsConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }
}
