package com.dordezo.businessvpn.notifications;

import android.support.annotation.NonNull;

import com.dordezo.businessvpn.notifications.models.Notification;
import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;

import io.reactivex.Observable;

import java.util.List;

/**
 * Wraps the SDK calls used by the notifications screen.
 */
public class NotificationsInteractor {
    private VpnConnection mVpnConnection;
    private VpnSdkManager mVpnSdkManager;

    public NotificationsInteractor(@NonNull VpnConnection vpnConnection, @NonNull VpnSdkManager vpnSdkManager) {
        mVpnConnection = vpnConnection;
        mVpnSdkManager = vpnSdkManager;
    }

    /**
     * Fetching the list also adds the ones the server reports unread to the stored unread set.
     */
    public Observable<List<Notification>> getNotifications() {
        return mVpnConnection.getUserNotification();
    }
}
