/*
 * Symmetric encryption helpers: encrypt turns a string into Base64 text and decrypt reverses it.
 * Both methods build the key from the raw bytes of the caller's key string through buildKey and
 * use the raw bytes of the iv string as the IvParameterSpec. The cipher transformation and the key
 * algorithm come from decoded constants. String-to-byte conversion uses the platform default
 * charset in both directions, so both sides must share it.
 */
package com.vivo.httpdns.util;

import android.util.Base64;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

/**
 * AES 加/解密
 *
 */
public class AesCrypto {
    
    private static final String PLACEHOLDER_A = null;
    private static final String PLACEHOLDER_B = null;


    public static final String PLACEHOLDER_C = null;
    public static final String PLACEHOLDER_D = null;
    public static final String PLACEHOLDER_E = null;


    /**
     * 解密
     * @param strToDecrypt 需要解密的字符串
     * @param iv 自定义iv
     * @param customizedKey 自定义key
     * @return 解密后的字符串
     */
    public static String decrypt(String strToDecrypt, String iv, String customizedKey) throws Exception {
        // Base64.DEFAULT accepts the line breaks that encrypt's DEFAULT encoding inserts, so
        // output from encrypt can be passed back here directly.
        byte[] encrypted = Base64.decode(strToDecrypt, Base64.DEFAULT);
        IvParameterSpec ivps = new IvParameterSpec(iv.getBytes());
        // The iv and key lengths must suit the cipher; otherwise cipher.init throws, and the
        // exception propagates to the caller.
        SecretKey secretKey = buildKey(customizedKey);
        Cipher cipher = Cipher.getInstance(StringDecryptor.decryptString(new byte[]{}, 228));
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivps);
        return new String(cipher.doFinal(encrypted));
    }

    /**
     * 加密
     * @param strToEncrypt 需要加密的字符串
     * @param iv 自定义iv
     * @param customizedKey 自定义key
     * @return 加密后的字符串
     */
    public static String encrypt(String strToEncrypt, String iv, String customizedKey) throws Exception {
        IvParameterSpec ivps = new IvParameterSpec(iv.getBytes());
        SecretKey secretKey = buildKey(customizedKey);
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 29));
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivps);
        byte[] encryptedBytes = cipher.doFinal(strToEncrypt.getBytes());
        // DEFAULT flags wrap the output with newlines, so callers comparing or embedding the text
        // must allow for them.
        return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
    }

    public static SecretKey buildKey(String customizedKey) throws NoSuchAlgorithmException {
        // The key bytes are used as is, with no hashing or padding, so the key string's byte
        // length must be one the algorithm accepts; that is only checked when a cipher is
        // initialised.
        return new SecretKeySpec(customizedKey.getBytes(), StringDecoder.decode(new byte[]{}, 149));
    }


}
