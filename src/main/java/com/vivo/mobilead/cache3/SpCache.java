/*
 * Keeps one process-wide wrapper around a private SharedPreferences file, created lazily from the
 * SDK context by double-checked locking on the class. Every read and write goes through the field
 * set once in the constructor, so if the context is null at first use, every method stays a no-op
 * and reads return an empty string.
 */
package com.vivo.mobilead.cache3;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.mobilead.manager.SdkManager;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

/**
 * sp缓存类
 *
 */
public class SpCache {
    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built object.
     */
    private static volatile SpCache instance;
    private SharedPreferences prefs;

    private SpCache() {
        if(SdkManager.getInstance().getContext() != null) {
            // Only assignment of prefs.
            prefs = SdkManager.getInstance().getContext().getSharedPreferences(StringDecryptor.decode(new byte[]{}, 245), Context.MODE_PRIVATE);
        }
    }

    public static SpCache getInstance() {
        if (instance == null) {
            synchronized (SpCache.class) {
                if (instance == null) {
                    instance = new SpCache();
                }
            }
        }
        return instance;
    }

    public void putString2(String key, String value) {
        if(prefs == null) return;
        // commit writes synchronously on the calling thread; its boolean result is ignored.
        prefs.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        if(prefs == null) return "";
        return prefs.getString(key, "");
    }

    public void clearValue() {
        if (prefs == null) return;
        // Reads one key first and writes an empty string under a key only when that value is
        // non-empty, so a missing or empty value causes no write.
        String key = prefs.getString(StringDecoder.decode(new byte[]{}, 229), "");
        if (!TextUtils.isEmpty(key)) {
            prefs.edit().putString(StringDecoder.decode(new byte[]{}, 137), "").commit();
        }
    }
}
