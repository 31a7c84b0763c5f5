/*
 * Holds the analytics upload settings in static volatile fields, so any thread can change them and
 * every caller sees the newest values through the lazily created single instance. It also gzips
 * upload text and tells whether the device has a connected network.
 */
package app.config.store;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * The analytics upload's settings: where events are sent (a setting; runs and tests point it at a
 * server of their own, on loopback in tests), the backup address, how many cached events go in one upload.
 */
public class ConfigStore {

    /** Address the events are uploaded to ("" = none set: nothing is sent). */
    public static volatile String uploadUrl = "";
    /** Address used when an upload fails ("" = the upload address). */
    public static volatile String backupUrl = "";
    /** Cached events sent in one upload. */
    public static volatile int maxCacheSize = 50;
    /** Whether the upload server takes care of the device registration itself. */
    public static volatile boolean enabled;

    private static ConfigStore instance;

    public static synchronized ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    public String getChannel() {
        return uploadUrl;
    }

    public String getHostOrDefault() {
        // An empty backup address falls back to the upload address.
        return backupUrl.isEmpty() ? uploadUrl : backupUrl;
    }

    public int getMaxCacheSize() {
        return maxCacheSize;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public byte[] gzip(String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the gzip stream writes its trailer before the bytes are taken; reading them out
        // earlier would give a truncated stream.
        try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
            // The text is encoded as UTF-8 before compression.
            zip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    public boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
