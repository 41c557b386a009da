package com.dordezo.androidkeepsolidcommon.commonsdk.utils.encryption;

/**
 * Encrypts the keys and values that KSPreferencesManager stores.
 */
public interface EncryptionManager {

    String encrypt(String data);

    String decrypt(String data);
}
