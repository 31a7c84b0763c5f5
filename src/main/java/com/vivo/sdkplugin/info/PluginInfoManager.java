/*
 * Holds a process-wide registry that maps a package name to a click URL and each click URL to its
 * PayParams; register fills it, and getInfoByPackage or getInfo read from it. init must run before
 * register, because register reads the stored context, and any init call after the first is
 * ignored. Only registrations whose package equals the host's own package name are stored. Writes
 * to infoMap hold that map's monitor, while packageMap and currentPackage are updated without a
 * lock.
 */
package com.vivo.sdkplugin.info;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

public class PluginInfoManager {
    private static PluginInfoManager instance;
    private Context context;
    /**
     * Maps a package name to a click URL; getInfoByPackage resolves through this map into infoMap.
     */
    private HashMap<String, String> packageMap = new HashMap<>();
    /**
     * Maps a click URL to its PayParams; register stores both the info and its optional parent
     * here, each keyed by its own click URL.
     */
    private HashMap<String, PayParams> infoMap = new HashMap<>();
    private String currentPackage;

    private PluginInfoManager() {
    }

    /**
     * Synchronised so that concurrent first calls still create a single instance.
     */
    public static synchronized PluginInfoManager getInstance() {
        if (instance == null) {
            instance = new PluginInfoManager();
        }

        return instance;
    }

    public PayParams getInfo(String parentId) {
        return this.infoMap.get(parentId);
    }

    public void setCurrentPackage(String pkg) {
        this.currentPackage = pkg;
    }

    public String getCurrentPackage() {
        return this.currentPackage;
    }

    public void init(Context context) {
        if (this.context != null) {
            return;
        }

        // Keeps the application context rather than the caller's, so the singleton does not hold a
        // shorter-lived context alive.
        this.context = context.getApplicationContext();
    }

    public void register(String pkg, PayParams info, PayParams infoParent) {
        String log = StringDecryptor.decryptString(new byte[]{}, 71)
                + pkg + StringDecoder.decodeString(new byte[]{}, 38) + this.context.getPackageName();
        LOG.i(StringDecryptor.decryptString(new byte[]{}, 1), log);
        // Only infos registered for the host package itself are kept
        if (this.context.getPackageName().equals(pkg)) {
            synchronized (this.infoMap) {
                this.infoMap.put(info.getClickUrl(), info);
                if (infoParent != null) {
                    // A parent whose click URL equals the child's overwrites the child, because
                    // both share one key space.
                    this.infoMap.put(infoParent.getClickUrl(), infoParent);
                }
            }
            // Registering a package again replaces its previous click URL, but the old infoMap
            // entry stays.
            this.packageMap.put(pkg, info.getClickUrl());
        }
    }

    public void unregister(String pkg, int type) {
        // Drops only the package-to-URL link; entries in infoMap stay reachable through getInfo by
        // click URL.
        this.packageMap.remove(pkg);
    }

    public PayParams getInfoByPackage(String packageName) {
        PayParams info = null;
        // A null or empty name, an empty registry, or a package with no stored URL all yield null.
        if (!TextUtils.isEmpty(packageName) && this.packageMap.size() > 0) {
            String key = this.packageMap.get(packageName);
            if (TextUtils.isEmpty(key)) {
                return null;
            }

            info = this.infoMap.get(key);
        }

        return info;
    }
}
