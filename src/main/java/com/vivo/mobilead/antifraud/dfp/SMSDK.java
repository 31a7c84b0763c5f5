/*
 * Turns a Base64 text back into plain text. It gives "" both for empty input and for any failure.
 */
package com.vivo.mobilead.antifraud.dfp;

import android.util.Base64;

import java.security.MessageDigest;

/** Decrypts an id stored in a file: AES with a key derived (SHA-256) from the file name. */
public class SMSDK {
    public static String xx6(String data, String key) {
        if (data == null || data.isEmpty()) {
            return "";
        }
        try {
            // A null key is hashed as the text "null". Only the first 16 digest bytes are kept,
            // which gives an AES-128 key.
            byte[] k = MessageDigest.getInstance("SHA-256").digest(String.valueOf(key).getBytes("UTF-8"));
            byte[] raw = new byte[16];
            System.arraycopy(k, 0, raw, 0, 16);
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(raw, "AES"));
            return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            // Bad Base64, a wrong key and bad padding all end here, so callers cannot tell them
            // apart from empty input.
            return "";
        }
    }
}
