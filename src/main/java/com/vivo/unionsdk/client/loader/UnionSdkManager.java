/*
 * A singleton that starts the SDK and hands callers a dynamic proxy ISdkClient before the real
 * client exists. initialize sets up config, reporters and an activity recorder, creates the proxy,
 * may install a process-wide HTTPS hostname verifier, and asks a ClientLoader for the real client.
 * Until then, each call on the proxy becomes a ReflectiveCall in the shared SdkInitQueue and
 * returns null. When ClientReadyCallback fires, it stores the client and, on the UI thread, passes
 * it with the config map to the queue's init. The finish event is forwarded to the callback from
 * setInitCallback. Static accessors expose private state to the nested and anonymous classes.
 */
package com.vivo.unionsdk.client.loader;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.account.StartupReporter;
import com.vivo.unionsdk.account.state.tracker.ActivityRecorder;
import com.vivo.unionsdk.init.reflect.ReflectiveCall;
import com.vivo.unionsdk.init.reflect.SdkInitQueue;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.stability.StabilityRecorder;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.hostname.CertificateHostnameVerifier;
import com.vivo.unionsdk.open.MiitIds;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.config2.DynamicEnvHelper;
import com.vivo.unionsdk.utils.DoubleCallInterceptor;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class UnionSdkManager {
    /**
     * Proxy method names whose calls are first checked by DoubleCallInterceptor; filled once in
     * the static block.
     */
    private static final Set<String> interceptedMethods = new HashSet();
    /**
     * Names whose proxy calls trigger a device-ID lookup before being queued.
     */
    private static final Set<String> trackedMethods = new HashSet();
    private Context appContext;
    /**
     * Holds 1 until initialize copies config.getAppType(); the proxy reads it when it updates
     * startup state.
     */
    private int appType = 1;
    /**
     * Taken from loader.getClient() in onClientReady and used only by initWithConfig, which passes
     * null if the load has not finished.
     */
    private ISdkClient boundClient;
    /**
     * Filled by initialize, putConfig and initWithConfig, and handed by reference to
     * initHelper.init.
     */
    private final Map<String, String> configParams = new HashMap();
    /**
     * Registered in initialize and consumed once by collectActivityInfos, which sets it to null.
     */
    private ActivityRecorder initializer = new ActivityRecorder();
    private SdkInitCallback initCallback;
    private final SdkInitQueue initHelper = new SdkInitQueue();
    private ISdkClient proxyClient;
    /**
     * The loaded client; set in onClientReady and read by getClientClassLoader and the UI-thread
     * init step.
     */
    private ISdkClient sdkClient;
    /**
     * Used by the default verifier for hosts not in the configured list.
     */
    private final HostnameVerifier hostnameVerifier = new CertificateHostnameVerifier(false);

    /**
     * Holder idiom: INSTANCE is built when SingletonHolder is first used, and class initialization
     * makes that happen once.
     */
    public static class SingletonHolder {
        private static final UnionSdkManager INSTANCE = new UnionSdkManager();

        public static UnionSdkManager getInstance() {
            return INSTANCE;
        }
    }

    static {
        interceptedMethods.add(StringDecoder.decodeString(new byte[]{}, 32));
        interceptedMethods.add(StringDecoder.decodeString(new byte[]{}, 7));
        interceptedMethods.add(StringDecryptor.decryptString(new byte[]{}, 169));
        // Copying the intercepted names first makes every intercepted method also a tracked one.
        trackedMethods.addAll(interceptedMethods);
        trackedMethods.add(StringDecoder.decodeString(new byte[]{}, 228));
        trackedMethods.add(StringDecryptor.decryptString(new byte[]{}, 110));
        trackedMethods.add(StringDecryptor.decryptString(new byte[]{}, 209));
    }

    /**
     * Keeps the arguments of initialize so the loader's callback can finish init after the client
     * arrives.
     */
    public class ClientReadyCallback implements ClientLoader.ClientCallback {
        public final ClientLoader loader;
        public final long startMillis;
        public final Context context;
        public final String appId;
        public final VivoConfigInfo config;
        public final StabilityRecorder.Record record;
        public final UnionSdkManager manager;

        public ClientReadyCallback(UnionSdkManager manager, ClientLoader loader, StabilityRecorder.Record record, long startMillis, Context context, String appId, VivoConfigInfo config) {
            super();
            this.loader = loader;
            this.manager = manager;
            this.record = record;
            this.startMillis = startMillis;
            this.context = context;
            this.appId = appId;
            this.config = config;
        }

        /**
         * Stores both clients, records load time and the suspend timer, then posts init to the UI
         * thread with a callback that measures init time.
         */
        @Override
        public void onClientReady(ISdkClient client, int loadState) {
            String message = StringDecoder.decodeString(new byte[]{}, 248) + client.getClass().getClassLoader();
            LOG.d(StringDecoder.decodeString(new byte[]{}, 204), message);
            UnionSdkManager.setSdkClient(this.manager, client);
            UnionSdkManager.setBoundClient(this.manager, this.loader.getClient());
            // loadMillis spans from the start of initialize to this callback.
            this.record.loadMillis = System.currentTimeMillis() - this.startMillis;
            // Marks the start of the init phase; InitFinishedCallback subtracts it to get
            // initMillis.
            long startTime = System.currentTimeMillis();
            StabilityRecorder.recordSuspendTimer(this.context, loadState, this.record);

            InitFinishedCallback initCallback = new InitFinishedCallback(this, startTime);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reads the field rather than the client argument; init is skipped if the
                    // field is null when the runnable runs.
                    if (ClientReadyCallback.this.manager.sdkClient == null) {
                        return;
                    }
                    ClientReadyCallback.this.manager.initHelper.init(ClientReadyCallback.this.manager.sdkClient, ClientReadyCallback.this.context, ClientReadyCallback.this.appId, ClientReadyCallback.this.manager.configParams, initCallback, ClientReadyCallback.this.config.getInitCallback());
                }
            });
        }
        /**
         * Records the init duration and forwards the finish event to the registered callback.
         */
        public class InitFinishedCallback implements SdkInitCallback {
            public final ClientReadyCallback parent;
            public final long startTime;

            public InitFinishedCallback(ClientReadyCallback parent, long startTime) {
                super();
                this.parent = parent;
                this.startTime = startTime;
            }

            @Override
            public void onInitFinished() {
                // The callback from setInitCallback may never have been set, so it is
                // null-checked.
                if (UnionSdkManager.getInitCallback(parent.manager) != null) {
                    UnionSdkManager.getInitCallback(parent.manager).onInitFinished();
                }

                parent.record.initMillis = System.currentTimeMillis() - startTime;
                LOG.d(StringDecoder.decodeString(new byte[]{}, 50), StringDecryptor.decryptString(new byte[]{}, 170) + String.valueOf(parent.record));
            }
        }
    }


    private UnionSdkManager() {
    }

    /**
     * Static accessors take the instance explicitly so the nested and anonymous classes can reach
     * private fields.
     */
    public static HostnameVerifier getHostnameVerifier(final UnionSdkManager workerManager) {
        return workerManager.hostnameVerifier;
    }

    public static Context getAppContext(final UnionSdkManager workerManager) {
        return workerManager.appContext;
    }

    public static ISdkClient getSdkClient(final UnionSdkManager workerManager) {
        return workerManager.sdkClient;
    }

    public static SdkInitCallback getInitCallback(final UnionSdkManager workerManager) {
        return workerManager.initCallback;
    }

    public static SdkInitQueue getInitHelper(final UnionSdkManager workerManager) {
        return workerManager.initHelper;
    }

    public static Map getConfigParams(final UnionSdkManager workerManager) {
        return workerManager.configParams;
    }

    public static int getAppType(final UnionSdkManager workerManager) {
        return workerManager.appType;
    }

    public static Set getTrackedMethods() {
        return trackedMethods;
    }

    /**
     * Returns the value it stores.
     */
    public static ISdkClient setBoundClient(final UnionSdkManager initializer, final ISdkClient payload) {
        initializer.boundClient = payload;
        return payload;
    }

    /**
     * The handler returns null on every path, so the proxy never hands a value back to its caller.
     */
    private ISdkClient createProxyClient() {
        // Calls made on the proxy are queued so they can be replayed once the real client is loaded.
        return (ISdkClient) Proxy.newProxyInstance(UnionSdkManager.class.getClassLoader(), new Class[]{ISdkClient.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object data, Method func, Object[] inputs) {
                String contextData;
                if (UnionSdkManager.getInterceptedMethods().contains(func.getName())) {
                    String methodSignature = func.toGenericString();
                    // A true result drops the call: it is logged and returns before tracking or
                    // queuing.
                    if (DoubleCallInterceptor.intercept(methodSignature)) {
                        contextData = StringDecryptor.decryptString(new byte[]{}, 194) + methodSignature;
                        LOG.e(StringDecryptor.decryptString(new byte[]{}, 212), contextData);
                        return null;
                    }
                }
                contextData = StringDecoder.decodeString(new byte[]{}, 172) + func.toGenericString() + StringDecryptor.decryptString(new byte[]{}, 90) + Helpers.isDynamicEnv();
                LOG.d(StringDecoder.decodeString(new byte[]{}, 148), contextData);
                String methodName = func.getName();
                // A call to one fixed method name sets the startup state with the privacy flag
                // true and the stored appType.
                if (TextUtils.equals(StringDecryptor.decryptString(new byte[]{}, 203), methodName)) {
                    StartupReporter.getInstance().setState(true, UnionSdkManager.getAppType(UnionSdkManager.this));
                }
                Set<String> trackedList = UnionSdkManager.getTrackedMethods();
                // The lookup uses appContext, which initialize sets before it creates the proxy.
                if (trackedList.contains(func.getName())) {
                    MiitIds.getDeviceAvalidIds(UnionSdkManager.getAppContext(UnionSdkManager.this));
                }
                ReflectiveCall call = new ReflectiveCall(func, inputs);
                // The call is queued even when sdkClient is already set; a missing client only
                // adds a warning.
                UnionSdkManager.getInitHelper(UnionSdkManager.this).enqueue(call);
                if (UnionSdkManager.getSdkClient(UnionSdkManager.this) == null) {
                    contextData = StringDecoder.decodeString(new byte[]{}, 238) + func.toGenericString();
                    LOG.w(StringDecryptor.decryptString(new byte[]{}, 238), contextData);
                }

                return null;
            }
        });
    }

    public static UnionSdkManager getInstance() {
        return UnionSdkManager.SingletonHolder.getInstance();
    }

    /**
     * Created once and reused; initialize calls this before loading, so early calls have a proxy
     * to land on.
     */
    public ISdkClient getProxyClient() {
        if (this.proxyClient == null) {
            this.proxyClient = createProxyClient();
        }

        return this.proxyClient;
    }

    /**
     * Falls back to this class's loader until a client is loaded, then uses the loader of the
     * client's class.
     */
    public ClassLoader getClientClassLoader() {
        return this.sdkClient == null ? UnionSdkManager.class.getClassLoader() : this.sdkClient.getClass().getClassLoader();
    }

    public static ISdkClient setSdkClient(final UnionSdkManager manager, final ISdkClient client) {
        manager.sdkClient = client;
        return client;
    }

    public static Set getInterceptedMethods() {
        return interceptedMethods;
    }

    /**
     * Installs a default hostname verifier that rejects the configured hosts and
     * delegates all others to the certificate hostname verifier.
     */
    private void configureHostnameVerifier(Context context) {
        try {
            String disabledString = ConfigManager.getInstance().getString(StringDecryptor.decryptString(new byte[]{}, 233), StringDecryptor.decryptString(new byte[]{}, 100));
            // A config value equal to a fixed string turns the whole feature off.
            if (TextUtils.equals(disabledString, StringDecoder.decodeString(new byte[]{}, 239))) {
                return;
            }
            String certificatesValue = context.getPackageName();
            String allowedCertificates = ConfigManager.getInstance().getString(StringDecryptor.decryptString(new byte[]{}, 203), "");
            // Plain substring test: package "a.b" passes against "x,a.b,y" and also against
            // "a.bc".
            if (!allowedCertificates.contains(certificatesValue)) {
                return;
            }
            // Read once and captured by the verifier below, so later config changes do not reach
            // the installed verifier.
            String allowedHosts = ConfigManager.getInstance().getString(StringDecryptor.decryptString(new byte[]{}, 250), "");
            // The earlier default is kept only as a fallback for when the certificate verifier
            // throws.
            final HostnameVerifier previousVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String string, SSLSession sslSession) {
                    // Also a substring test: with a list of "h1,h2", host "h1" is rejected and
                    // host "h3" goes on to the certificate verifier.
                    if (TextUtils.isEmpty(allowedHosts) || !allowedHosts.contains(string)) {
                        try {
                            boolean matchResult = hostnameVerifier.verify(string, sslSession);
                            return matchResult;
                        } catch (Exception e) {
                            // With no earlier default, a throwing check yields false.
                            return previousVerifier != null && previousVerifier.verify(string, sslSession);
                        }
                    } else {
                        LOG.e(StringDecryptor.decryptString(new byte[]{}, 209), StringDecoder.decodeString(new byte[]{}, 56));
                        return false;
                    }
                }
            });
        } catch (Exception e) {
            // Any failure here is logged, and the default verifier stays as it was because
            // installing it is the last step.
            LOG.e(StringDecoder.decodeString(new byte[]{}, 80), StringDecoder.decodeString(new byte[]{}, 215), e);
        }

    }

    /**
     * ConfigManager is set up before configureHostnameVerifier reads it, and the proxy exists
     * before the loader starts, so calls made meanwhile are queued.
     */
    public void initialize(Context context, String appId, VivoConfigInfo config) {
        DynamicEnvHelper.verifyInterfaceNames();
        ConfigManager.getInstance().init(context);
        StabilityRecorder.Record record = new StabilityRecorder.Record();
        long startTime = System.currentTimeMillis();
        this.appContext = context.getApplicationContext();
        StabilityReporter.getInstance().init(context);
        if (this.initializer != null) {
            this.initializer.register(context);
        }

        // Config is copied into the shared map before the ready callback hands that map to init.
        config.appendToMap(this.configParams);
        this.appType = config.getAppType();
        StartupReporter.getInstance().setState(config.isPassPrivacy(), config.getAppType());
        this.getProxyClient();
        this.configureHostnameVerifier(context);
        ClientLoader clientLoader = new ClientLoader();
        ClientReadyCallback readyCallback = new ClientReadyCallback(this, clientLoader, record, startTime, context, appId, config);
        clientLoader.load(context, readyCallback, config.getAppType());
        // totalMillis covers only what ran before clientLoader.load returned.
        long elapsed = System.currentTimeMillis() - startTime;
        record.totalMillis = elapsed;
    }

    public void setInitCallback(SdkInitCallback callback) {
        this.initCallback = callback;
    }

    /**
     * Overwrites any value under the same key, including ones copied from VivoConfigInfo.
     */
    public void putConfig(String key, String value) {
        this.configParams.put(key, value);
    }

    /**
     * Uses boundClient, not sdkClient, and its finish callback only logs; it does not reach
     * initCallback or the timing record.
     */
    public void initWithConfig(Context context, String appId, VivoConfigInfo config) {
        config.appendToMap(this.configParams);
        SdkInitCallback finishedCallback = new SdkInitCallback() {
            @Override
            public void onInitFinished() {
                LOG.i(StringDecoder.decodeString(new byte[]{}, 82), StringDecoder.decodeString(new byte[]{}, 23));
            }
        };
        this.initHelper.init(this.boundClient, context, appId, this.configParams, finishedCallback, config.getInitCallback());
    }

    /**
     * Builds a four-entry report map; the fourth value depends on whether params equals a fixed
     * string.
     */
    public void reportInfo(Context context, String params, String response) {
        HashMap<String, String> reportData = new HashMap();
        String key1 = StringDecryptor.decryptString(new byte[]{}, 188);
        String value1 = StringDecoder.decodeString(new byte[]{}, 87);
        reportData.put(key1, value1);
        String key2 = StringDecoder.decodeString(new byte[]{}, 161);
        String value2 = params;
        reportData.put(key2, value2);
        String key3 = StringDecryptor.decryptString(new byte[]{}, 101);
        String value3 = response;
        reportData.put(key3, value3);
        String key4 = StringDecryptor.decryptString(new byte[]{}, 82);
        String value4 = TextUtils.equals(StringDecryptor.decryptString(new byte[]{}, 20), params) ? StringDecryptor.decryptString(new byte[]{}, 21) : StringDecryptor.decryptString(new byte[]{}, 221);
        reportData.put(key4, value4);
        PayReporter.postReport(reportData, context);
    }

    /**
     * One-shot: the first call unregisters and returns the recorded activities; later calls get an
     * empty SparseArray.
     */
    public SparseArray<ActivityInfo> collectActivityInfos(Context context) {
        if (this.initializer == null) {
            return new SparseArray();
        } else {
            this.initializer.unregister(context);
            SparseArray<ActivityInfo> activities = this.initializer.getActivities();
            this.initializer = null;
            return activities;
        }
    }
}
