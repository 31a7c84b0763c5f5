/*
 * Static shortcuts that fetch the SettingsCache for a context and return its isEnabled and
 * getValue results.
 */
package app.identity.provider;

import android.content.Context;

public class ProviderFacade {
    public static boolean isSupported(Context context) {
        return SettingsCache.getInstance(context).isEnabled();
    }

    public static String getOaid(Context context) {
        return SettingsCache.getInstance(context).getValue();
    }
}
