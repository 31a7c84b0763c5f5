/*
 * Stores account tokens, the assist view position, a uid and a pay time in one private preference
 * file, behind a lazily created process-wide instance built from the application context. Writes
 * use apply, so later reads see the value at once. Missing tokens read as an empty string rather
 * than null.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/** Account tokens, the assist view position and pay times, kept in preferences. */
public class PayRecordStore {
    private static final String NAME = "union_pay_record";
    private static final String KEY_ASSIST_TOKEN = "assist_token";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_X = "assist_x";
    private static final String KEY_Y = "assist_y";
    private static final String KEY_UID = "uid";
    private static final String KEY_TIME = "pay_time";
    private static PayRecordStore instance;
    private final SharedPreferences prefs;

    private PayRecordStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PayRecordStore getInstance(Context context) {
        if (instance == null) {
            instance = new PayRecordStore(context);
        }
        return instance;
    }

    public String getAssistToken() {
        return prefs.getString(KEY_ASSIST_TOKEN, "");
    }

    public String getAccessToken() {
        return prefs.getString(KEY_ACCESS_TOKEN, "");
    }

    public int[] getPosition() {
        // Returns {x, y}, where each coordinate is -1 while not yet stored.
        return new int[]{prefs.getInt(KEY_X, -1), prefs.getInt(KEY_Y, -1)};
    }

    public void setPosition(int x, int y) {
        // Both coordinates go in one edit, so they are applied together.
        prefs.edit().putInt(KEY_X, x).putInt(KEY_Y, y).apply();
    }

    public void setUid(String uid) {
        prefs.edit().putString(KEY_UID, uid).apply();
    }

    public void remove(String key) {
        // A null key does nothing; any key of this file, such as "uid", can be removed.
        if (key != null) {
            prefs.edit().remove(key).apply();
        }
    }

    public void saveTimestamp(long time) {
        prefs.edit().putLong(KEY_TIME, time).apply();
    }
}
