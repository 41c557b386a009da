package com.dordezo.androidkeepsolidcommon.commonsdk.utils.encryption;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class KSAesCbcCryptoManager implements EncryptionManager {

    private static final String encryptionKey = "PBKDF2WithHmacSH";

    public String decrypt(String data) {
        try {
            return decrypt(data, encryptionKey);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String decrypt(final String encrypted, String key) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        byte[] bkey = new byte[16];

        byte[] bytes = key.getBytes("UTF-8");
        int loop = bytes.length;

        System.arraycopy(bytes, 0, bkey, 0, loop > bkey.length ? bkey.length : loop);

        SecretKeySpec secretKeySpec = new SecretKeySpec(bkey, "AES");

        byte[] vi = new byte[16];
        byte[] myIv = Base64.decode(encrypted, Base64.NO_WRAP );

        byte[] mainBlockbytes = new byte[myIv.length - vi.length];

        System.arraycopy(myIv, 0, vi, 0, vi.length);
        System.arraycopy(myIv, vi.length, mainBlockbytes, 0, mainBlockbytes.length);

        IvParameterSpec ivParameterSpec = new IvParameterSpec(vi);

        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
        byte[] bb = cipher.doFinal(mainBlockbytes);

        return new String(bb, "UTF-8");
    }

    public String encrypt(String data) {
        try {
            return encrypt(data, encryptionKey);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String encrypt(String light, String key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidParameterSpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        AlgorithmParameters parameters = cipher.getParameters();
        byte[] bb = cipher.doFinal(light.getBytes("UTF-8"));

        byte[] vi = parameters.getParameterSpec(IvParameterSpec.class).getIV();

        byte[] myIv = new byte[bb.length + vi.length];

        System.arraycopy(vi, 0, myIv, 0, vi.length );
        System.arraycopy(bb, 0, myIv, vi.length, bb.length);

        return Base64.encodeToString(myIv, Base64.NO_WRAP);
    }
}
