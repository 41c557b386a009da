/*
 * Encrypts and decrypts strings with AesCbcWithIntegrity, deriving keys from a caller-supplied
 * seed and a salt stored under the SDK_SALT preference. encrypt creates and saves that salt the
 * first time it finds none. decrypt never creates one, so decryption can only succeed once a salt
 * exists. Both methods print crypto failures and return an empty string instead of throwing.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.utils.encryption;

import com.dordezo.androidkeepsolidcommon.commonsdk.utils.KSPreferencesManager;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.Log;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

public class CryptoManager {
    private static final String LOG_TAG = "CryptoManager";

    public static String decrypt(String seed, String data) {



        KSPreferencesManager preferencesManager = KSPreferencesManager.getInstance();

        String salt = preferencesManager.getPreference("SDK_SALT");

        // With no stored salt the key used for encryption cannot be derived again, so an empty
        // result is returned before any key derivation runs.
        if (salt.equals("")){
           return "";
        }

        try {
            AesCbcWithIntegrity.SecretKeys keys = AesCbcWithIntegrity.generateKeyFromPassword(seed, salt);

            // The input must be the CipherTextIvMac text form that encrypt returns; parse failures
            // reported as IllegalArgumentException are caught below.
            return AesCbcWithIntegrity.decryptString(new AesCbcWithIntegrity.CipherTextIvMac(data), keys);
        } catch (GeneralSecurityException | UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
            return "";
        }

    }

    public static String encrypt(String seed, String data) {

        try {
            KSPreferencesManager preferencesManager = KSPreferencesManager.getInstance();

            String salt = preferencesManager.getPreference("SDK_SALT");

            // The salt is saved before keys are derived, so later decrypt calls with the same seed
            // derive the same keys.
            if (salt.equals("")){
                salt = AesCbcWithIntegrity.saltString(AesCbcWithIntegrity.generateSalt());
                preferencesManager.savePreference("SDK_SALT", salt);
            }

            AesCbcWithIntegrity.SecretKeys keys = AesCbcWithIntegrity.generateKeyFromPassword(seed, salt);

            Log.v(LOG_TAG, "-------------------");

            return AesCbcWithIntegrity.encrypt(data, keys).toString();

        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }
}
