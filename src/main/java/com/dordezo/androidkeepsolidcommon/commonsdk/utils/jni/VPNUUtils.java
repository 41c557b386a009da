package com.dordezo.androidkeepsolidcommon.commonsdk.utils.jni;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signing of the request parameters (the X-DordeZo-Authorization header).
 */
public class VPNUUtils {
    private static final String HMAC_SHA1 = "HmacSHA1";

    /**
     * @return HMAC-SHA1 of the UTF-8 bytes of data with the key, as lower-case hex
     */
    public static String getHMACSHA1String(String data, String key) {
        try {
            Mac mac = Mac.getInstance(HMAC_SHA1);
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), HMAC_SHA1));
            byte[] hash = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
