/*
 * Obtains a server-issued device ID and hands out a prefixed device ID string built from the best
 * source available. A lazily created singleton holds one shared DeviceIdRequest that uses the
 * manager itself as both device-info and app-id provider. refresh starts a polling task that
 * reposts itself once a second up to the configured retry count, then starts a DeviceIdRequestTask
 * to post the identity payload. The shared response callback checks the result code, stores the
 * returned ID through handleResponse, and maps failures to error statuses for VivoAntiFraud's
 * server-ID callback. getDeviceId falls back from the cached response to the stored, default and
 * freshly read identity values, and finally to an encoded error report.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.device.DeviceState;
import com.vivo.mobilead.antifraud.net.HttpSender;
import com.vivo.mobilead.antifraud.report.AntiFraudConfig;
import com.vivo.mobilead.antifraud.report.AppContextHolder;
import com.vivo.mobilead.antifraud.report.ConfigRegistry;
import com.vivo.mobilead.antifraud.report.ConfigStore;
import com.vivo.mobilead.antifraud.report.AntiFraudReporter;
import com.vivo.mobilead.antifraud.thread.DelayedTask;
import com.vivo.mobilead.antifraud.thread.ThreadManager;
import com.vivo.mobilead.antifraud.util.Base64Util;
import com.vivo.mobilead.antifraud.util.StringUtils;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

import org.json.JSONObject;

public class DeviceIdManager implements DeviceInfoProvider, AppIdProvider {
    private static final String EMPTY_VALUE = null;
    private static final int ERROR_STATE = -1;
    private static final int ERROR_REQUEST = -2;
    private static final int ERROR_RESPONSE = -3;
    private static int ERROR_UNKNOWN = -4;

    /**
     * Counts the poll task's reposts. It is reset to 0 once the task moves on to sending, so the
     * next refresh gets a full wait budget.
     */
    private AtomicInteger pollAttempts = new AtomicInteger(0);
    private DeviceIdManager.DeviceIdRequest request;
    private DelayedTask pollTask;
    private HttpSender.ResponseCallback serverCallback;

    private DeviceIdManager() {
        final DeviceIdManager manager = this;
        // Poll task started by refresh. It either reposts itself after 1000 ms or sends the shared
        // request.
        this.pollTask = new DelayedTask(true, 1) {
            @Override
            public final void run() {
                try {
                    AntiFraudConfig config = ConfigRegistry.getInstance().getConfig();
                    // With no config, or a retry count of zero, the task skips the wait and sends
                    // at once.
                    if (config != null && config.getRetryCount() > 0) {
                        // The counter only grows when the device is not restricted, because of the
                        // short circuit. With retryCount 3, passes 1 to 3 repost after 1000 ms and
                        // the fourth falls through to send, about three seconds after refresh. A
                        // restricted device sends on the first pass.
                        if (!DeviceState.isRestricted() && DeviceIdManager.getPollAttempts(manager).incrementAndGet() <= config.getRetryCount()) {
                            ThreadManager.getInstance().postDelayed(this, 1, 1000L, false);
                            return;
                        }
                    }

                    // Reset before sending so that a later refresh starts counting from zero
                    // again.
                    DeviceIdManager.getPollAttempts(manager).set(0);
                    DeviceIdManager.DeviceIdRequest request = DeviceIdManager.getRequest(manager);
                    boolean needRefresh = request.needRefresh;
                    if (VivoAntiFraud.option.isReportEnabled()) {
                        // The task receives the one shared request object, so values it writes
                        // into that request replace those of any earlier send.
                        new DeviceIdRequestTask(request, needRefresh, request.priority, false, 0L, false).start();
                    }
                } catch (Exception e) {
                }
            }
        };
        // Shared callback for every device-ID post. Success is accepted only for result code 1100
        // with a usable payload.
        this.serverCallback = new HttpSender.ResponseCallback<Object>(true, 2) {
            @Override
            public final void onSuccess(String response) {
                try {
                    JSONObject responseJSON = new JSONObject(response);
                    int code = responseJSON.getInt(StringDecryptor.decryptString(new byte[]{}, 164));
                    // Any other code goes through onFailure with that code. For example, code 2
                    // ends up as status -2 if the base handler treats it as final.
                    if (code != 1100) {
                        onFailure("", code);
                        return;
                    }
                    // A cancelled request reports -3 and never stores the ID, even if the server
                    // returned one.
                    if (this.state.cancelled) {
                        VivoAntiFraud.getServerIdCallback().onError(-3);
                        return;
                    }
                    // handleResponse returns false when the payload or ID is missing. onFailure
                    // then gets 1100, which falls to the default branch and becomes status -3.
                    if (!manager.handleResponse(responseJSON)) {
                        onFailure("", code);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public final boolean onFailure(String response, int code) {
                // On code 1902 with retries left, the body is rebuilt from a fresh identity read
                // before the base handler runs, so a retry sends current data. With maxRetry 3,
                // this happens only at retryCount 0 and 1.
                if (code == 1902) {
                    HttpSender.RequestState state = this.state;
                    if (state.retryCount + 1 < state.maxRetry) {
                        int testMode = VivoAntiFraud.option.isTestMode() ? 1 : 0;
                        String identity = IdentityReader.getInstance().readIdentity(testMode);
                        this.state.body = identity.getBytes();
                    }
                }

                // Only when the base handler returns true is the failure reported with its body
                // and URL, and turned into a status for the server-ID callback.
                boolean result = super.onFailure(response, code);
                if (result) {
                    AntiFraudReporter.getInstance().reportResponse(new String(this.state.body), this.state.url);
                    int status;
                    // Codes 0 and 1 map to -1, codes 2 and 3 map to -2, and every other code, such
                    // as 1100 or 1902, maps to -3.
                    switch (code) {
                        case 0:
                        case 1:
                            status = -1;
                            break;
                        case 2:
                        case 3:
                            status = -2;
                            break;
                        default:
                            status = -3;
                            break;
                    }

                    if (VivoAntiFraud.getServerIdCallback() != null) {
                        VivoAntiFraud.getServerIdCallback().onError(status);
                    }
                }

                return result;
            }
        };
        // The shared request is built with true and priority 1. The DeviceIdRequest constructor
        // also forces these values regardless of its arguments.
        this.request = new DeviceIdManager.DeviceIdRequest(this, this, true, 1, this.serverCallback, "");
    }

    /**
     * Lets InstanceHolder reach the private constructor.
     */
    public DeviceIdManager(byte b) {
        this();
    }

    /**
     * The holder's class initialisation creates the single instance on the first call.
     */
    public static DeviceIdManager getInstance() {
        return InstanceHolder.getInstance();
    }

    // Returns the second part as is when it already carries its prefix, otherwise joins both parts behind a prefix
    public static String composeValue(String head, String tail, boolean primaryPrefix) {
        // An empty tail yields null. An empty head is replaced by a fixed decoded value before
        // joining.
        if (TextUtils.isEmpty(tail)) {
            return null;
        }
        if (TextUtils.isEmpty(head)) {
            head = StringDecryptor.decryptString(new byte[]{}, 77);
        }
        if (tail.startsWith(StringDecoder.decodeString(new byte[]{}, 173))) {
            return tail;
        }
        StringBuilder builder;
        // A head that already has its own marker is appended with no prefix. Otherwise a head
        // equal to the tail is swapped for a fixed value, and the flag picks one of two decoded
        // prefixes.
        if (head.startsWith(StringDecoder.decodeString(new byte[]{}, 201))) {
            builder = new StringBuilder();
        } else {
            if (head.equals(tail)) {
                head = StringDecryptor.decryptString(new byte[]{}, 253);
            }
            builder = primaryPrefix
                    ? new StringBuilder(StringDecryptor.decryptString(new byte[]{}, 250))
                    : new StringBuilder(StringDecryptor.decryptString(new byte[]{}, 158));
        }
        return builder.append(head).append(tail).toString();
    }

    /**
     * Static accessor used by the anonymous poll task to reach the counter.
     */
    public static AtomicInteger getPollAttempts(DeviceIdManager manager) {
        return manager.pollAttempts;
    }

    public static DeviceIdManager.DeviceIdRequest getRequest(DeviceIdManager manager) {
        return manager.request;
    }

    private static void applyConfig(JSONObject json) {
        int primaryValue = json.optInt(StringDecryptor.decryptString(new byte[]{}, 130), -1);
        int secondaryValue = json.optInt(StringDecoder.decodeString(new byte[]{}, 199), -1);
        if (primaryValue >= 0 && secondaryValue >= 0) {
            ConfigStore.getInstance().update(secondaryValue, primaryValue);
        }
    }

    /**
     * Each call starts a new plain thread rather than using ThreadManager.
     */
    public final void requestDeviceId(VivoAntiFraud.IDeviceIdCallback callback, boolean needRefresh) {
        new Thread(new DeviceIdRunnable(this, needRefresh, callback)).start();
    }

    public final boolean handleResponse(JSONObject responseJSON) {
        JSONObject payload;
        String serverId;
        int primaryValue;
        int secondaryValue;
        try {
            // Throws if the payload object is absent, which the catch turns into false.
            payload = responseJSON.getJSONObject(StringUtils.decode(StringDecoder.decodeString(new byte[]{}, 139)));
            serverId = payload.optString(StringUtils.decode(StringDecoder.decodeString(new byte[]{}, 53)));
            primaryValue = payload.optInt(StringDecryptor.decryptString(new byte[]{}, 98), -1);
            secondaryValue = payload.optInt(StringDecoder.decodeString(new byte[]{}, 244), -1);
            // Config values are written to ConfigStore before the ID check, so they apply even
            // when no ID comes back. Missing keys default to -1 and skip the update, and the
            // arguments go in secondary-then-primary order.
            if (primaryValue >= 0 && secondaryValue >= 0) {
                ConfigStore.getInstance().update(secondaryValue, primaryValue);
            }

            if (TextUtils.isEmpty(serverId)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        try {
            // The ID is persisted first. It is cached in AppContextHolder only when a server-ID
            // callback is registered.
            DeviceIdStore.getInstance().saveValue(serverId);
            if (VivoAntiFraud.getServerIdCallback() != null) {
                AppContextHolder.cachedResponse = serverId;
                VivoAntiFraud.getServerIdCallback().onSuccess(StringDecoder.decodeString(new byte[]{}, 136) + serverId);
            }

            // ThreadManager.quitAll is called only after a usable ID has been stored.
            ThreadManager.quitAll();
            return true;
        } catch (Exception e) {
            // Returns true even when saving or notifying throws, so onSuccess never reports those
            // errors as a failure.
            return true;
        }
    }

    /**
     * Synchronized so that concurrent callers see a single fill of the cached response.
     */
    public final synchronized String getDeviceId() {
        if (!TextUtils.isEmpty(AppContextHolder.cachedResponse)) {
            return StringDecoder.decodeString(new byte[]{}, 211) + AppContextHolder.cachedResponse;
        }
        String storedId = DeviceIdStore.getInstance().getPackageValue();
        if (!TextUtils.isEmpty(storedId)) {
            // A stored value is copied into the cache, so later calls return through the first
            // branch.
            AppContextHolder.cachedResponse = storedId;
            return StringDecoder.decodeString(new byte[]{}, 191) + AppContextHolder.cachedResponse;
        }
        // The default ID is returned without caching, so it is read again on each call until a
        // real ID is stored.
        String defaultId = IdentityReader.getInstance().getDefaultId();
        if (!TextUtils.isEmpty(defaultId)) {
            return StringDecoder.decodeString(new byte[]{}, 104) + defaultId;
        }
        VivoAntiFraud.VivoOption option = VivoAntiFraud.option;
        // With no option set, an encoded error report is returned. If building that report throws,
        // the message and exception text are Base64-encoded instead.
        if (option == null) {
            String message = StringUtils.decode(StringDecoder.decodeString(new byte[]{}, 57));
            try {
                return StringDecoder.decodeString(new byte[]{}, 140)
                        + Base64Util.encode(AntiFraudReporter.getInstance().buildErrorReport(new IllegalAccessException(message)).getBytes());
            } catch (Exception e) {
                return StringDecoder.decodeString(new byte[]{}, 254)
                        + Base64.encodeToString((message + StringDecryptor.decryptString(new byte[]{}, 9) + e).getBytes(), 0);
            }
        }
        // Test mode sets flag bit 1. getDeviceInfo adds bit 2 on top of this.
        String identity = IdentityReader.getInstance().readIdentity(option.isTestMode() ? 1 : 0);
        if (!TextUtils.isEmpty(identity)) {
            try {
                return StringDecoder.decodeString(new byte[]{}, 162) + Base64Util.encode(identity.getBytes());
            } catch (Exception encodeError) {
                // The identity could not be encoded, so the encoding error is reported instead. If
                // that also fails, the report error's text is Base64-encoded.
                try {
                    return StringDecryptor.decryptString(new byte[]{}, 155)
                            + Base64Util.encode(AntiFraudReporter.getInstance().buildErrorReport(encodeError).getBytes());
                } catch (Exception reportError) {
                    return StringDecryptor.decryptString(new byte[]{}, 101)
                            + Base64.encodeToString(reportError.toString().getBytes(), 0);
                }
            }
        }
        // Reached only when the identity read is empty. The caller still gets a prefixed, encoded
        // error report rather than null.
        try {
            return StringDecoder.decodeString(new byte[]{}, 234)
                    + Base64Util.encode(AntiFraudReporter.getInstance().buildErrorReport(new IllegalStateException()).getBytes());
        } catch (IOException e) {
            return StringDecoder.decodeString(new byte[]{}, 231) + Base64.encodeToString(e.toString().getBytes(), 0);
        }
    }

    @Override
    public String getDeviceInfo() {
        AntiFraudConfig config = ConfigRegistry.getInstance().getConfig();
        // The flag is 1 when the config is missing or disabled. For example, test mode with no
        // config gives readIdentity(1 | 2) = 3.
        int disabledFlag = config != null && !config.isDisabled() ? 0 : 1;

        return IdentityReader.getInstance().readIdentity((VivoAntiFraud.option.isTestMode() ? 1 : 0) | (disabledFlag != 0 ? 2 : 0));
    }

    /**
     * Only starts the poll task. When the request actually goes out depends on the retry count and
     * the restricted state.
     */
    public final void refresh() {
        this.pollTask.start();
    }

    @Override
    public String getAppId() {
        return VivoAntiFraud.option.getAppId();
    }

    /**
     * Mutable request shared between the manager and its tasks. The device ID and app ID are
     * refilled from the providers each time a task runs.
     */
    public static class DeviceIdRequest {
        private static String sdkPackage = "com.vivo.mobilead.antifraud";
        private static String buildType = "release";
        private static String defaultName = "";
        private static int defaultCode = -1;
        private static String defaultExtra = "";
        private static boolean initialized;
        private static boolean debug;
        /**
         * Filled by DeviceIdRequestTask just before sending, and read back as the request body.
         */
        private String deviceId;
        private String appId;
        private AppIdProvider appIdProvider;
        public HttpSender.ResponseCallback<?> callback;
        private DeviceInfoProvider deviceInfoProvider;
        public boolean needRefresh;
        public int priority;
        private String label;

        public DeviceIdRequest() {
        }

        public DeviceIdRequest(DeviceInfoProvider deviceInfoProvider, AppIdProvider appIdProvider, boolean needRefresh, int priority,
                HttpSender.ResponseCallback<?> callback, String label) {
            this.deviceId = null;
            this.appId = null;
            this.appIdProvider = null;
            this.callback = null;
            this.deviceInfoProvider = deviceInfoProvider;
            this.appIdProvider = appIdProvider;
            // Ignores the passed needRefresh and priority, always setting true and 1.
            this.needRefresh = true;
            this.priority = 1;
            this.callback = callback;
            this.label = label;
        }

        public static DeviceInfoProvider getDeviceInfoProvider(DeviceIdRequest request) {
            return request.deviceInfoProvider;
        }

        /**
         * Returns the value it stores so the caller can chain.
         */
        public static String setDeviceId(DeviceIdRequest request, String deviceId) {
            request.deviceId = deviceId;
            return deviceId;
        }

        /**
         * Does nothing unless reporting is enabled in the global option.
         */
        private void submit(boolean needRefresh) {
            if (VivoAntiFraud.option.isReportEnabled()) {
                new DeviceIdRequestTask(this, needRefresh, priority, false, 0L, false).start();
            }
        }

        public static String getAppId(DeviceIdRequest request) {
            return request.appId;
        }

        public static String getDeviceId(DeviceIdRequest request) {
            return request.deviceId;
        }

        public static AppIdProvider getAppIdProvider(DeviceIdRequest request) {
            return request.appIdProvider;
        }

        public static String setAppId(DeviceIdRequest request, String appId) {
            request.appId = appId;
            return appId;
        }

        public final void submit() {
            submit(needRefresh);
        }
    }

    /**
     * JVM class initialisation creates INSTANCE once, on the first getInstance call.
     */
    public static final class InstanceHolder {
        private static final DeviceIdManager INSTANCE = new DeviceIdManager((byte) 0);

        private InstanceHolder() {
        }

        public static DeviceIdManager getInstance() {
            return INSTANCE;
        }
    }
}
