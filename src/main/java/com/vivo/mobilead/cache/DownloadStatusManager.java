/*
 * Routes package-installed broadcasts to the listener registered under that package name.
 * registerReceiver() installs one receiver for added packages, and addListener() and
 * removeListener() change the concurrent map it reads. removePackage() unregisters the receiver
 * once the map is empty and clears the field, so a later registerReceiver() can install a fresh
 * one. registerReceiver() does nothing until SdkManager.init() has stored a context.
 */
package com.vivo.mobilead.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.vivo.mobilead.manager.SdkManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Hands package-added broadcasts to the download waiting for that package. */
public class DownloadStatusManager {
    private static final DownloadStatusManager INSTANCE = new DownloadStatusManager();
    /**
     * Keyed by package name; a second listener for the same package replaces the first. It is
     * concurrent because the receiver reads it on the main thread while entries are added and
     * removed from other threads.
     */
    private final Map<String, StatusListener> listeners = new ConcurrentHashMap<>();
    private BroadcastReceiver receiver;

    public static DownloadStatusManager getInstance() {
        return INSTANCE;
    }

    public interface StatusListener {
        void onReceive(Context context, Intent intent);
    }

    public synchronized void registerReceiver() {
        Context context = SdkManager.getInstance().getContext();
        // Later calls keep the existing receiver, so one receiver serves every listener.
        if (receiver != null || context == null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // For the data "package:com.example.app" the scheme-specific part is
                // "com.example.app", which is the key addListener() expects.
                String pkg = intent == null || intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
                StatusListener listener = pkg == null ? null : listeners.get(pkg);
                if (listener != null) {
                    listener.onReceive(ctx, intent);
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        context.registerReceiver(receiver, filter);
    }

    public void addListener(String key, StatusListener listener) {
        if (key != null && listener != null) {
            listeners.put(key, listener);
        }
    }

    public void removeListener(String key) {
        if (key != null) {
            listeners.remove(key);
        }
    }

    /** Forgets the package and stops listening when no download waits any more. */
    public synchronized void removePackage(String key) {
        removeListener(key);
        Context context = SdkManager.getInstance().getContext();
        // The receiver is unregistered only when no listener is left. An exception, such as one
        // from unregistering a receiver the system no longer knows, is ignored, and the field is
        // still cleared.
        if (listeners.isEmpty() && receiver != null && context != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception ignored) {
            }
            receiver = null;
        }
    }
}
