/*
 * Stores each account's cookie string, keyed by account name, in one private preference file,
 * enciphered with AES-GCM under a random key that key() creates on first use and keeps in the same
 * file; the last account is recorded there too. encrypt and decrypt both fetch that key; the
 * stored value is Base64 of a 12-byte IV followed by the ciphertext and tag. Failures are logged
 * and reported as false or null, never thrown.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Keeps the login cookies of each account, enciphered (AES-GCM, app-private key), and the last account that logged in. */
public class CookieEncryptUtil {
    private static final String PREFS = "union_account_cookies";
    private static final String KEY_LAST = "last_account";
    private static final String KEY_SECRET = "cookie_key";

    private CookieEncryptUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static SecretKeySpec key(Context context) {
        SharedPreferences prefs = prefs(context);
        String stored = prefs.getString(KEY_SECRET, null);
        byte[] raw;
        // The first call makes a random 128-bit key and commits it synchronously, so every later
        // call reads the same key; if that entry is gone, a new key is made and earlier values no
        // longer decrypt.
        if (stored == null) {
            raw = new byte[16];
            new SecureRandom().nextBytes(raw);
            prefs.edit().putString(KEY_SECRET, Base64.encodeToString(raw, Base64.NO_WRAP)).commit();
        } else {
            raw = Base64.decode(stored, Base64.NO_WRAP);
        }
        return new SecretKeySpec(raw, "AES");
    }

    public static boolean encrypt(Context context, String account, String cookies) {
        if (context == null || TextUtils.isEmpty(account) || cookies == null) {
            return false;
        }
        try {
            // A fresh random 12-byte IV on every call; decrypt reads it back from the first 12
            // stored bytes.
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // 128 is the tag length in bits: doFinal appends a 16-byte tag, so a 10-byte cookie
            // string becomes 12 + 10 + 16 = 38 bytes before Base64.
            cipher.init(Cipher.ENCRYPT_MODE, key(context), new GCMParameterSpec(128, iv));
            byte[] data = cipher.doFinal(cookies.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + data.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(data, 0, out, iv.length, data.length);
            // Returns whether the synchronous commit reached storage.
            return prefs(context).edit().putString(account, Base64.encodeToString(out, Base64.NO_WRAP)).commit();
        } catch (Exception e) {
            LOG.e("CookieEncryptUtil", "encrypt failed", e);
            return false;
        }
    }

    public static String decrypt(Context context, String account) {
        if (context == null || TextUtils.isEmpty(account)) {
            return null;
        }
        String value = prefs(context).getString(account, null);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            byte[] in = Base64.decode(value, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Takes the IV from bytes 0 to 11 and deciphers the rest; a different key, an altered
            // value or input shorter than 12 bytes throws and ends as null.
            cipher.init(Cipher.DECRYPT_MODE, key(context), new GCMParameterSpec(128, in, 0, 12));
            return new String(cipher.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LOG.e("CookieEncryptUtil", "decrypt failed", e);
            return null;
        }
    }

    public static void updateLastAccount(Context context, String account) {
        if (context != null) {
            // apply writes in the background; a null account stores null, which removes the entry.
            prefs(context).edit().putString(KEY_LAST, account).apply();
        }
    }

    public static String getLastAccount(Context context) {
        return context == null ? null : prefs(context).getString(KEY_LAST, null);
    }
}
