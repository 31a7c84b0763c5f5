/*
 * Static entry of the device-id module. init stores the application context in three holders and
 * keeps the options, then prepares DeviceIdStore with the app id and channel. requestDeviceId
 * hands off to DeviceIdManager, which delivers results to the given callback. A separate static
 * server-id callback is only stored and returned here.
 */
package com.vivo.mobilead.antifraud;

import android.content.Context;

import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdStore;
import com.vivo.mobilead.antifraud.report.AppContextHolder;
import com.vivo.mobilead.antifraud.report.ContextHolder;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Entry of the anti-fraud id SDK: its options and the callback that receives the server id. */
public class VivoAntiFraud {
    /**
     * Public and volatile so other threads see the latest options set by init; it stays null until
     * init runs.
     */
    public static volatile VivoOption option;
    private static volatile IDeviceIdCallback serverIdCallback;

    /** Sets the app context and options and prepares the local id store. */
    public static synchronized void init(Context context, VivoOption vivoOption) {
        // A null context leaves the holders unchanged, but the options are still replaced.
        if (context != null) {
            // Falls back to the given context when it has no application context.
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            AppContextHolder.context = app;
            AppContextHolder.appContext = app;
            ContextHolder.context = app;
        }
        // init is synchronized, so concurrent calls cannot mix one call's context with another's
        // options; a null option clears option and leaves the store untouched.
        option = vivoOption;
        if (vivoOption != null) {
            DeviceIdStore.getInstance().init(vivoOption.getAppId(), vivoOption.getChannel());
        }
    }

    /** Asks the anti-fraud server for the device id (or gives the stored one). */
    public static void requestDeviceId(IDeviceIdCallback callback, boolean needRefresh) {
        // needRefresh is passed on unchanged.
        DeviceIdManager.getInstance().requestDeviceId(callback, needRefresh);
    }

    public static IDeviceIdCallback getServerIdCallback() {
        return serverIdCallback;
    }

    public static void setServerIdCallback(IDeviceIdCallback callback) {
        serverIdCallback = callback;
    }

    /** Receives the device id (with its prefix) or an error state (-1 state, -2 request, -3 response). */
    public interface IDeviceIdCallback {
        void onSuccess(String deviceId);

        void onError(int code);
    }

    /** Options of the SDK. */
    public static class VivoOption {
        private final String appId;
        private final String channel;
        private final String sdkVersion;
        private final boolean testMode;
        private final boolean reportEnabled;
        private final Set<String> blockList;

        public VivoOption(String appId, String channel, String sdkVersion, boolean testMode, boolean reportEnabled,
                          Set<String> blockList) {
            // Null strings become empty strings, so these getters never return null.
            this.appId = appId == null ? "" : appId;
            this.channel = channel == null ? "" : channel;
            this.sdkVersion = sdkVersion == null ? "" : sdkVersion;
            this.testMode = testMode;
            this.reportEnabled = reportEnabled;
            // The caller's set is copied, so later changes to it do not show here; getBlockList
            // returns this internal set itself, which is an immutable empty set when null was
            // passed.
            this.blockList = blockList == null ? Collections.<String>emptySet() : new HashSet<>(blockList);
        }

        public String getAppId() {
            return appId;
        }

        public String getChannel() {
            return channel;
        }

        public String getSdkVersion() {
            return sdkVersion;
        }

        public boolean isTestMode() {
            return testMode;
        }

        public boolean isReportEnabled() {
            return reportEnabled;
        }

        public Set<String> getBlockList() {
            return blockList;
        }
    }
}
