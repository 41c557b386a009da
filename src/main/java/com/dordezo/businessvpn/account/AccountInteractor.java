/*
 * Gives the account presenter user data and session actions: it reads from VpnSdkManager, calls
 * VpnConnection for logout and takes the push token from Storage.
 */
package com.dordezo.businessvpn.account;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.storage.Storage;

import io.reactivex.Completable;

public class AccountInteractor {
    private VpnSdkManager mVpnSdkManager;
    private VpnConnection mVpnConnection;
    private Storage mStorage;

    public AccountInteractor(@NonNull VpnSdkManager vpnSdkManager,
                             @NonNull VpnConnection vpnConnection,
                             @NonNull Storage storage) {
        mVpnSdkManager = vpnSdkManager;
        mVpnConnection = vpnConnection;
        mStorage = storage;
    }

    public void removeUser() {
        mVpnSdkManager.removeUser();
    }

    public void removeUserCredentials() {
        mVpnSdkManager.removeUserCredentials();
    }

    @NonNull
    public String getUserName() {

        // Joins first and last name with one space; for "A" and "B" the result is "A B".
        return mVpnSdkManager.getUser().getFirstName() + " " + mVpnSdkManager.getUser().getLastName();
    }

    @NonNull
    public String getUserEmail() {
        return mVpnSdkManager.getUserLogin();
    }

    @Nullable
    public String getUserImage() {
        return mVpnSdkManager.getUser().getImgUrl();
    }

    public Completable logout() {
        // The stored push token is read when logout() is called, not when the Completable is
        // subscribed, and it goes to getPushParams together with true.
        return mVpnConnection.userLogout(mVpnSdkManager.getPushParams(mStorage.getString("PUSH_TOKEN_CONST"), true));
    }
}
