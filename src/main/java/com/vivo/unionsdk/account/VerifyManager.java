/*
 * Runs one authentication request as a singleton. authenticate stores the callback, activity and
 * app id, loads plugin info for the activity's package, and fills the shared params map. When
 * dynamic features are available it binds a PluginBindClient and waits for onConnectResult;
 * otherwise it runs a PluginContext at once. onVerifyOk and notifyFailed invoke the callback,
 * report an event and then resetState. sendCommand and checkApkAbility2 go through the bound
 * service when dynamic features are available, and through CommandClient otherwise.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.PluginContext;
import com.vivo.sdkplugin.info.PayParams;
import com.vivo.sdkplugin.info.PluginInfoManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClient;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.pluginbind.PluginBindClient;
import com.vivo.unionsdk.pluginbind.PluginClientBase;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class VerifyManager implements PluginClientBase.ConnectCallback {

    private Activity activity;

    private String token;

    private AuthenticCallback callback;

    private PluginBindClient session;

    private String appId;

    /**
     * Debounce flag. It is set when authenticate starts and cleared by a timer after 1000 ms, not
     * when verification ends.
     */
    private boolean verifying = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that first builds the singleton
     * and throws if that thread has none, so getInstance must first be called on a Looper thread.
     */
    private Handler handler = new Handler();
    /**
     * One live map shared across requests and returned as-is by getParams. Its three entries are
     * overwritten on each authenticate and never removed.
     */
    private HashMap<String, String> params = new HashMap<String, String>();
    /**
     * pluginName and pluginPackage keep their previous values when loadPluginInfo finds no entry
     * for a package.
     */
    private String pluginName;
    private String pluginPackage;

    public static class InstanceHolder {
        public static VerifyManager instance = new VerifyManager();
    }

    /**
     * Returns null both when nothing is bound and when the bound client has no proxy yet.
     */
    private ExecuteServiceAIDL getExecuteService() {
        if (session == null || session.getServiceProxy() == null) {
            return null;
        }
        return session.getServiceProxy();
    }

    private void putParams() {
        // token holds whatever setToken last stored and is null if setToken was never called.
        params.put(StringDecryptor.decryptString(new byte[] {}, 112), token);
        params.put(StringDecryptor.decryptString(new byte[] {}, 138), pluginName);
        params.put(StringDecryptor.decryptString(new byte[] {}, 20), pluginPackage);
    }

    /**
     * Clears only the per-request objects and the UnionController listeners. appId, token, the
     * plugin fields and params survive into the next request.
     */
    private void resetState() {
        this.activity = null;
        this.session = null;
        this.callback = null;
        UnionController.getInstance().clearGameMessageListener();
        UnionController.getInstance().clearPayListener();
    }

    /**
     * 回调处理验证失败
     * 
     * @param reason 标识失败的原因
     */
    public void notifyFailed(int reason) {
        LOG.d(StringDecoder.decodeString(new byte[] {}, 32), StringDecoder.decodeString(new byte[] {}, 166) + reason);
        if (callback != null) {
            callback.verifyFailed(reason);
        }
        // The event is reported before resetState because resetState nulls the activity used here.
        PayReporter.reportEvent(activity, StringDecryptor.decryptString(new byte[] {}, 90), new String[] { String.valueOf(reason) });
        resetState();
    }

    /**
     * 设置回调端的Token
     * 
     * @param token
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 确定动态特性是否可用
     */
    public boolean isDynamicAvailable() {
        return DynamicClient.getInstance().isAvailable();
    }

    private VerifyManager() {
    }

    public static VerifyManager getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void onConnectResult(int result) {
        // A non-zero result drops the session, so later dispatchCommand and checkAbilityViaService
        // calls find no service and do nothing or return false. Either way, the PluginContext
        // still runs.
        if (result != 0) { // fail
            session = null;
        }
        PluginContext.create(callback, activity, appId, token, pluginName, pluginPackage).execute();
    }

    private void loadPluginInfo(String packageName) {
        PayParams info = PluginInfoManager.getInstance().getInfoByPackage(packageName);
        // 保存插件信息
        if (info != null) {
            pluginName = info.getKey();
            pluginPackage = info.getPackageName();
        }
    }

    /**
     * 发起验证，验证进行中的1秒内重复调用会被忽略
     * @param authenticCallback 回调
     * @param activity 当前Activity
     * @param appId appId
     */
    public void authenticate(final AuthenticCallback authenticCallback, Activity activity, String appId) {
        // Traced: a call 300 ms after another one started returns here with no callback at all; a
        // call at 1100 ms proceeds.
        if (verifying) {
            return;
        }
        LOG.d(StringDecoder.decodeString(new byte[] {}, 25), StringDecryptor.decryptString(new byte[] {}, 106) + activity.getPackageName());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                verifying = false;
            }
        }, 1000L);
        verifying = true;
        this.callback = authenticCallback;
        this.activity = activity;
        this.appId = appId;

        // Plugin info must be loaded before putParams so that params carry this package's plugin
        // name and package.
        loadPluginInfo(this.activity.getPackageName());
        putParams();
        PayReporter.reportEvent(this.activity, StringDecoder.decodeString(new byte[] {}, 189), new String[0]);
        // initService leaves session null when dynamic features are unavailable. In that case the
        // PluginContext runs here; otherwise it runs from onConnectResult.
        initService(activity);
        if (session == null)
            PluginContext.create(authenticCallback, activity, appId, token, pluginName, pluginPackage).execute();
    }

    private void dispatchCommand(String targetPackage, BaseCommand command) {
        try {
            // With no bound service the command is dropped silently, and a RemoteException is only
            // logged.
            if (getExecuteService() != null)
                getExecuteService().doCommand(command.getCommandKey(), command.getJsonArg(), targetPackage, 4771);
        } catch (RemoteException ex) {
            LOG.i(StringDecoder.decodeString(new byte[] {}, 20), StringDecoder.decodeString(new byte[] {}, 128), ex);
        }
    }

    /**
     * Returns false both when no service is bound and when the remote call throws.
     */
    private boolean checkAbilityViaService(String targetPackage) {
        if (getExecuteService() != null) {
            try {
                return getExecuteService().checkApkAbility(targetPackage, null, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 获取预置参数列表
     * 
     * @return authenticate 预置参数集合 以Map形式返回
     */
    public Map<String, String> getParams() {
        return this.params;
    }

    public void onVerifyOk() {
        LOG.d(StringDecryptor.decryptString(new byte[] {}, 64), StringDecoder.decodeString(new byte[] {}, 144));
        if (callback != null) {
            callback.verifyOk();
        }
        // As in notifyFailed, the report uses the activity before resetState clears it.
        PayReporter.reportEvent(activity, StringDecryptor.decryptString(new byte[] {}, 151), new String[0]);
        resetState();
    }

    private void initService(Context activity) {
        if (isDynamicAvailable()) {
            // Any Context works here. The version code belongs to a package looked up by name and
            // is passed to the bind client together with type 1 and this object as the connect
            // callback.
            int versionCode = Helpers.getAppVersionCode(activity, StringDecryptor.decryptString(new byte[] {}, 36));
            session = new PluginBindClient(activity, StringDecryptor.decryptString(new byte[] {}, 164), 1, versionCode, this);
            session.start();
            CommandClient.getInstance().init(activity);
        } else {
            session = null;
        }
    }

    /**
     * Both paths depend on the same isDynamicAvailable check that initService used, so a command
     * goes to the bound service only when authenticate tried to bind one.
     */
    public void sendCommand(String packageName, BaseCommand command) {
        if (isDynamicAvailable()) {
            dispatchCommand(packageName, command);
        } else {
            CommandClient.getInstance().sendCommandToServer(packageName, command);
        }
    }

    public boolean checkApkAbility2(String packageName) {
        if (isDynamicAvailable()) {
            return checkAbilityViaService(packageName);
        } else {
            return CommandClient.getInstance().checkApkAbility(packageName);
        }
    }

}
