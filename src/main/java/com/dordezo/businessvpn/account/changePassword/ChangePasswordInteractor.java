/*
 * Carries out the two account operations of the change-password flow. changePassword asks the VPN
 * connection to change the password for the login currently held by VpnSdkManager, and it returns
 * that Completable directly. saveNewPassword stores the new password locally in encrypted form;
 * the presenter calls it only after the server change completes.
 */
package com.dordezo.businessvpn.account.changePassword;

import android.support.annotation.NonNull;

import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.encryption.KSAesCbcCryptoManager;
import com.dordezo.businessvpn.utils.storage.Storage;

import io.reactivex.Completable;

public class ChangePasswordInteractor {
    private VpnConnection mVpnConnection;
    private VpnSdkManager mVpnSdkManager;
    private Storage mStorage;

    public ChangePasswordInteractor(@NonNull VpnConnection vpnConnection,
                                    @NonNull VpnSdkManager vpnSdkManager,
                                    @NonNull Storage storage) {
        mVpnConnection = vpnConnection;
        mStorage = storage;
        mVpnSdkManager = vpnSdkManager;
    }

    public Completable changePassword(String oldPassword, String password) {
        return mVpnConnection.changeUserPassword(mVpnSdkManager.getLogin(), oldPassword, password);
    }

    /**
     * Reads the salt stored under SDK_SALT and writes that same value back. It then encrypts the
     * password with that salt through KSAesCbcCryptoManager and stores the result under
     * USER_PASSWORD_CONST, replacing any earlier value.
     */
    public void saveNewPassword(String password) {
        String salt = mStorage.getString("SDK_SALT");
        mStorage.putString("SDK_SALT", salt);
        String hashedPassword = KSAesCbcCryptoManager.encrypt(password, salt);
        mStorage.putString("USER_PASSWORD_CONST", hashedPassword);
    }
}
