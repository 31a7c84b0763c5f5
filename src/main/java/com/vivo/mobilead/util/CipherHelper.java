/*
 * Encrypts strings with AES/CBC/PKCS5Padding and encodes the result as URL-safe Base64 without
 * line breaks, so it can go straight into URLs. generateKey draws a 16-byte key from one shared
 * SecureRandom, and encryptParams runs encrypt on each map value with the same key.
 */
package com.vivo.mobilead.util;

import android.util.Base64;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES encryption of request URLs and parameters with a fresh 16-byte key. */
public class CipherHelper {
    private static volatile CipherHelper instance;
    private final SecureRandom random = new SecureRandom();

    public static CipherHelper getInstance() {
        if (instance == null) {
            synchronized (CipherHelper.class) {
                if (instance == null) {
                    instance = new CipherHelper();
                }
            }
        }
        return instance;
    }

    public byte[] generateKey() {
        byte[] key = new byte[16];
        random.nextBytes(key);
        return key;
    }

    public String encrypt(String plain, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Both the key spec and the IV take the key bytes, so the key must be exactly 16 bytes,
        // the IV length AES-CBC requires.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        byte[] out = cipher.doFinal(plain.getBytes("UTF-8"));
        // Padding fills whole 16-byte blocks: a 20-byte input becomes 32 bytes, which encodes to
        // 44 characters.
        return Base64.encodeToString(out, Base64.NO_WRAP | Base64.URL_SAFE);
    }

    public Map<String, String> encryptParams(Map<String, String> params, byte[] key) throws Exception {
        Map<String, String> result = new HashMap<>();
        if (params == null) {
            return result;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Entries with a null value are left out, not copied as null; a null map gives an
            // empty one.
            if (entry.getValue() != null) {
                // A failure here throws out of the method, so no partly filled map is returned.
                result.put(entry.getKey(), encrypt(entry.getValue(), key));
            }
        }
        return result;
    }
}
