/*
 * Produces an ISdkClient for the caller, preferring one built from a downloaded plugin and
 * otherwise a built-in default. load stores the callback, schedules a 5-second timeout on the UI
 * thread and runs doLoad on a worker thread. Whichever finishes first takes the callback through
 * getAndSet(null), so it fires at most once. The source passed to onClientReady is 0 when
 * createClientSafely returned a client, 1 when the plugin path was skipped or had no update info,
 * 2 when it returned null, and 3 on timeout.
 */
package com.vivo.unionsdk.client.loader;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.plugin.loader.PluginLoader;
import com.vivo.unionsdk.update.PluginManager;
import com.vivo.unionsdk.update.UpdateInfo;
import com.vivo.unionsdk.update.dispatch.UpdateDispatcher;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.dynamic.stability.StabilityRecorder;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicReference;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class ClientLoader {

    /**
     * Degrade client from the latest createDefaultClient or createPluginClient run, written from
     * both the UI thread and the worker thread and exposed through getClient.
     */
    private ISdkClient client;
    /**
     * Pending callback; taking it with getAndSet(null) lets the timeout task and the worker race
     * without delivering twice.
     */
    private final AtomicReference<ClientCallback> callback = new AtomicReference<>();

    public interface ClientCallback {
        void onClientReady(ISdkClient client, int source);
    }

    /**
     * 加载SDK客户端
     *
     * @param context   上下文
     * @param callback  回调
     */
    public void load(Context context, ClientCallback callback, int vivoAppId) {
        this.callback.set(callback);

        SafetyTask task = new SafetyTask() {
            @Override
            public void doTask() {
                // If the worker already took the callback, this is null and no fallback client is
                // built.
                ClientCallback current = ClientLoader.this.callback.getAndSet(null);
                if (current != null) {
                    current.onClientReady(createDefaultClient(context, vivoAppId), 3);
                }
            }
        };

        /** 如果工作线程中5s内加载联运SDK插件
         * 没有响应，那么就创建默认的联运SDK客户端
         */
        ThreadUtils.runOnUiThread(5000L, task);

        SafetyTask worker = new SafetyTask() {
            @Override
            public void doTask() {
                // The timeout is removed only after doLoad returns, so if doLoad runs past 5
                // seconds the timeout may already have delivered a default client, and doLoad then
                // finds the callback empty.
                doLoad(context, vivoAppId);
                //工作线程加载完成
                ThreadUtils.removeFromUiThread(task);
            }
        };

        //在工作线程中加载联运SDK插件
        ThreadUtils.runOnWorkerThread(worker);
    }

    private void doLoad(Context context, int vivoAppId) {

        ConfigManager config = ConfigManager.getInstance();
        String configKey = StringDecryptor.decryptString(new byte[]{}, 92);
        String defaultValue = StringDecoder.decode(new byte[]{-4}, 205);
        String configValue = config.getString(configKey, defaultValue);

        // Plugin loading is enabled only when the config value equals one decoded string, and the
        // decoded default applies when the key is absent.
        boolean pluginEnable = TextUtils.equals(configValue, StringDecoder.decode(new byte[]{}, 233));

        String minSdkVersion = ConfigManager.getInstance()
                .getString(StringDecryptor.decryptString(new byte[]{}, 94), String.valueOf(23));
        // The minimum API level falls back to 23, so an SDK_INT of 22 skips the plugin path while
        // 23 or higher allows it.
        int minSdk = Helpers.stringToInt(minSdkVersion, 23);

        ISdkClient clientImpl = null;
        int source = 1;

        // All three conditions must hold, otherwise source stays 1 and the default client is built
        // below.
        if (Helpers.isThirdApp() && pluginEnable && Build.VERSION.SDK_INT >= minSdk) {
            // Update checks are dispatched only when Helpers.isVivoMobile() is false; otherwise
            // the stored update info is read directly.
            if (!Helpers.isVivoMobile()) {
                UpdateDispatcher.checkUpdate(context);
            }

            // 检查更新
            UpdateInfo updateInfo = PluginManager.getInstance(context).getUpdateInfo();

            if (updateInfo != null) {
                // 创建SDK客户端实现类
                LOG.d(StringDecoder.decode(new byte[]{}, 243), StringDecryptor.decryptString(new byte[]{}, 94) + updateInfo.name);
                clientImpl = createClientSafely(context, updateInfo, vivoAppId);
                // Null here means the plugin load returned false, recorded as 2. An exception
                // inside createClientSafely instead yields a default client that is recorded as 0.
                source = clientImpl != null ? 0 : 2;
                StabilityRecorder.record(context, source, updateInfo.name, 1);
            }
        }

        // Covers both the skipped plugin path and a null plugin result.
        if (clientImpl == null) {
            LOG.d(StringDecoder.decode(new byte[]{}, 248), StringDecryptor.decryptString(new byte[]{}, 62));
            clientImpl = createDefaultClient(context, vivoAppId);
        }

        ClientCallback current = callback.getAndSet(null);
        if (current != null) {
            current.onClientReady(clientImpl, source);
        }
    }

    /**
     * Builds the client with the bundled ClientPolicyImpl and, as a side effect, replaces the
     * stored degrade client.
     */
    private ISdkClient createDefaultClient(Context context, int vivoAppId) {
        // 初始化sdk策略类
        IClientPolicy clientPolicy = new ClientPolicyImpl();

        //创建降级类
        client = clientPolicy.createDegradeClient(context);

        //创建主typeClient
        SparseArray<com.vivo.unionsdk.open.shared.ActivityInfo> activityInfos = UnionSdkManager.getInstance().collectActivityInfos(context);
        return clientPolicy.createClient(context, StringDecoder.decode(new byte[]{}, 252), activityInfos, vivoAppId);

    }

    /**
     * Any Throwable, including class loading errors, is reported to StabilityReporter and replaced
     * by a default client, so this returns null only when the plugin load itself returns false.
     */
    private ISdkClient createClientSafely(Context context, UpdateInfo updateInfo, int vivoAppId) {
        try {
            return createPluginClient(context, updateInfo, vivoAppId);
        } catch (Throwable t) {
            StabilityReporter.getInstance().report(t, false);
            return createDefaultClient(context, vivoAppId);
        }
    }

    /**
     * Loads the plugin, instantiates its IClientPolicy by reflection and builds the client the
     * same way createDefaultClient does, returning null when PluginLoader.loadPlugin fails.
     */
    private ISdkClient createPluginClient(Context context, UpdateInfo updateInfo, int vivoAppId) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        boolean loadSuccess = PluginLoader.loadPlugin(context, updateInfo);
        if (!loadSuccess) {
            return null;
        }

        // The class loader is built from the same UpdateInfo, so the policy class below is
        // resolved through the plugin.
        ClassLoader classLoader = PluginLoader.createClassLoader(context, updateInfo);

        // 初始化sdk策略类
        IClientPolicy clientPolicy = (IClientPolicy) Class.forName(StringDecoder.decode(new byte[]{}, 243), false,
                classLoader).newInstance();

        //创建降级类
        client = clientPolicy.createDegradeClient(context);

        //创建主typeClient
        SparseArray<com.vivo.unionsdk.open.shared.ActivityInfo> activityInfos = UnionSdkManager.getInstance().collectActivityInfos(context);
        return clientPolicy.createClient(context, StringDecryptor.decryptString(new byte[]{}, 66), activityInfos, vivoAppId);
    }


    /**
     * Returns the degrade client from the last creation run, or null before any run has reached
     * that step.
     */
    public ISdkClient getClient() {
        return client;
    }
}
