/*
 * Connects the reconnect screen to the VPN connection, which applies a mode as a Completable, and
 * to Storage, which keeps the last applied mode under one fixed key.
 */
package com.dordezo.businessvpn.preferences.reconnect;

import android.support.annotation.NonNull;

import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.utils.storage.Storage;

import io.reactivex.Completable;

public class ReconnectInteractor {
    private VpnConnection mVpnConnection;
    private Storage mStorage;

    public ReconnectInteractor(@NonNull VpnConnection vpnConnection, @NonNull Storage storage) {
        this.mVpnConnection = vpnConnection;
        this.mStorage = storage;
    }

    public Completable changeReconnectMode(int reconnectId) {
        return mVpnConnection.setReconnectMode(reconnectId);
    }

    public int getCurrentReconnectMode() {
        // Returns 0 when no mode has been saved yet.
        return mStorage.getInt("CURRENT_RECONNECT_ID_CONST",0);
    }
    /**
     * Only records the id and does not apply it, so ReconnectPresenter saves it only after
     * changeReconnectMode completes.
     */
    public void saveCurrentReconnetMode(int reconnectId) {
        mStorage.putInt("CURRENT_RECONNECT_ID_CONST", reconnectId);
    }
}
