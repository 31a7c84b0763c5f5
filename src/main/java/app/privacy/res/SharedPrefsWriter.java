/*
 * Writes single long or boolean entries into the private "privacy_prefs" file. Both writers skip
 * null keys and use apply, which updates the in-memory copy at once and writes to disk in the
 * background.
 */
package app.privacy.res;

import android.content.Context;
import android.content.SharedPreferences;

/** Writes one value into the privacy preferences file. A null key writes nothing. */
public class SharedPrefsWriter {
    /** Preferences file the privacy dialogs write to. */
    public static final String FILE_NAME = "privacy_prefs";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putPreference(Context context, String key, long value) {
        if (key == null) {
            return;
        }
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static void putPreference(Context context, String key, boolean value) {
        if (key == null) {
            return;
        }
        getPreferences(context).edit().putBoolean(key, value).apply();
    }
}
