/*
 * A lazily created singleton that asks ProviderReader for provider 0, keyed by the package name,
 * while it is constructed. enabled records whether that first read gave a non-empty value and
 * never changes afterwards. getValue reads again only while the cache is null and enabled.
 * requestValue replaces the cache with any non-null result and only logs failures.
 */
package app.identity.provider;

import android.content.Context;
import android.text.TextUtils;

import app.ads.task.util.Logger;

/**
 * Caches the identifier read from the system settings provider (see {@link ProviderReader}).
 * Provider 0 is the device-wide value; a value that changes is read again through
 * {@link ChangeObserver#onChange(boolean)} -> {@link #requestValue(int, String)}.
 */
public class SettingsCache {
    private static final String TAG = "SettingsCache";
    private static volatile SettingsCache instance;

    private final Context context;
    private final ProviderReader reader;
    private volatile String value;
    private boolean enabled;

    private SettingsCache(Context context) {
        this.context = context;
        this.reader = new ProviderReader(context);
        // Runs in the constructor, so the first getInstance call does the provider read on the
        // calling thread.
        requestValue(0, context.getPackageName());
        this.enabled = !TextUtils.isEmpty(value);
    }

    public static SettingsCache getInstance(Context context) {
        if (instance == null) {
            synchronized (SettingsCache.class) {
                if (instance == null) {
                    Context app = context.getApplicationContext();
                    // The application context is kept so that the singleton does not hold on to an
                    // activity.
                    instance = new SettingsCache(app == null ? context : app);
                }
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getValue() {
        if (value == null && enabled) {
            requestValue(0, context.getPackageName());
        }
        return value;
    }

    /**
     * id and key go to ProviderReader.queryProvider unchanged, and the cache keeps only the latest
     * result, whichever id produced it.
     */
    public void requestValue(int id, String key) {
        try {
            String result = reader.queryProvider(id, key);
            // A null result keeps the previous value, so a failed read never clears the cache.
            if (result != null) {
                value = result;
            }
        } catch (Exception e) {
            // no such provider on this device
            Logger.debug(TAG, "provider " + id + " not readable: " + e);
        }
    }
}
