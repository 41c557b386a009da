package com.dordezo.businessvpn.utils.encryption;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC crypto implementation. The AES key is derived from a fixed password and a salt
 * with PBKDF2; the random IV is prepended to the cipher text and the result is written out
 * as a base 64 encoded string.
 */
public class KSAesCbcCryptoManager {

    private static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String PBE_ALGORITHM = "PBKDF2WithHmacSHA1";
    private static final String RANDOM_ALGORITHM = "SHA1PRNG";
    private static final String HMAC_ALGORITHM = "HmacSHA128";
    private static final int PBE_ITERATION_COUNT = 10000;
    private static final int PBE_SALT_LENGTH_BITS = 128;
    private static final int AES_KEY_LENGTH_BITS = 128;
    private static final int HMAC_KEY_LENGTH_BITS = 128;
    private static final int IV_LENGTH_BYTES = 16;
    private static final int BASE64_FLAGS = Base64.NO_WRAP;

    private static final AtomicBoolean PRNG_FIXED = new AtomicBoolean(false);
    private static final String CIPHER = "AES";

    private static String sSalt;

    private static final String DEF_PASSWORD = "7a345zxGH6";


    /**
     * This method creates a random 128 byte salt, which can be used for key generation,
     * and returns a Base 64 encoded string version of it.
     *
     * @return the encoded salt, or null on failure
     */
    static public String createSalt() {
        try {
            byte[] salt = generateSalt();
            return saltString(salt);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }

    }


    /**
     * This method decrypts an incoming cypher text string, using the key derived
     * from the Salt provided. Returns an empty string when the salt is missing
     * or decryption fails.
     *
     * @param cipherText
     * @param saltText
     * @return the plain text
     */
    static public String decrypt(String cipherText, String saltText) {
        sSalt = saltText;
        String plainText = new String();
        try {

            if (sSalt != null && !sSalt.equals("")) {
                SecretKey secretKey = KSAesCbcCryptoManager.generateKeyFromPassword(DEF_PASSWORD, Base64.decode(sSalt, BASE64_FLAGS));
                plainText = KSAesCbcCryptoManager.decrypt(cipherText, secretKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
            plainText = "";
        }
        return plainText;
    }


    /**
     * This method decrypts an incoming cypher text string, using the key provided
     *
     * @param cipherText
     * @param key
     * @return the plain text
     */
    private static String decrypt(String cipherText, SecretKey key) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String result;

        //get the initialization vector out of the cipher text
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        byte[] iv = new byte[IV_LENGTH_BYTES];
        byte[] data = Base64.decode(cipherText, BASE64_FLAGS);
        byte[] ct = new byte[data.length - IV_LENGTH_BYTES];
        System.arraycopy(data, 0, iv, 0, IV_LENGTH_BYTES);
        System.arraycopy(data, IV_LENGTH_BYTES, ct, 0, ct.length);
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] plaintext = cipher.doFinal(ct);
        result = new String(plaintext, "UTF-8");
        return result;
    }


    /**
     * This method encrypts the incoming plain text string, using the key derived
     * from the Salt provided. A new salt is generated when none is given.
     *
     * @param plainText
     * @param saltText
     * @return the cipher text, or an empty string on failure
     */
    static public String encrypt(String plainText, String saltText) {
        sSalt = saltText;
        String cipherText = new String();

        try {
            if (sSalt == null || sSalt.equals("")) {
                byte[] salt = generateSalt();
                sSalt = saltString(salt);
            }
            SecretKey secretKey = KSAesCbcCryptoManager.generateKeyFromPassword(DEF_PASSWORD, Base64.decode(sSalt, BASE64_FLAGS));
            cipherText = KSAesCbcCryptoManager.encrypt(plainText, secretKey);
        } catch (Exception e) {
            e.printStackTrace();
            cipherText = "";
        }

        return cipherText;
    }


    /**
     * This method encrypts the incoming plain text string, using the key provided.
     * The IV is prepended to the cipher text.
     *
     * @param plaintext
     * @param key
     * @return the base 64 encoded IV and cipher text
     */
    private static String encrypt(String plaintext, SecretKey key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidParameterSpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String result = null;
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        AlgorithmParameters params = cipher.getParameters();
        byte[] ciphertext = cipher.doFinal(plaintext.getBytes("UTF-8"));
        byte[] iv = params.getParameterSpec(IvParameterSpec.class).getIV();
        byte[] data = new byte[iv.length + ciphertext.length];
        System.arraycopy(iv, 0, data, 0, iv.length);
        System.arraycopy(ciphertext, 0, data, iv.length, ciphertext.length);
        result = Base64.encodeToString(data, BASE64_FLAGS);
        return result;
    }


    /**
     * Applies PrngFixes once before random numbers or keys are generated.
     */
    private static void fixPrng() {
        if (!PRNG_FIXED.get()) {
            synchronized (PrngFixes.class) {
                if (!PRNG_FIXED.get()) {
                    PrngFixes.apply();
                    PRNG_FIXED.set(true);
                }
            }
        }
    }


    /**
     * This method generates a derived key from a password String and a Salt byte array.
     *
     * @param password
     * @param salt
     * @return the AES key
     */
    private static SecretKey generateKeyFromPassword(String password, byte[] salt) throws NoSuchAlgorithmException, InvalidKeySpecException {

        fixPrng();

        SecretKey key = null;
        SecretKey tempKey;
        PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt, PBE_ITERATION_COUNT, 256);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(PBE_ALGORITHM);
        tempKey = keyFactory.generateSecret(keySpec);
        byte[] keyBytes = tempKey.getEncoded();
        byte[] keyBytesFinal;
        keyBytesFinal = Arrays.copyOfRange(keyBytes, 0, (AES_KEY_LENGTH_BITS / 8));
        key = new SecretKeySpec(keyBytesFinal, CIPHER);

        return key;
    }


    /**
     * This method generates the salt for use by other methods.
     * This is generated randomly, using secure random algorithms, to
     * ensure protection from brute-force dictionary attacks
     *
     * @return the salt bytes
     */
    public static byte[] generateSalt() throws NoSuchAlgorithmException {

        return random(PBE_SALT_LENGTH_BITS);
    }


    /**
     * This method is a generic method to randomly generate a byte array that should
     * be used in cryptographic operations where randomization is of importance
     *
     * @param length The number of bytes to generate.
     * @return the random bytes
     */
    private static byte[] random(int length) throws NoSuchAlgorithmException {

        fixPrng();

        SecureRandom random = SecureRandom.getInstance(RANDOM_ALGORITHM);

        byte[] rslt = new byte[length];
        random.nextBytes(rslt);

        return rslt;
    }


    /**
     * This method converts a byte array into a BASE 64 encoded string.
     * This can be used when writing an array of bytes to text fields.
     *
     * @param byteArray
     * @return the encoded string
     */
    static public String saltString(byte[] byteArray) {
        return Base64.encodeToString(byteArray, BASE64_FLAGS);

    }

}
