/*
 * Static entry points that each resolve the proxy client from UnionSdkManager and forward their
 * arguments unchanged. initSdk must come first: it sets the debug logging flag and starts the
 * manager with the app id and config. The other methods add no checks of their own.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.info.PayParams;
import com.vivo.unionsdk.client.loader.UnionSdkManager;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;

import java.util.List;

/**
 * The game's way into the SDK. Every call goes to the proxy client of {@link UnionSdkManager}, which queues it
 * until the real client is loaded and initialised, then replays it.
 */
public class VivoUnionSDK {

    private VivoUnionSDK() {
    }

    /**
     * Looked up on every call rather than cached, so each call reaches whichever proxy the manager
     * holds at that moment.
     */
    private static ISdkClient client() {
        return UnionSdkManager.getInstance().getProxyClient();
    }

    public static void initSdk(Context context, String appId, boolean debug, VivoConfigInfo config) {
        // Set before initialize, so logging during start-up already follows the debug choice; the
        // flag is global, and a later initSdk call overrides it.
        LOG.DEBUG = debug;
        try {
            // A null config is replaced by defaults: app type -1, no process name, both flags
            // false. Only RuntimeException is caught, so an Error thrown during initialize still
            // reaches the caller.
            UnionSdkManager.getInstance().initialize(context, appId, config == null ? new VivoConfigInfo() : config);
        } catch (RuntimeException e) {
            // The SDK did not start (its self-check failed); calls stay queued in the proxy client.
            LOG.e("VivoUnionSDK", "init failed", e);
        }
    }

    public static void onPrivacyAgreed(Context context) {
        client().onPrivacyAgreed(context);
    }

    public static void login(Activity activity) {
        client().login(activity);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        client().registerAccountCallback(activity, callback);
    }

    public static PayParams getUserInfo(String appPackage) {
        return client().getUserInfo(appPackage);
    }

    public static void payV2(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
        client().payV2(activity, info, callback);
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        client().getRealNameInfo(activity, callback);
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        client().getChannelInfo(callback);
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        // The public name differs from the client method: a missing-order handler is registered as
        // the order result event handler.
        client().registerOrderResultEventHandler(context, handler);
    }

    public static void queryMissOrderResult(String transNo) {
        // The game's trans number is what the client receives as its order number.
        client().queryOrderResult(transNo);
    }

    public static void reportOrderComplete(List<String> transNos, boolean status) {
        client().reportOrderComplete(transNos, status);
    }

    public static void reportRoleInfo(VivoRoleInfo info) {
        client().reportRoleInfo(info);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        client().exit(activity, callback);
    }

    public static void doAuthentication(AuthenticCallback callback, Activity activity, String ext) {
        client().doAuthentication(callback, activity, ext);
    }

}
