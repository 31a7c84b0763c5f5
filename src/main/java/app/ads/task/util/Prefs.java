/*
 * Wraps one MMKV key-value store behind static getters and setters, which look the store up by id
 * on each call. init must run first: on its first call it initializes MMKV unless a root directory
 * is already set, then runs a one-time migration of older data. It also calls
 * SessionTimer.shared().init().
 */
package app.ads.task.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public final class Prefs {
    private static final String mmkvId = new String(unscramble(new byte[]{}, 29));
    private static boolean initialized = false;

    private Prefs() {
    }

    public static void init(Context context) {
        // The guard limits MMKV setup and migration to the first call, but the SessionTimer init
        // below still runs on every call.
        if (!initialized) {
            // A root directory that is already set means MMKV was initialized elsewhere, so it is
            // not initialized a second time.
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }
            migrateLegacy(context);
        }
        SessionTimer.shared().init();
        initialized = true;
    }

    private static void migrateLegacy(Context context) {
        // Migration goes ahead only while the stored int is still 0 and the completion flag is
        // unset.
        if (getInt(StringDecryptor.decryptString(new byte[]{}, 69), 0) == 0 && !getBoolean(StringDecoder.decodeString(new byte[]{}, 94), false)) {
            // Depending on an int in the default MMKV instance, either a single int is copied
            // across or the whole named SharedPreferences file is imported.
            if (MMKV.defaultMMKV().getInt(StringDecryptor.decryptString(new byte[]{}, 58), 0) == 0) {
                int mmkvValue = MMKV.defaultMMKV().getInt(StringDecryptor.decryptString(new byte[]{}, 134), 0);
                putInt(StringDecoder.decodeString(new byte[]{}, 43), mmkvValue);
            } else {
                SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecoder.decodeString(new byte[]{}, 118), 0);
                getMMKV().importFromSharedPreferences(sharedPreferences);
            }
            // Setting the flag afterwards stops later first-time inits from repeating the
            // migration.
            putBoolean(StringDecoder.decodeString(new byte[]{}, 123), true);
        }
    }

    public static void clear() {
        // Removes every key in this store, the migration flag included, so init in a new process
        // can migrate again.
        getMMKV().clearAll();
    }

    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getMMKV().getBoolean(key, defValue);
    }

    public static float getFloat(String key, float defValue) {
        return getMMKV().getFloat(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getMMKV().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return getMMKV().getLong(key, defValue);
    }

    public static MMKV getMMKV() {
        // The same id and mode are passed each time, so every accessor reads and writes one shared
        // store.
        return MMKV.mmkvWithID(mmkvId, 2);
    }

    public static String getString(String key, String defValue) {
        return getMMKV().getString(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }

    public static void putFloat(String key, float value) {
        getMMKV().putFloat(key, value);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    public static void remove(String key) {
        getMMKV().remove(key);
    }

    // Undoes the chained XOR: each byte is XORed with its predecessor, the first with the key.
    private static byte[] unscramble(byte[] data, Integer key) {
        if (data.length == 0) {
            return data; // the hidden bytes are empty here: nothing to undo
        }
        // Walking backwards means each byte is XORed with its neighbour's value before that
        // neighbour is unscrambled. Example: {5, 6} with key 3 becomes {5, 3}, then {6, 3}.
        for (int n = data.length - 1; n > 0; n--) {
            data[n] = (byte) (data[n] ^ data[n - 1]);
        }
        data[0] = (byte) (data[0] ^ key.intValue());
        return data;
    }
}
