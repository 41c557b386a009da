/*
 * Wraps the VPN SDK for the rename screen. changeName sends the new names to the server as a
 * Completable, and changeUserNames writes them into the SDK's current User. The getters read names
 * from a User fetched once and then cached in mUser.
 */
package com.dordezo.businessvpn.account.changeName;

import android.support.annotation.NonNull;

import com.dordezo.businessvpn.sdk.User;
import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;

import io.reactivex.Completable;

public class ChangeNameInteractor {
    private VpnConnection mVpnConnection;
    private VpnSdkManager mVpnSdkManager;
    private User mUser;

    public ChangeNameInteractor(@NonNull VpnConnection vpnConnection, @NonNull VpnSdkManager vpnSdkManager) {
        mVpnConnection = vpnConnection;
        mVpnSdkManager = vpnSdkManager;
    }

    public Completable changeName(@NonNull String firstName, @NonNull String secondName){
        return mVpnConnection.changeUserName(firstName, secondName);
    }

    /**
     * The presenter calls this only after the server call completes, so local state changes only
     * on success.
     */
    public void changeUserNames(@NonNull String firstName, @NonNull String secondName){
        User user = mVpnSdkManager.getUser();
        user.setFirstName(firstName);
        user.setLastName(secondName);

    }

    public String getFirstName() {
        // Lazily fetches the user on first access; getLastName shares the same cached instance.
        if (mUser == null){
            mUser = mVpnSdkManager.getUser();
        }

        return mUser.getFirstName();
    }

    public String getLastName() {
        if (mUser == null){
            mUser = mVpnSdkManager.getUser();
        }

        return mUser.getLastName();
    }
}
