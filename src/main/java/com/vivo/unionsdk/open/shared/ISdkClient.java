/*
 * Lists every operation the game-facing calls can reach, so a proxy can accept them before a real
 * client exists and a loaded or degrade client can take them over. Most methods return nothing and
 * answer through the callback passed in. Only getVersion and getUserInfo return a value directly.
 */
package com.vivo.unionsdk.open.shared;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.info.PayParams;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.List;
import java.util.Map;

/** What a loaded SDK client does; the proxy, the main client and the degrade client all have this shape. */
public interface ISdkClient {
    String getVersion();

    void sendCommand(Context context, String cmd, String param, VivoCallback callback);

    /**
     * Carries a call name, an optional context and a map-based SdkCallback; SdkCall.call always
     * sends it to the manager's current proxy client.
     */
    void doCall(SdkCall call);

    /**
     * Options arrive as a string map, which holds no objects, so the InitCallback is its own
     * argument beside the SdkInitCallback.
     */
    void initSdk(Context context, String appKey, Map<String, String> params, SdkInitCallback sdkInitCallback, InitCallback initCallback);

    void getChannelInfo(ChannelInfoCallback callback);

    void onCrash(Throwable t);

    void onPrivacyAgreed(Context context);

    void doAuthentication(AuthenticCallback callback, Activity activity, String ext);

    void jumpGameCenter(Activity activity);

    void registerLoginInfo(Activity activity, String openid, String openkey, String nickName, String roleId);

    void paySign(Activity activity, SignPayInfo info, SignPayResultCallback callback);

    /**
     * The pay variants share VivoPayInfo and VivoPayCallback, and VivoPayInfo writes its withhold
     * and pushBySdk flags into its parameter map whichever variant sends it.
     */
    void payForGame(Activity activity, VivoPayInfo info, VivoPayCallback callback);

    void payWithhold(Activity activity, VivoPayInfo info, VivoPayCallback callback);

    void reset();

    void reportRoleInfo(VivoRoleInfo info);

    void gameVibrate(int effect);

    void cancelVibrate();

    void showCoolLight(int effect);

    void login(Activity activity);

    void exit(Activity activity, VivoExitCallback callback);

    void recharge(Activity activity, VivoRechargeInfo info, VivoPayCallback callback);

    void registerSecretaryHandler(Context context, SecretaryHandler handler);

    void requestCommunityInfo(VivoCommunityCallback callback);

    /**
     * Takes a single order number; VivoUnionSDK passes a trans number here.
     */
    void queryOrderResult(String orderNumber);

    /**
     * Reports completion for a batch of orders with one shared status flag.
     */
    void reportOrderComplete(List<String> orders, boolean status);

    /**
     * memberDiscount is an extra int beside the usual pay arguments; its values are not defined
     * here.
     */
    void payNowV2(Activity activity, VivoPayInfo info, VivoPayCallback callback, int memberDiscount);

    void payV2(Activity activity, VivoPayInfo info, VivoPayCallback callback);

    void registerAccountCallback(Activity activity, VivoAccountCallback callback);

    void queryVibrateStatus(VibrateStatusCallback callback);

    /**
     * The handler's process method receives a raw List of orders.
     */
    void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler);

    void fillRealNameInfo(Activity activity, FillRealNameCallback callback);

    /**
     * Takes one of the two VivoConstants.JumpType values, FORUM or SECRETARY.
     */
    void jumpTo(VivoConstants.JumpType jumpType);

    /**
     * Returns PayParams directly rather than through a callback, so the caller gets the answer on
     * return.
     */
    PayParams getUserInfo(String appPackage);

    void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback);
}
