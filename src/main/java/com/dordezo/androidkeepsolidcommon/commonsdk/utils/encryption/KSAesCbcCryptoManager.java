/*
 * Implements EncryptionManager with plain AES/CBC/PKCS5Padding and a Base64 format without line
 * wraps: a 16-byte IV followed by the ciphertext. encrypt lets the cipher pick a random IV and
 * prepends it, and decrypt splits that IV off again. The one-argument methods use the fixed
 * encryptionKey and turn any exception into an empty string, while the two-argument forms throw.
 */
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

    /**
     * Its UTF-8 form is 16 bytes, an AES-128 key length, so encrypt accepts it as is and decrypt
     * uses it without truncation or padding.
     */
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

        // The key is fitted to 16 bytes: longer keys are cut, shorter ones are zero-padded. For
        // example, a 10-byte key gives 10 key bytes followed by 6 zero bytes.
        byte[] bkey = new byte[16];

        byte[] bytes = key.getBytes("UTF-8");
        int keyLength = bytes.length;

        System.arraycopy(bytes, 0, bkey, 0, keyLength > bkey.length ? bkey.length : keyLength);

        SecretKeySpec secretKeySpec = new SecretKeySpec(bkey, "AES");

        byte[] iv = new byte[16];
        byte[] ivAndCipherText = Base64.decode(encrypted, Base64.NO_WRAP );

        // Input that decodes to fewer than 16 bytes gives a negative length here and throws
        // NegativeArraySizeException, which only the one-argument decrypt catches.
        byte[] mainBlockbytes = new byte[ivAndCipherText.length - iv.length];

        System.arraycopy(ivAndCipherText, 0, iv, 0, iv.length);
        System.arraycopy(ivAndCipherText, iv.length, mainBlockbytes, 0, mainBlockbytes.length);

        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
        byte[] plainBytes = cipher.doFinal(mainBlockbytes);

        return new String(plainBytes, "UTF-8");
    }

    public String encrypt(String data) {
        try {
            return encrypt(data, encryptionKey);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String encrypt(String plainText, String key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidParameterSpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Unlike decrypt, this does not resize the key bytes, so init throws InvalidKeyException
        // unless they are 16, 24 or 32 bytes long.
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        // No IV is passed to init, so the provider generates one; it is read back from these
        // parameters so it can be stored in front of the ciphertext.
        AlgorithmParameters parameters = cipher.getParameters();
        byte[] cipherText = cipher.doFinal(plainText.getBytes("UTF-8"));

        byte[] iv = parameters.getParameterSpec(IvParameterSpec.class).getIV();

        // The layout is IV then ciphertext. For example, a 5-byte plaintext pads to one 16-byte
        // block, giving 32 bytes before Base64.
        byte[] ivAndCipherText = new byte[cipherText.length + iv.length];

        System.arraycopy(iv, 0, ivAndCipherText, 0, iv.length );
        System.arraycopy(cipherText, 0, ivAndCipherText, iv.length, cipherText.length);

        return Base64.encodeToString(ivAndCipherText, Base64.NO_WRAP);
    }
}
