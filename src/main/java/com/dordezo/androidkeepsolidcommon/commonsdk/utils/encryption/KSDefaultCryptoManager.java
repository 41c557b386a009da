/*
 * Implements EncryptionManager on top of AesCbcWithIntegrity, deriving keys from a seed and the
 * salt cached in a field. The constructor loads the salt from the SDK_SALT preference, the same
 * entry CryptoManager uses, or generates and stores one. Each encrypt or decrypt call repeats that
 * fallback if the field is empty. Failures are printed and the methods return an empty string.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.utils.encryption;

import android.text.TextUtils;
import android.util.Log;

import com.dordezo.androidkeepsolidcommon.commonsdk.utils.KSPreferencesManager;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;

public class KSDefaultCryptoManager implements EncryptionManager {
    private final static String LOG_TAG = "KSDefaultCryptoManager";

    /**
     * Salt text used by every key derivation in this instance; it is set by the constructor.
     */
    private String salt = null;

    /**
     * The constructor can throw NoSuchAlgorithmException because it generates a salt when none is
     * stored.
     */
    public KSDefaultCryptoManager() throws NoSuchAlgorithmException {
        KSPreferencesManager preferencesManager = KSPreferencesManager.getInstance();
        salt = preferencesManager.getPreference("SDK_SALT");
        if (TextUtils.isEmpty(salt)) {
            salt = AesCbcWithIntegrity.saltString(AesCbcWithIntegrity.generateSalt());
            preferencesManager.savePreference("SDK_SALT",  salt);
        }
    }

    public String decrypt(String data) {
        return decrypt(data, data);
    }

    public String decrypt(String seed, String data) {
        String result = "";
        try {

            KSPreferencesManager preferencesManager = KSPreferencesManager.getInstance();
            if (TextUtils.isEmpty(salt)) {
                salt = preferencesManager.getPreference("SDK_SALT");
                if (TextUtils.isEmpty(salt)) {
                    salt = AesCbcWithIntegrity.saltString(AesCbcWithIntegrity.generateSalt());
                    preferencesManager.savePreference("SDK_SALT",  salt);
                }
            }


            // Keys are derived on each call from the seed and the cached salt, so a given seed
            // gives the same keys while the stored salt is unchanged.
            AesCbcWithIntegrity.SecretKeys keys = AesCbcWithIntegrity.generateKeyFromPassword(seed, salt);

            result = AesCbcWithIntegrity.decryptString(new AesCbcWithIntegrity.CipherTextIvMac(data), keys);

        } catch (GeneralSecurityException | UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
            return result;
        }

        Log.v(LOG_TAG, "-------decrypt------------");
        return result;
    }

    public String encrypt(String data) {
        return encrypt(data, data);
    }

    public String encrypt(String seed, String data) {
        String result = "";
        try {
            KSPreferencesManager preferencesManager = KSPreferencesManager.getInstance();
            if (TextUtils.isEmpty(salt)) {
                salt = preferencesManager.getPreference("SDK_SALT");
                if (TextUtils.isEmpty(salt)) {
                    salt = AesCbcWithIntegrity.saltString(AesCbcWithIntegrity.generateSalt());
                    preferencesManager.savePreference("SDK_SALT", salt);
                }
            }

            AesCbcWithIntegrity.SecretKeys keys = AesCbcWithIntegrity.generateKeyFromPassword(seed, salt);
            // The returned string is the CipherTextIvMac text form that decrypt parses back.
            result = AesCbcWithIntegrity.encrypt(data, keys).toString();
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            e.printStackTrace();
            return result;
        }
        Log.v(LOG_TAG, "-------encrypt------------");
        return result;
    }
}
