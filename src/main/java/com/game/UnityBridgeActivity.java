/*
 * Hosts the Unity player and bridges it to a native service hub. Many public methods forward their
 * arguments to the CallbackHub singleton, either directly or posted to the main thread through
 * ThreadUtils2. Results come back as EventBus events: the three @Subscribe handlers run on the
 * main thread and turn known Command codes, RedeemItem events and marked String events into
 * UnityPlayer.UnitySendMessage calls, each carrying a separator-joined string payload. Activity
 * callbacks are mirrored into an ActivityLifecycleHandler, which also supplies the Lifecycle that
 * the hub observes. Payment results are buffered in three lists, which are read by the Get methods
 * and pruned by the Clear methods.
 */
package com.game;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.qq.e.base.IStart;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.cdkey.redeem.CallbackHub;
import app.cdkey.redeem.ActivityLifecycleHandler;
import app.cdkey.redeem.Command;
import app.cdkey.redeem.RedeemItem;
import app.lifecycle.activity.util.ActivityHolder;
import app.ads.callback.UsageTracker;
import app.ads.callback.AppServiceApi;
import app.ads.sdk.task.config.AdConfigHolder;
import app.ads.task.util.Logger;
import app.ads.task.util.Base64Strings;
import com.vivo.mobilead.util.thread.ThreadUtils2;
import app.ui.widget.ViewHelper;
import app.permission.PermissionCallback;
import app.permission.PermissionHelper;
import app.settings.remote.NoticeConfig;
import app.vivo.account.VivoAccountManager;
import app.config.accessor.StringConfig;
import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnityBridgeActivity extends UnityPlayerActivity implements LifecycleOwner, IStart {
    /**
     * Log tag used by most debug calls in this class; it is produced by StringDecoder when the
     * instance is constructed.
     */
    private String TAG = StringDecoder.decode(new byte[]{}, 57);
    /**
     * Hub reference assigned in init() during onCreate; the key, pause and resume overrides and
     * isExistModule dereference it directly, so they depend on init having run first.
     */
    public CallbackHub gameManager;
    /**
     * Pay codes parsed from the state string in the first payWay branch of PayResultCallUnity.
     * Duplicates are kept; GetPayList copies the list and ClearPayList removes one matching entry
     * at a time.
     */
    public ArrayList<Integer> payList = new ArrayList<Integer>();
    /**
     * Entries of the form tradeId, separator, state, appended by PayResultCallUnity and pruned by
     * substring match in ClearTradeIdList.
     */
    public ArrayList<String> tradeList = new ArrayList<String>();

    /**
     * Start time in milliseconds of the current tap window in test(); 0 means no window is open,
     * so the next tap always starts a new one.
     */
    private long clickStartTime;
    /**
     * Number of taps counted inside the current window; reaching 5 opens the reflective entry and
     * resets the counter to 0.
     */
    private int clickTime;
    /**
     * Like tradeList, but each entry also carries the message after a second separator, so Unity
     * can recover state and message per trade id.
     */
    public ArrayList<String> tradeInfoList = new ArrayList<String>();

    /**
     * Builds a JSON report of a permission result and sends it to Unity. isCanApply is one of 0 to
     * 3, as chosen in onRequestPermissionsResult. Any exception, including a JSON parse error or a
     * grantResults array shorter than permissions, is printed and no message is sent.
     */
    private void requestPermissionsCallUnity(int requestCode, String[] permissions,
                                             int[] grantResults, int isCanApply) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < permissions.length; i++) {
                // Each entry is assembled as text (prefix, permission name, middle, grant code,
                // suffix) and then parsed by JSONObject, so the fragments must join into valid
                // JSON, or the whole report is dropped by the catch below.
                String permissionJson = StringDecoder.decode(new byte[]{}, 135) + permissions[i] +
                        StringDecryptor.decryptString(new byte[]{}, 45) + grantResults[i]
                        + StringDecryptor.decryptString(new byte[]{}, 171);
                JSONObject object = new JSONObject(permissionJson);
                jsonArray.put(object);
            }

            // The request code, the isCanApply flag and the per-permission array become the three
            // top-level fields of the payload.
            jsonObject.put(StringDecoder.decode(new byte[]{}, 6), requestCode);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 24), isCanApply);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 182), jsonArray);

            Logger.debugTagged(TAG, StringDecoder.decode(new byte[]{}, 96) + jsonObject.toString());
            // The payload is the JSON text of the object built above; UnitySendMessage takes the
            // target game object name, the method name and this one string argument.
            UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 62),
                    StringDecoder.decode(new byte[]{}, 92), jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created at construction with this activity as argument, so it exists before onCreate; it
     * provides the Lifecycle that getLifecycle returns and receives every forwarded activity
     * callback below.
     */
    public ActivityLifecycleHandler gameLifecycle = new ActivityLifecycleHandler(this);

    /**
     * Satisfies LifecycleOwner by delegating to the handler's Lifecycle; init() registers the hub
     * as an observer on exactly this object.
     */
    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        return gameLifecycle.getLifecycle();
    }

    /**
     * The superclass runs first; the handler then receives the same request code, result code and
     * intent, together with this activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        gameLifecycle.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * The focus flag is passed to the handler as an ad visibility change; onResume also calls this
     * method with true, so the handler is told of visibility on each resume, even when the focus
     * state itself did not change.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        gameLifecycle.onAdVisibilityChanged(hasFocus);
        Logger.debugTagged(TAG, StringDecoder.decode(new byte[]{}, 17));
    }

    /**
     * Both listeners are static fields on AdConfigHolder and may not be set yet, so each is
     * null-checked and notified only when present.
     */
    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        UsageTracker usageTracker = AdConfigHolder.usageTracker;
        if (usageTracker != null) {
            usageTracker.onConfigChanged();
        }
        AppServiceApi appServiceApi = AdConfigHolder.appServiceApi;
        if (appServiceApi != null) {
            appServiceApi.onConfigChanged();
        }
    }

    /**
     * Startup order matters here. The orientation is requested before the superclass sets up its
     * player, the hub is attached (init) before the lifecycle handler hears of creation, and the
     * tap area is added only after super.onCreate has set the content.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // The int from NoticeConfig.getRetryCount is used directly as the
            // requested-orientation constant; any exception leaves the default orientation in
            // place.
            int modeInt = NoticeConfig.getInstance().getRetryCount();
            setRequestedOrientation(modeInt);
        } catch (Exception e) {
        }

        // Resets the tap counters so that the first tap in test() always opens a fresh window.
        clickStartTime = 0;
        clickTime = 0;

        super.onCreate(savedInstanceState);
        // Registration is required for adevent and both event overloads to receive posts; it is
        // undone in onDestroy.
        EventBus.getDefault().register(this);
        // Runs before gameLifecycle.onActivityCreate so that gameManager is assigned and already
        // added as a lifecycle observer when the handler is told about creation.
        init();
        gameLifecycle.onActivityCreate(savedInstanceState, this);
        // Adds the hidden tap area; addContentView needs the content that super.onCreate has
        // already set.
        test();

        try {
            // Config-driven startup tweaks; any exception is swallowed so that a config failure
            // cannot abort onCreate.
            if (NoticeConfig.getInstance().shouldHideUpdateWin()) {
                hideUpdateWin();
            }
            boolean isDark = NoticeConfig.getInstance().isDark();
            // setForceUpdate is only ever called with true here; a false value leaves the hub's
            // current setting untouched.
            if(isDark){
                CallbackHub.getInstance().setForceUpdate(isDark);
            }
        } catch (Exception e) {
        }
        // When the hub runs its exit path, this callback logs and destroys the Unity player field
        // inherited from UnityPlayerActivity.
        CallbackHub.getInstance().setExitCallBack(() -> {
            Logger.debugTagged(TAG,StringDecoder.decode(new byte[]{}, 150));
            mUnityPlayer.destroy();
        });
        // privacy consent (asked once; remembered) before the channel SDK is told
        PermissionHelper.requestPermission(this, 0, new PermissionCallback() {
            @Override
            public void onGranted() {
                VivoAccountManager.getInstance().agreePrivacy(getApplication());
            }

            @Override
            public void onDenied() {
                CallbackHub.getInstance().applicationExit();
            }
        });
    }

    /**
     * When the hub reports keys disabled, the event is neither consumed nor passed to the Unity
     * player; returning false lets the system continue its default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!gameManager.getKeyEnable())
            return false;
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Same gate as onKeyDown, so a key press and its release are filtered the same way.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!gameManager.getKeyEnable())
            return false;
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Keys are disabled while paused, with a second argument of 0; onResume restores them from
     * isKey() with 600.
     */
    @Override
    public void onPause() {
        super.onPause();
        gameManager.setKeyEnable(false, 0);
        gameLifecycle.onPause(this);
    }

    /**
     * Forwards after the superclass has stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        gameLifecycle.onStop();
    }

    /**
     * Unregisters from EventBus after the superclass call, so events posted later are not
     * delivered to a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        gameLifecycle.onDestroy();
    }

    /**
     * Forwards after the superclass has started.
     */
    @Override
    public void onStart() {
        super.onStart();
        gameLifecycle.onStart();
    }

    /**
     * Restores the key state the hub recorded as wanted (isKey) rather than always enabling keys,
     * then forwards the resume and reports focus as gained.
     */
    @Override
    public void onResume() {
        super.onResume();
        gameManager.setKeyEnable(gameManager.isKey(), 600);
        gameLifecycle.onResume(this);
        onWindowFocusChanged(true);
    }

    /**
     * The handler receives the new intent with this activity after the superclass has handled it.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        gameLifecycle.onNewIntent(this, intent);
    }

    /**
     * 重写权限回调事件
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any request code other than 1 is reported to Unity with isCanApply 3 and returns at
        // once, without calling the superclass method.
        if (requestCode != 1) {
            requestPermissionsCallUnity(requestCode, permissions, grantResults, 3);
            return;
        }

        // For request code 1 on API 23 and above: all granted gives 0. If any permission is
        // denied, only the first permission's rationale is checked: false gives 1, true gives 2.
        // For example, permissions [A, B] with results [granted, denied] check the rationale for
        // A. An empty result, as after a cancelled request, gives 0 with an empty array. Below API
        // 23, nothing is sent for code 1.
        if (requestCode == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isTip = false;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    //授权失败另做操作
                    isTip = true;
                }
            }
            if (!isTip) {
                requestPermissionsCallUnity(requestCode, permissions, grantResults, 0);
            } else {
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    requestPermissionsCallUnity(requestCode, permissions, grantResults, 1);
                } else {
                    requestPermissionsCallUnity(requestCode, permissions, grantResults, 2);
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     *初始化
     */
    public void init(){
        // Stores this activity in the shared holder, caches the hub singleton, gives it this
        // context and adds it as an observer of the handler's Lifecycle. It is called from
        // onCreate before any other hub use in this class.
        ActivityHolder.getInstance().setActivity(this);
        gameManager = CallbackHub.getInstance();
        gameManager.initContext(this);
        getLifecycle().addObserver(gameManager);
    }


    /**
     * Passes the orientation through to the hub's game config unchanged.
     */
    public void initGameConfig(int orientation) {
        CallbackHub.getInstance().initGameConfig(orientation);
    }


    /**
     * 初始化，登录，获取用户信息的事件
     */
    public void getUserInfoResultCallUnity(boolean isSuccess, String mes) {
        // Appends one of two fixed suffixes to the message depending on success and sends the
        // result to Unity. It is reached through Command codes 1 and 2.
        String result;
        if (isSuccess) {
            result = mes + StringDecryptor.decryptString(new byte[]{}, 16);
        } else {
            result = mes + StringDecoder.decode(new byte[]{}, 80);
        }

        Logger.debugMessage(StringDecoder.decode(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 156) + result);
        UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 252),
                StringDecryptor.decryptString(new byte[]{}, 35), result);
    }

    /**
     * Sends one of two fixed strings, chosen by success, to Unity. It is reached through Command
     * code 0, whose args carry only the success flag.
     */
    public void loginResultCallUnity(boolean isSuccess) {
        String retString;
        if (isSuccess) {
            retString = StringDecryptor.decryptString(new byte[]{}, 26);
        } else {
            retString = StringDecoder.decode(new byte[]{}, 117);
        }

        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 159),
                StringDecryptor.decryptString(new byte[]{}, 196), retString);
    }

    /**
     * Returns whatever the hub's filter returns for the text.
     */
    public String wordFilter(String text) {
        return CallbackHub.getInstance().wordFilter(text);
    }

    /**
     * Delegates to the hub; no result comes back through this method.
     */
    public void replenishmentPayOrder() {
        CallbackHub.getInstance().replenishmentPayOrder();
    }

    // 检查订单 orderId
    public void checkOrderId(String orderId) {
        // Delegates the order id check to the hub; any result arrives later through the hub's own
        // callbacks, if at all.
        CallbackHub.getInstance().checkOrderId(orderId);
    }

    // 消耗该订单
    public String consumePayOrder(String orderId) {
        // Returns the hub's string for the consumed order unchanged.
        return (CallbackHub.getInstance().consumePayOrder(orderId));
    }

    /**
     * 网络验证相关事件
     */

    public void authCertifyCallUnity(String msg) {
        // Parses an auth result and sends "code, separator, msg, separator, state" to Unity. code
        // starts at 1 and state at 0. code is read when its field exists; state is read only when
        // code is 0 and a data field exists, by Base64-decoding that field and parsing it as JSON.
        // For example, a parsed code 0 with decoded state 2 sends 0 + sep + msg + sep + 2.
        Logger.debugMessage(TAG, msg);
        if (!TextUtils.isEmpty(msg)) {
            int code = 1;
            int state = 0;
            boolean parsed;
            try {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    if (jsonObject.has(StringDecoder.decode(new byte[]{}, 230))) {
                        code = jsonObject.getInt(StringDecryptor.decryptString(new byte[]{}, 224));
                        if (code == 0 && jsonObject.has(StringDecoder.decode(new byte[]{}, 132))) {
                            JSONObject data = new JSONObject(Base64Strings.decodeString(jsonObject.getString(StringDecryptor.decryptString(new byte[]{}, 222))));
                            if (data.has(StringDecoder.decode(new byte[]{}, 246))) {
                                state = data.getInt(StringDecoder.decode(new byte[]{}, 121));
                            }
                        }
                    }
                    // Reached only when no JSONException occurred, even if the fields were absent;
                    // in that case the defaults 1 and 0 are sent.
                    parsed = true;
                } catch (JSONException e) {
                    // On a JSON error, code keeps any value already read and the message is sent
                    // with a literal trailing 0 instead of state.
                    Logger.debugMessage(TAG, StringDecryptor.decryptString(new byte[]{}, 246));
                    parsed = false;
                }
            } catch (Throwable throwable) {
                // 其他异常仍通知 Unity，再抛出
                UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 161), StringDecryptor.decryptString(new byte[]{}, 120), code + StringDecryptor.decryptString(new byte[]{}, 60) + msg + StringDecryptor.decryptString(new byte[]{}, 221) + "0");
                // Any other throwable, for example from the Base64 decoding, still sends a message
                // to Unity first and is then rethrown to the caller.
                throw throwable;
            }
            if (parsed) {
                UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 28), code + StringDecoder.decode(new byte[]{}, 142) + msg + StringDecryptor.decryptString(new byte[]{}, 0) + state);
            } else {
                UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 26), StringDecryptor.decryptString(new byte[]{}, 248), code + StringDecoder.decode(new byte[]{}, 106) + msg + StringDecryptor.decryptString(new byte[]{}, 249) + "0");
            }
        } else {
            // Empty or null msg skips parsing and sends msg between a fixed prefix and suffix; a
            // null msg appears as the text "null".
            UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 174) + msg + StringDecoder.decode(new byte[]{}, 7));
        }
    }

    /**
     * Always reports with the fixed code 2001; the HashMap overload near the end of the class uses
     * the same code.
     */
    public void gameSystemReport(String id, int type, int actionType, int state, String params, String param1, String param2) {
        CallbackHub.getInstance().gameSystemReport(2001, id, type, actionType, state, params, param1, param2);
    }

    //重载 配置接口
    public void setGameSystemUrl(String cr, String url) {
        // Passes both values to the hub; the one-argument overload near the end of the class
        // supplies a fixed URL instead.
        CallbackHub.getInstance().setGameSystemUrl(cr, url);
    }

    /**
     * Returns the hub's value for the key unchanged.
     */
    public String getConfigVigameValue(String key) {
        return CallbackHub.getInstance().getConfigVigameValue(key);
    }

    public String getDnid() {
        return CallbackHub.getInstance().getDnid();
    }

    public void setDomainType(int type) {
        CallbackHub.getInstance().setDomainType(type);
    }

    public void gameSystemLogin(String channel, String imsi, String imei, int fee, int pay, int their, int loss, String reviewUrl, String deviceId, String region, String version) {
        // Login uses code 1001 and an empty id; the query overload below uses 1002 with a
        // caller-given id.
        CallbackHub.getInstance().gameSystemLogin(1001, "", channel, imsi, imei, fee, pay, their, loss, reviewUrl, deviceId, region, version);
    }

    public void gameSystemRegister(String imsi, String imei, String androidId, int fee, int pay, int their, int loss, HashMap<String, String> map, String deviceId, String region, String version) {
        // Goes through the hub's gameSystemLogin with code 1001 and the HashMap-taking signature,
        // passing its own arguments in the order received.
        CallbackHub.getInstance().gameSystemLogin(1001, "", imsi, imei, androidId, fee, pay, their, loss, map, deviceId, region, version);
    }

    /**
     * Delegates binding to the hub with all six arguments unchanged.
     */
    public void gameSystemBind(String cr, String channel, String imsi, String imei, String androidId, int sdkVersionNo) {
        CallbackHub.getInstance().gameSystemBind(cr, channel, imsi, imei, androidId, sdkVersionNo);
    }

    public void gameSystemQuery(String id, String channel, String imsi, String imei, int fee, int pay, int their, int loss, String reviewUrl, String deviceId, String region, String version) {
        // Same hub entry as login, but with code 1002 and the given id.
        CallbackHub.getInstance().gameSystemLogin(1002, id, channel, imsi, imei, fee, pay, their, loss, reviewUrl, deviceId, region, version);
    }

    /**
     * Returns the hub's flag unchanged.
     */
    public boolean isSupportExit() {
        return CallbackHub.getInstance().isSupportExit();
    }

    public String getDefaultFeeInfo() {
        return CallbackHub.getInstance().getDefaultFeeInfo();
    }

    /**
     * int-price variant; a String-price overload near the end of the class forwards the same way.
     */
    public String getDefaultFeeItem(int price) {
        return CallbackHub.getInstance().getDefaultFeeItem(price);
    }

    public String getFeeItemByTypeAndId(int type, int orderId) {
        return CallbackHub.getInstance().getFeeItemByTypeAndId(type, orderId);
    }

    public String getFeeInfoByType(int type) {
        return CallbackHub.getInstance().getFeeInfoByType(type);
    }

    public boolean isBillingPointExist(String key) {
        return CallbackHub.getInstance().isBillingPointExist(key);
    }

    public boolean isPatch() {
        return CallbackHub.getInstance().isPatch();
    }

    public int openZfbDp() {
        // Reads an asset by name through getAssetsFileData, then opens the text it returns as a
        // deep link and returns the hub's int result.
        String url = getAssetsFileData(StringDecryptor.decryptString(new byte[]{}, 64));
        return CallbackHub.getInstance().openDeepLink(url);
    }

    /**
     * Posts the hub call through ThreadUtils2 so that it runs on the main thread whatever thread
     * calls this method.
     */
    public void orderPay(String productId, int payType, String key, String details, int price, String tjOrderId, String cpSdkUseInfo, String tjCps, String idHandle) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            CallbackHub.getInstance().orderPay(productId, payType, key, details, price, tjOrderId, cpSdkUseInfo, tjCps, idHandle);
            }
        });
    }


    /**
     * Logs and sends the message unchanged to Unity; it is reached through Command code 21.
     */
    public void msgAdResultCall(String msg) {
        Logger.debugTagged(StringDecryptor.decryptString(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 76) + msg);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 235),
                StringDecoder.decode(new byte[]{}, 27), msg);
    }

    /**
     * Delegates the version request to the hub; the answer, if any, comes back through EventBus.
     */
    public void getVerForNet() {
        CallbackHub.getInstance().getVerForNet();
    }

    public void getSurveyVerForNet() {
        CallbackHub.getInstance().getSurveyVerForNet();
    }

    public void updateADCfg() {
        CallbackHub.getInstance().updateADCfg();
    }

    /**
     * Sends one of two fixed strings, chosen by the flag; it is reached through Command code 3.
     */
    public void requestPushInfoCallUnity(boolean isSuccess) {
        String retString;
        if (isSuccess) {
            retString = StringDecryptor.decryptString(new byte[]{}, 34);
        } else {
            retString = StringDecryptor.decryptString(new byte[]{}, 45);
        }

        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 4),
                StringDecryptor.decryptString(new byte[]{}, 77), retString);
    }

    /**
     * Payload is isSuccess, a separator and result; it is reached through Command code 6.
     */
    public void requestIntegralDataCallUnity(String isSuccess, String result) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 164),
                StringDecryptor.decryptString(new byte[]{}, 116), isSuccess + StringDecoder.decode(new byte[]{}, 138) + result);
    }

    /**
     * Payload is type, isSuccess and result joined by separators; it is reached through Command
     * code 7.
     */
    public void requestNetCashInfoCallUnity(int type, String isSuccess, String result) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 94),
                StringDecoder.decode(new byte[]{}, 137), type + StringDecryptor.decryptString(new byte[]{}, 121) + isSuccess + StringDecryptor.decryptString(new byte[]{}, 53) + result);
    }

    /**
     * Same three-part layout with a String type; it is reached through Command code 14.
     */
    public void requestCDKeyCallUnity(String type, String isSuccess, String result) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 11),
                StringDecryptor.decryptString(new byte[]{}, 252), type + StringDecryptor.decryptString(new byte[]{}, 200) + isSuccess + StringDecryptor.decryptString(new byte[]{}, 144) + result);
    }

    /**
     * Two-part payload, type and result; it is reached through Command code 13.
     */
    public void requestQuestionCallUnity(String type, String result) {
        UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 54),
                StringDecryptor.decryptString(new byte[]{}, 166), type + StringDecryptor.decryptString(new byte[]{}, 185) + result);
    }

    /**
     * Payload is type, isSuccess and result; it is reached through Command code 15.
     */
    public void requestPvpInfoCallUnity(int type, String isSuccess, String result) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 8),
                StringDecoder.decode(new byte[]{}, 153), type + StringDecoder.decode(new byte[]{}, 176) + isSuccess + StringDecryptor.decryptString(new byte[]{}, 138) + result);
    }

    /**
     * Payload is type, isSuccess and result; it is reached through Command code 8.
     */
    public void requestInviteInfoCallUnity(int type, String isSuccess, String result) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 70),
                StringDecoder.decode(new byte[]{}, 99), type + StringDecoder.decode(new byte[]{}, 183) + isSuccess + StringDecoder.decode(new byte[]{}, 91) + result);
    }

    /**
     * Payload is type, isSuccess and result; it is reached through Command code 12.
     */
    public void requestHbGroupInfoCallUnity(int type, String isSuccess, String result) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 172),
                StringDecoder.decode(new byte[]{}, 151), type + StringDecoder.decode(new byte[]{}, 251) + isSuccess + StringDecryptor.decryptString(new byte[]{}, 97) + result);
    }

    /**
     * Unlike the similar callbacks above, result comes first, then type, then isSuccess; it is
     * reached through Command code 5.
     */
    public void requestCashInfoCallUnity(int type, int isSuccess, String result) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 22),
                StringDecoder.decode(new byte[]{}, 108), result + StringDecoder.decode(new byte[]{}, 209) + type + StringDecryptor.decryptString(new byte[]{}, 25) + isSuccess);
    }

    /**
     * Sends the result unchanged; it is reached through Command code 17.
     */
    public void requestApkUpdateCallUnity(String result) {
        UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 108),
                StringDecoder.decode(new byte[]{}, 199), result);
    }

    /**
     * Two-part payload, type and result; it is reached through Command code 16.
     */
    public void requestSurveyCallUnity(String type, String result) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 175),
                StringDecoder.decode(new byte[]{}, 66), type + StringDecryptor.decryptString(new byte[]{}, 45) + result);
    }

    /**
     * Sends an empty string as the payload; it is reached through Command code 9.
     */
    public void requestGetSceneNameCallUnity() {
        UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 208),
                StringDecoder.decode(new byte[]{}, 173), "");
    }

    /**
     * Logs, then sends an empty payload; it is reached through Command code 18.
     */
    public void requestGetNodeInfoCallUnity() {
        Logger.debugTagged(StringDecryptor.decryptString(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 79));
        UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 3),
                StringDecoder.decode(new byte[]{}, 95), "");
    }

    /**
     * The payload is only result turned into text with + "", so 5 becomes "5"; it is reached
     * through Command code 4.
     */
    public void requestGameParamCallUnity(String type, int result) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 229),
                StringDecryptor.decryptString(new byte[]{}, 6), result + "");
    }

    /**
     * Delegates to the hub; the chat list itself is not returned here.
     */
    public void getChatList() {
        CallbackHub.getInstance().getChatList();
    }

    public void getMailConfig(final String userId) {
        CallbackHub.getInstance().getMailConfig(userId);
    }

    public void getLoginNoticeConfig() {
        CallbackHub.getInstance().getLoginNoticeConfig();
    }

    public void getGameNoticeConfig() {
        CallbackHub.getInstance().getGameNoticeConfig();
    }

    //分享
    public void share(final HashMap<String, String> squareInfo) {
        // Posts the hub call onto the main thread; the String overload further down builds the map
        // from JSON first.
        ThreadUtils2.runOnMainThread(new Runnable() {
        @Override
        public void run() {
            CallbackHub.getInstance().share(squareInfo);
        }
    });
    }

    /**
     * Returns the hub's flag for the given type unchanged.
     */
    public boolean isSupportSocialAgent(int type) {
        return CallbackHub.getInstance().isSupportSocialAgent(type);
    }

    /**
     * The hub answers through ResultCallback; the callback re-posts the result as Command 22 so
     * that openWxCustomerResultCallUnity runs on the main thread via event().
     */
    public void openWxCustomer(String wxId, String wxKefuId) {
        CallbackHub.getInstance().openWxCustomer(wxId, wxKefuId, new CallbackHub.ResultCallback() {
                    @Override
                    public void onResult(boolean isSuccess, String result) {
                        String nickname = "";
                        String headimgurl = "";
                        try {
                            // On a JSON error the fields keep their defaults: an empty result
                            // leaves both empty, while a missing second key leaves nickname set
                            // and headimgurl empty. A Command is still posted in every case.
                            JSONObject jsobj = new JSONObject(result);
                            nickname = jsobj.getString(StringDecryptor.decryptString(new byte[]{}, 54));
                            headimgurl = jsobj.getString(StringDecoder.decode(new byte[]{}, 22));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        EventBus.getDefault().post(new Command(22, nickname, headimgurl));
                    }
                }
        );
    }

    /**
     * Joins nickname and headimgurl with one separator and sends the result to Unity.
     */
    public void openWxCustomerResultCallUnity(String nickname, String headimgurl) {
        StringBuilder canshu = new StringBuilder();
        canshu.append(nickname);
        canshu.append(StringDecoder.decode(new byte[]{}, 187));
        canshu.append(headimgurl);

        Logger.debug(StringDecryptor.decryptString(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 237) + canshu.toString());
        UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 255),
                StringDecryptor.decryptString(new byte[]{}, 96), canshu.toString());
    }

    /**
     * Posts the hub call onto the main thread.
     */
    public void openAppraise() {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CallbackHub.getInstance().openAppraise();
            }
        });
    }

    /**
     * The hub call can throw reflection exceptions; they are declared here and left to the caller.
     */
    public String getScreenSafeRect() throws IllegalAccessException, InvocationTargetException {
        return CallbackHub.getInstance().getScreenSafeRect();
    }

    public boolean checkHasCutout() throws IllegalAccessException, InvocationTargetException {
        return CallbackHub.getInstance().checkHasCutout();
    }

    /**
     * Logs both parts and sends them to Unity behind a fixed prefix and separator; it is reached
     * through Command code 26.
     */
    public void unshippedCallUnity(String msg, String msg2) {
        Logger.debugMessage(TAG, StringDecryptor.decryptString(new byte[]{}, 4) + msg + StringDecoder.decode(new byte[]{}, 10) + msg2);
        UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 30),
                StringDecoder.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 211) + msg + StringDecryptor.decryptString(new byte[]{}, 32) + msg2);
    }

    /**
     * EventBus delivers RedeemItem posts here on the main thread. Amount 0 reports a click with
     * the title. Amount 3 reports a result, unless the channel equals one fixed string, with
     * status 0 as success and any other status as failure. Every other amount is ignored. For
     * example, amount 3 with status 0 calls AdResultCall(true, item).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adevent(RedeemItem item) {
        if (item != null) {
            String tuid = item.getTitle();
            String channel = item.getChannel();
            int code = item.getStatus();
            Logger.debugTagged(StringDecryptor.decryptString(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 46) + item.getAmount() + StringDecryptor.decryptString(new byte[]{}, 154) + tuid);
            if (item.getAmount() == 0) {
                AdClickedCall(tuid);
            } else if (item.getAmount() == 3 && !channel.equals(StringDecoder.decode(new byte[]{}, 154))) {
                Logger.debugTagged(StringDecryptor.decryptString(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 211) + code);
                if (code == 0) {
                    AdResultCall(true, item);
                } else {
                    AdResultCall(false, item);
                }
            }
        }
    }

    /**
     * Delegates closing to the hub with the given message.
     */
    public void closeMSGAD(String msg) {
        CallbackHub.getInstance().closeMSGAD(msg);
    }

    /**
     * Five-argument variant; the six-argument overload further down calls openYsAdLimitSize
     * instead.
     */
    public void openYsAd(final String pos, final int x, final int y, final int w, final int h) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CallbackHub.getInstance().openYsAd(pos, x, y, w, h);
            }
        });
    }

    /**
     * Sends two messages in a row: first a String.format result of eight item fields and the flag,
     * then item.toString(). The format pattern's conversions must accept the arguments in this
     * order, or String.format throws.
     */
    public void AdResultCall(boolean isSuccess, RedeemItem item) {
        String retString = String.format(StringDecryptor.decryptString(new byte[]{}, 100), item.getTitle(), isSuccess, item.getCategoryId(), item.getProductName(), item.getProductCode(), item.getSerial(), item.getRemark(), item.getEnabled());
        UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 136),
                StringDecryptor.decryptString(new byte[]{}, 182), retString);

        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 97),
                StringDecryptor.decryptString(new byte[]{}, 107), item.toString());
    }

    /**
     * Sends the title unchanged as the payload; adevent calls this for amount 0.
     */
    public void AdClickedCall(String msg) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 10),
                StringDecoder.decode(new byte[]{}, 115), msg);
    }

    /**
     * Returns the hub's value for the section key unchanged.
     */
    public String getConfigValue(String sectionKey) {
        return CallbackHub.getInstance().getConfigValue(sectionKey);
    }

    /**
     * Forwards the click or exposure flag and id to the hub.
     */
    public void xyxAdClickExposure(boolean isClick, String mTuid) {
        CallbackHub.getInstance().xyxAdClickExposure(isClick, mTuid);
    }

    public void exposure(String pos, String mTuid) {
        CallbackHub.getInstance().exposure(pos, mTuid);
    }

    /**
     * Posts the hub call onto the main thread.
     */
    public void openPrivacyPolicy() { ThreadUtils2.runOnMainThread(new Runnable() {
        @Override
        public void run() {
            CallbackHub.getInstance().openPrivacyPolicy();
        }
    });
    }

    /**
     * Posts the hub call onto the main thread.
     */
    public void openUserAgreement() {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CallbackHub.getInstance().openUserAgreement();
            }
        });
    }

    /**
     * Delegates to the hub on the caller's thread, unlike the posted open methods around it.
     */
    public void openIntegralActivity() {
        CallbackHub.getInstance().openIntegralActivity();
    }

    public void openNewIntegralActivity(String gameType) {
        CallbackHub.getInstance().openNewIntegralActivity(gameType);
    }

    public void openQuestionnaire(String gameType) {
        CallbackHub.getInstance().openQuestionnaire(gameType);
    }

    /**
     * Returns the hub's state code unchanged.
     */
    public int getQuestionResState() {
        return CallbackHub.getInstance().getQuestionResState();
    }

    public void openNewIntegralActivityV3(String gameType) {
        CallbackHub.getInstance().openNewIntegralActivityV3(gameType);
    }

    public void openSurveyH5(String surveyId){
        CallbackHub.getInstance().openSurveyH5(surveyId);
    }

    public int getSurveyResState(){
        return CallbackHub.getInstance().getSurveyResState();
    }

    public void openQuestionH5(String questionId){
        CallbackHub.getInstance().openQuestionH5(questionId);
    }


    /**
     * Open and close take the same user id and both delegate to the hub.
     */
    public void openAutoPos(String userId) {
        CallbackHub.getInstance().openAutoPos(userId);
    }

    public void closeAutoPos(String userId) {
        CallbackHub.getInstance().closeAutoPos(userId);
    }

    /**
     * Also called by abConfigCallUnity with a fixed value to request the config again.
     */
    public void ohayooGetAbConfig(String value){
        CallbackHub.getInstance().ohayooGetAbConfig(value);
    }

    /**
     * If msg equals one fixed string, the config is requested again through ohayooGetAbConfig
     * instead of being forwarded; any other msg goes to Unity unchanged. msg must be non-null. It
     * is reached through Command code 30.
     */
    public void abConfigCallUnity(String msg) {
        Logger.debug(TAG, StringDecryptor.decryptString(new byte[]{}, 33) + msg);
        if (msg.equals(StringDecryptor.decryptString(new byte[]{}, 16))) {
            Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 37));
            ohayooGetAbConfig(StringDecoder.decode(new byte[]{}, 41));
        } else {
            UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 41), msg);
        }
    }

    /**
     * Returns the hub's text for the asset code; openZfbDp relies on it.
     */
    public String getAssetsFileData(String code) {
        return CallbackHub.getInstance().getAssetsFileData(code);
    }

    /**
     * Posts the hub call onto the main thread.
     */
    public void openMoreGame() {
        ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                CallbackHub.getInstance().openMoreGame();
                }
            }
        );
    }

    /**
     * 打开外部跳转链接
     */
    public void openUrl(String data) {
        // Posts the hub call onto the main thread with the link data unchanged.
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CallbackHub.getInstance().openUrl(data);
            }
        });
    }

    /**
     * 打开内部跳转链接
     */
    public void openInnerUrl(String data) {
        // Posts the hub call onto the main thread with the link data unchanged.
        ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    CallbackHub.getInstance().openInnerUrl(data);
                }
            }
        );
    }
    //打开客服
    public void openFeedback() {
        // No-argument variant; one- and two-argument overloads near the end of the class post the
        // same way.
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CallbackHub.getInstance().openFeedback();
            }
        });
    }

    /**
     * Returns the hub's string unchanged.
     */
    public String getTasksActvitys() {
         return CallbackHub.getInstance().getTasksActvitys();
    }

    public void setALiYunUpData(String tjcps) {
        CallbackHub.getInstance().setALiYunUpData(tjcps);
    }

    /**
     * Forwards the event code and message to the hub.
     */
    public void kafkaReport(int event,String message){
        CallbackHub.getInstance().kafkaReport(event,message);
    }

    public void openClientCenter(String appId, String key, boolean hideMarket) {
        CallbackHub.getInstance().openClientCenter(appId, key, hideMarket);
    }

    /**
     * Returns the hub's data for the link unchanged.
     */
    public String getNativeData(String link) {
        return CallbackHub.getInstance().getNativeData(link);
    }

    public String getUnshippedOrderList() {
        return CallbackHub.getInstance().getUnshippedOrderList();
    }

    /**
     * Asks the hub, not this activity, whether the permission is granted.
     */
    public boolean grantedPermission(String permission) {
        return CallbackHub.getInstance().grantedPermission(permission);
    }

    public boolean isAdTypeExist(String type) {
        return CallbackHub.getInstance().isAdTypeExist(type);
    }
    /**
     * Posts the hub call onto the main thread.
     */
    public void finishLevel(final String levelName, final String extra) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            CallbackHub.getInstance().finishLevel(levelName, extra);
            }
        });
    }

    /**
     * Posts the hub call onto the main thread.
     */
    public void failLevel(final String levelName, final String reason) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            CallbackHub.getInstance().failLevel(levelName, reason);
            }
        });
    }

    /**
     * Posts the hub call onto the main thread.
     */
    public void openUserAgreementNoCompany() { ThreadUtils2.runOnMainThread(new Runnable() {
        @Override
        public void run() {
        CallbackHub.getInstance().openUserAgreementNoCompany();
        }
        }); }

    /**
     * Posts the hub call onto the main thread; it pairs with onPageStart below.
     */
    public void onPageEnd(final String page) { ThreadUtils2.runOnMainThread(new Runnable() {
        @Override
        public void run() {
        CallbackHub.getInstance().onPageEnd(page);
        }
        }); }

    /**
     * Posts the hub call onto the main thread.
     */
    public void onPageStart(final String page) { ThreadUtils2.runOnMainThread(new Runnable() {
        @Override
        public void run() {
        CallbackHub.getInstance().onPageStart(page);
        }
        }); }

    /**
     * Posts the hub call onto the main thread with all five values unchanged.
     */
    public void sumbitRankData(final String rankId, final int score, final int orderId, final int scoreType, final int attachmentCallBackType) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            CallbackHub.getInstance().sumbitRankData(rankId, score, orderId, scoreType, attachmentCallBackType);
            }
        });
    }

    public void shockPhone() {
        CallbackHub.getInstance().shockPhone();
    }

    /**
     * Passes the delay value straight to the hub.
     */
    public void shockPhoneTime(long delayMs) {
        CallbackHub.getInstance().shockPhoneTime(delayMs);
    }

    public void requestXyxConfig(String version) {
        CallbackHub.getInstance().requestXyxConfig(version);
    }


    public void showPayFailDialog() {
        CallbackHub.getInstance().showPayFailDialog();
    }

    /**
     * Passes 0 as the second argument, the same value onPause uses when it disables keys.
     */
    public void setKeyEnable(boolean bo) {
        CallbackHub.getInstance().setKeyEnable(bo, 0);
    }

    public int getMarketType() {
        return CallbackHub.getInstance().getMarketType();
    }

    /**
     * Posts the hub call onto the main thread.
     */
    public void openMarket(String pkgName) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            CallbackHub.getInstance().openMarket(pkgName);
            }
        });
    }


    public int getChargeStatus() {
        return CallbackHub.getInstance().getChargeStatus();
    }

    public void getCashConfig() {
        CallbackHub.getInstance().getCashConfig();
    }

    /**
     * Stores the id through the hub.
     */
    public void setAccountId(String accountId) {
        CallbackHub.getInstance().setAccountId(accountId);
    }

    public String getSignature() {
        return CallbackHub.getInstance().getSignature();
    }

    public boolean getAuditSwitch() {
        return CallbackHub.getInstance().getAuditSwitch();
    }



    public void setCommonParameter(String param){
        CallbackHub.getInstance().setCommonParameter(param);
    }
    /**
     * Returns the hub's config string unchanged.
     */
    public String nativeGetConfigString(){
        return CallbackHub.getInstance().nativeGetConfigString();
    }

    public String getOaid() {
        return CallbackHub.getInstance().getOaid();
    }

    public String getRedPacketSwitch() {
        return CallbackHub.getInstance().getRedPacketSwitch();
    }

    public int getCurBatteryLev(){
        return CallbackHub.getInstance().getCurBatteryLev();
    }

    /**
     * Posts the hub call onto the main thread; it pairs with finishLevel and failLevel.
     */
    public void startLevel(final String levelName) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            CallbackHub.getInstance().startLevel(levelName);
            }
        });
    }

    public void setTrackArtifact(String value){
        CallbackHub.getInstance().setTrackArtifact(value);
    }

    /**
     * Delegates both values to the hub.
     */
    public void certification(String name, String num){
        CallbackHub.getInstance().certification(name, num);
    }

    /**
     * Returns the hub's verdict for the number.
     */
    public boolean identityCardVerification(String num){
        return CallbackHub.getInstance().identityCardVerification(num);
    }

    /**
     * Returns the hub's height for the ratio string.
     */
    public int getBannerHeight(String ratio) {
        return CallbackHub.getInstance().getBannerHeight(ratio);
    }

    public boolean isAdBeOpenInLevel(String pos, int level){
        return CallbackHub.getInstance().isAdBeOpenInLevel(pos, level);
    }

    public int getNetState(){
        return CallbackHub.getInstance().getNetState();
    }

    public String getLaunchOption() {
        return CallbackHub.getInstance().getLaunchOption();
    }

    /**
     * Returns the hub's int for the given name; openZfbDp uses the same hub call.
     */
    public int openDeepLink(String assetName) {
        return CallbackHub.getInstance().openDeepLink(assetName);
    }

    /**
     * This and the identity getters below each return the hub's value unchanged.
     */
    public String getAppid(){
        return CallbackHub.getInstance().getAppid();
    }

    public String getPrjid(){
        return CallbackHub.getInstance().getPrjid();
    }

    public String getChannel(){
        return CallbackHub.getInstance().getChannel();
    }

    public String getCity(){
        return CallbackHub.getInstance().getCity();
    }

    public String getImsi(){
        return CallbackHub.getInstance().getImsi();
    }

    public String getImei(){
        return CallbackHub.getInstance().getImei();
    }

    public String getAndroidId(){
        return CallbackHub.getInstance().getAndroidId();
    }

    public String getLsn(){
        return CallbackHub.getInstance().getLsn();
    }

    public String getBuyUserId(){
        return CallbackHub.getInstance().getBuyUserId();
    }

    public String getCLsn(){
        return CallbackHub.getInstance().getCLsn();
    }

    public String getAppName(){
        return CallbackHub.getInstance().getAppName();
    }

    public String getPkgName(){
        return CallbackHub.getInstance().getPkgName();
    }

    public String getVerName(){
        return CallbackHub.getInstance().getVerName();
    }

    /**
     * Delegates to the hub with the package name.
     */
    public void getDhmInfo(String pkgName) {
        CallbackHub.getInstance().getDhmInfo(pkgName);
    }

    public boolean getConsumeOrderSwitch() {
        return CallbackHub.getInstance().getConsumeOrderSwitch();
    }

    /**
     * Delegates to the hub with the scheme.
     */
    public void pullLaunchAppList(String urlScheme) {
        CallbackHub.getInstance().pullLaunchAppList(urlScheme);
    }

    public void getLostOrderData() {
        CallbackHub.getInstance().getLostOrderData();
    }

    public void setLogFlag(boolean islog) {
        CallbackHub.getInstance().setLogFlag(islog);
    }

    /**
     * Delegates the three values to the hub.
     */
    public void pvpLogin(String adid, String appid, String playername) {
        CallbackHub.getInstance().pvpLogin(adid, appid, playername);
    }

    // 微信绑定
    public void pvpBindWX(String kUserCode, String kNickName, String kHeadImgUrl) {
        // Delegates the three values to the hub.
        CallbackHub.getInstance().pvpBindWX(kUserCode, kNickName, kHeadImgUrl);
    }

    public void pvpGameStart(String pvpid) {
        CallbackHub.getInstance().pvpGameStart(pvpid);
    }

    // 领取激励
    public void pvpReceiveAward(String type) {
        // Delegates the type to the hub.
        CallbackHub.getInstance().pvpReceiveAward(type);
    }

    public void pvpAdReport(int type) {
        CallbackHub.getInstance().pvpAdReport(type);
    }

    /**
     * Delegates both counts to the hub.
     */
    public void pvpTicketReport(int stype, int num) {
        CallbackHub.getInstance().pvpTicketReport(stype, num);
    }

    /**
     * Delegates both values to the hub.
     */
    public void pvpWithDrawList(int type, int exchangeSetId) {
        CallbackHub.getInstance().pvpWithDrawList(type, exchangeSetId);
    }

    public void pvpWithDraw(String name) {
        CallbackHub.getInstance().pvpWithDraw(name);
    }

    /**
     * Invite list calls each pass the type and set id unchanged.
     */
    public void getInviteDrawList(int type, int exchangeSetId) {
        CallbackHub.getInstance().getInviteDrawList(type, exchangeSetId);
    }

    public void getInviteDevoteList(int type, int exchangeSetId) {
        CallbackHub.getInstance().getInviteDevoteList(type, exchangeSetId);
    }

    public void inviteVisit() {
        CallbackHub.getInstance().inviteVisit();
    }

    public void inviteShare() {
        CallbackHub.getInstance().inviteShare();
    }

    public void inviteGetRankInfo() {
        CallbackHub.getInstance().inviteGetRankInfo();
    }

    /**
     * Delegates the ad value to the hub.
     */
    public void inviteADReport(int ad) {
        CallbackHub.getInstance().inviteADReport(ad);
    }

    public void inviteLogin() {
        CallbackHub.getInstance().inviteLogin();
    }

    /**
     * Forwards the float count unchanged.
     */
    public void inviteWithDraw(int type, float count) {
        CallbackHub.getInstance().inviteWithDraw(type, count);
    }

    /**
     * Delegates the four strings to the hub.
     */
    public void inviteBindWX(String kUserCode, String kNickName, String kHeadImgUrl, String kHeadUrl) {
        CallbackHub.getInstance().inviteBindWX(kUserCode, kNickName, kHeadImgUrl, kHeadUrl);
    }

    public void invitePassReport(int type) {
        CallbackHub.getInstance().invitePassReport(type);
    }

    /**
     * Delegates all five values to the hub.
     */
    public void cashMoney(int type, String appId, String userId, float money, int coins) {
        CallbackHub.getInstance().cashMoney(type, appId, userId, money, coins);
    }

    public void netCashGetPiggly() {
        CallbackHub.getInstance().netCashGetPiggly();
    }

    // 网现接口
    public void netCashGetPigglyInfo() {
        // Delegates to the hub; any answer comes back as Command code 7.
        CallbackHub.getInstance().netCashGetPigglyInfo();
    }

    /**
     * float money variant; an int overload near the end of the class forwards the same way.
     */
    public void netCashGetRequireWithDraw(String appId, String userId, float money) {
        CallbackHub.getInstance().netCashGetRequireWithDraw(appId, userId, money);
    }

    public void netCashGetWithDrawConfig() {
        CallbackHub.getInstance().netCashGetWithDrawConfig();
    }

    public void netCashGetUserInfo(String userId, String basicId) {
        CallbackHub.getInstance().netCashGetUserInfo(userId, basicId);
    }

    /**
     * Delegates the three values to the hub.
     */
    public void netCashQuickAward(int type, String slsn, int activestate) {
        CallbackHub.getInstance().netCashQuickAward(type, slsn, activestate);
    }

    public void netCashGetRecordRequire(String slsn) {
        CallbackHub.getInstance().netCashGetRecordRequire(slsn);
    }

    public void netCashGetCoins() {
        CallbackHub.getInstance().netCashGetCoins();
    }

    /**
     * Delegates the count to the hub.
     */
    public void netCashAwardCoins(int count) {
        CallbackHub.getInstance().netCashAwardCoins(count);
    }

    /**
     * Fills the hub's first argument with a fixed string; the three-argument overload near the end
     * lets the caller supply it.
     */
    public void netCashWithdraw(int type, float rmb) {
        CallbackHub.getInstance().netCashWithdraw(StringDecryptor.decryptString(new byte[]{}, 137), type, rmb);
    }

    /**
     * Same pattern as netCashWithdraw, with a different fixed first argument.
     */
    public void netCashLimitWithdraw(int type, float rmb) {
        CallbackHub.getInstance().netCashLimitWithdraw(StringDecryptor.decryptString(new byte[]{}, 75), type, rmb);
    }

    // 拉起微信
    public void netCashWXLogin(String kUserCode, String kNickName, String kHeadImgUrl, String kHeadUrl) {
        // Delegates the four strings to the hub.
        CallbackHub.getInstance().netCashWXLogin(kUserCode, kNickName, kHeadImgUrl, kHeadUrl);
    }

    // 绑定微信
    public void netCashBindWX(String kUserCode, String kNickName, String kHeadImgUrl, String kHeadUrl) {
        // Delegates the four strings to the hub.
        CallbackHub.getInstance().netCashBindWX(kUserCode, kNickName, kHeadImgUrl, kHeadUrl);
    }

    // 绑定支付宝
    public void netCashBindAL(String sUserName) {
        // Delegates the name to the hub.
        CallbackHub.getInstance().netCashBindAL(sUserName);
    }

    /**
     * Passes the JSON text and amount to the hub unchanged.
     */
    public void netCashCustomWithDraw(String cjson, float rmb) {
        CallbackHub.getInstance().netCashCustomWithDraw(cjson, rmb);
    }

    public void netCashEnterWallet() {
        CallbackHub.getInstance().netCashEnterWallet();
    }

    // 网现接口结束

    public void requestPermissions(String permission) {
        // This hub request is separate from onRequestPermissionsResult above, which reports
        // results from the activity's own callback.
        CallbackHub.getInstance().requestPermissions(permission);
    }

    /**
     * Stores the node info through the hub.
     */
    public void setNodeInfo(String nodeInfo) {
        CallbackHub.getInstance().setNodeInfo(nodeInfo);
    }

    /**
     * This and setPayZfbFirst each delegate a preference to the hub.
     */
    public void setPayWxFirst(){
        CallbackHub.getInstance().setPayWxFirst();
    }

    public void setPayZfbFirst(){
        CallbackHub.getInstance().setPayZfbFirst();
    }

    public void openDB() {
        CallbackHub.getInstance().openDB();
    }

    /**
     * Returns the hub's flag unchanged.
     */
    public boolean openNotificationSettings() {
        return CallbackHub.getInstance().openNotificationSettings();
    }

    public String getAutoNodeInfo() {
        return CallbackHub.getInstance().getAutoNodeInfo();
    }

    public void getLostOrderDataV3(){
        CallbackHub.getInstance().getLostOrderDataV3();
    }

    public void getInviteInfo(){
        CallbackHub.getInstance().getInviteInfo();
    }

    /**
     * Delegates the order ids as one string.
     */
    public void updateOrderStateV3(String orderIds){
        CallbackHub.getInstance().updateOrderStateV3(orderIds);
    }

    public void getProdouctData(){
        CallbackHub.getInstance().getProdouctData();
    }

    public void getProdouctDataV3(){
        CallbackHub.getInstance().getProdouctDataV3();
    }

    public void getOrderDataV3(String orderId){
        CallbackHub.getInstance().getOrderDataV3(orderId);
    }

    /**
     * Also called from onCreate when NoticeConfig asks for it.
     */
    public void hideUpdateWin() {
        CallbackHub.getInstance().hideUpdateWin();
    }

    /**
     * Logs and sends oaid and imei joined by a separator; it is reached through Command code 25.
     */
    public void coolSplashCallUnity(String oaid, String imei) {
        Logger.debugMessage(TAG, StringDecryptor.decryptString(new byte[]{}, 58) + oaid + StringDecoder.decode(new byte[]{}, 117) + imei);
        UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 155),
                StringDecoder.decode(new byte[]{}, 18), oaid + StringDecoder.decode(new byte[]{}, 203) + imei);
    }

    public void getUserSysInfo(String param) {
        CallbackHub.getInstance().getUserSysInfo(param);
    }

    public void getWeChatInfo(final int type) {
        CallbackHub.getInstance().getWeChatInfo(type);
    }

    /**
     * Returns the hub's state code unchanged.
     */
    public int authState() {
       return CallbackHub.getInstance().authState();
    }

    public void openAuth(){
        CallbackHub.getInstance().openAuth();
    }

    /**
     * Passes the flag to the hub.
     */
    public void setAuthForceClose(boolean isNeedForceClose) {
        CallbackHub.getInstance().setAuthForceClose(isNeedForceClose);
    }

    /**
     * Sends msg with "" + msg, so a null msg is sent as "null"; it is reached through Command
     * codes 28 and 29.
     */
    public void accountLevelUnity(String msg) {
        Logger.debugMessage(TAG, StringDecryptor.decryptString(new byte[]{}, 200) + msg);
        UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 54),
                StringDecryptor.decryptString(new byte[]{}, 230), "" + msg);
    }

    // 获取用户信息
    public void getUserInfo(final int type) {
        // The hub answers through ResultCallback; the callback posts Command 1, which event()
        // handles on the main thread through getUserInfoResultCallUnity.
        CallbackHub.getInstance().getUserInfo(type, new CallbackHub.ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String result) {
                EventBus.getDefault().post(new Command(1, isSuccess, result));
            }
        });
    }

    public void loginAndGetUserInfo(final int type) {
        // Same as getUserInfo but posts Command 2, which goes to the same Unity callback.
        CallbackHub.getInstance().loginAndGetUserInfo(type, new CallbackHub.ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String result) {
                EventBus.getDefault().post(new Command(2, isSuccess, result));
            }
        });
    }

    // 登录
    public void login(final int type) {
        // Only the success flag is posted, as Command 0; the callback's result string is not
        // passed on.
        CallbackHub.getInstance().login(type, new CallbackHub.ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String result) {
                EventBus.getDefault().post(new Command(0, isSuccess));
            }
        });
    }

    /**
     * Returns the hub's update info unchanged.
     */
    public String getUpdateInfo() {
        return CallbackHub.getInstance().getUpdateInfo();
    }

    public void gameHolidays() {
        CallbackHub.getInstance().gameHolidays();
    }

    /**
     * TJSdk接口
     *
     * @param eventName 事件名称
     * @param json      事件详情
     */
    public void TJCustomEvent(String eventName, String json) {
        // String-JSON variant; the HashMap and no-argument overloads near the end of the class
        // forward without parsing.
        CallbackHub.getInstance().TJCustomEvent(eventName, json);
    }

    /**
     * TJSdk接口
     *
     * @param eventId    事件id
     * @param json       事件详情,键值对形式
     * @param eventValue 事件值,数值; -1 时按自定义事件上报
     */
    public void TJEventValue(String eventId, String json, int eventValue) {
        // Parses the JSON into a string map, skipping empty keys, and reports it. For example,
        // json {"lv":3} with eventValue 10 gives TJEventValue(eventId, {lv=3}, 10). An empty json
        // reports nothing, and invalid JSON is printed and dropped.
        try {
            if (!TextUtils.isEmpty(json)) {
                HashMap<String, String> map = new HashMap<>();
                JSONObject jsonObject = new JSONObject(json);
                for (Iterator iterator = jsonObject.keys(); iterator.hasNext(); ) {
                    String next = iterator.next().toString();
                    // JSONObject.getString turns non-string values such as numbers into text, so
                    // the map always holds strings.
                    String key = jsonObject.getString(next);
                    if (!TextUtils.isEmpty(next)) {
                        map.put(next, key);
                    }
                }
                // -1 chooses the hub's custom-event call instead of the value call.
                if (eventValue == -1) {
                    CallbackHub.getInstance().TJCustomEvent(eventId, map);
                } else {
                    CallbackHub.getInstance().TJEventValue(eventId, map, eventValue);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * TJSdk接口
     */
    public void TJPay(String account, String payChannel, int amount) {
        // Both strings are parsed with Double.parseDouble; text that is not a number throws
        // NumberFormatException to the caller, since nothing here catches it.
        CallbackHub.getInstance().TJPay(Double.parseDouble(account), Double.parseDouble(payChannel), amount);
    }

    /**
     * TJSdk接口
     */
    public void TJProfileSignIn(String accountId, String accountType) {
        // Delegates the id and type to the hub.
        CallbackHub.getInstance().profileSignIn(accountId, accountType);
    }

    /**
     * TJSdk接口
     */
    public void TJProfileSignOff() {
        CallbackHub.getInstance().profileSignOff();
    }

    /**
     * TJSdk接口
     */
    public void TJPayCharge(final String orderId, int payType, int payAmount) {
        // Fills the second argument with the hub's default pay type, not a caller value.
        CallbackHub.getInstance().reportPayResult(orderId,CallbackHub.getInstance().getDefaultPayType(), payType, payAmount);
    }

    /**
     * TJSdk接口
     */
    public void TJPayAndBuy(String onLineCur, String chargeType, int currency, String orderId, int chargeCurrency) {
        // onLineCur and orderId must be numeric text; they are parsed as doubles, and a
        // NumberFormatException reaches the caller.
        CallbackHub.getInstance().TJPayAndBuy(Double.parseDouble(onLineCur), chargeType, currency, Double.parseDouble(orderId), chargeCurrency);
    }

    /**
     * TJSdk接口
     */
    public void TJBuy(String item, int number, double price) {
        // Delegates the item, number and price to the hub.
        CallbackHub.getInstance().buy(item, number, price);
    }

    /**
     * TJSdk接口
     */
    public void TJUse(String item, int number, double price) {
        CallbackHub.getInstance().use(item, number, price);
    }

    /**
     * TJSdk接口
     */
    public void TJBonus(String eventId, int currencyType, double gifcount, int onLineCurrency) {
        // Delegates all four values to the hub.
        CallbackHub.getInstance().bonus(eventId, currencyType, gifcount, onLineCurrency);
    }

    public void TJChargeResult(String onLineCurrency) {
        CallbackHub.getInstance().TJChargeResult(onLineCurrency);
    }

    // 分享
    public void share(final String data) {
        // Copies each JSON key and its value as text into a map, then posts the share onto the
        // main thread. Invalid JSON is printed, and nothing is shared.
        try {
            JSONObject jsonObject = new JSONObject(data);

            Iterator<String> iterator = jsonObject.keys();
            HashMap<String, String> map = new HashMap<>();

            while (iterator.hasNext()) {
                String key = iterator.next();
                map.put(key, jsonObject.getString(key));
            }

            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                CallbackHub.getInstance().share(map);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the hub call onto the main thread.
     */
    public void openDialogWeb(String url, String getTitle) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            CallbackHub.getInstance().openDialogWeb(url, getTitle);
            }
        });
    }

    /**
     * Delegates the data string to the hub.
     */
    public void OpenWebGLGame(String data) {
        CallbackHub.getInstance().OpenWebGLGame(data);
    }

    public void getUnshippedOrderListInThread(){
        CallbackHub.getInstance().getUnshippedOrderListInThread();
    }

    /**
     * Returns a copy as an int array; an empty list gives an empty array, and later changes to
     * payList do not affect it.
     */
    public int[] GetPayList() {
        int[] result = new int[payList.size()];

        for (int i = 0; i < payList.size(); i++) {
            result[i] = payList.get(i);
        }
        return result;
    }

    /**
     * Removes only the first entry equal to code. Because i is an int, ArrayList.remove(int)
     * removes by position, not by value. For example, [3, 5, 3] with code 3 becomes [5, 3].
     */
    public void ClearPayList(int code) {
        //清理支付列表
        for (int i = 0; i < payList.size(); i++) {
            if (payList.get(i).intValue() == code) {
                payList.remove(i);
                break;
            }
        }
    }

    /**
     * Copies the entries into a new array and logs each one.
     */
    public String[] GetLostTradeIdList() {
        String[] result = new String[tradeList.size()];
        for (int i = 0; i < tradeList.size(); i++) {
            Logger.debugTagged(TAG, StringDecryptor.decryptString(new byte[]{}, 240) + tradeList.get(i));

            result[i] = tradeList.get(i).toString();
        }
        return result;
    }

    /**
     * Matching uses contains, not equality, and only the first hit is removed. For example, with
     * entries "A12<sep>1" and "A1<sep>2", orderId "A1" removes "A12<sep>1". An empty orderId
     * removes the first entry, and a null one throws when the list is not empty.
     */
    public void ClearTradeIdList(String orderId) {
        for (int i = 0; i < tradeList.size(); i++) {
            if (tradeList.get(i).contains(orderId)) {
                tradeList.remove(i);
                break;
            }
        }
    }

    /**
     * Copy without logging, in the same format as tradeInfoList.
     */
    public String[] GetLostTradeInfoList() {
        String[] result = new String[tradeInfoList.size()];
        for (int i = 0; i < tradeInfoList.size(); i++) {
            result[i] = tradeInfoList.get(i).toString();
        }
        return result;
    }

    /**
     * Same first-substring-match rule as ClearTradeIdList, applied to tradeInfoList.
     */
    public void ClearTradeInfoList(String orderId) {
        for (int i = 0; i < tradeInfoList.size(); i++) {
            if (tradeInfoList.get(i).contains(orderId)) {
                tradeInfoList.remove(i);
                break;
            }
        }
    }

    /**
     * Builds the pay result for Unity and ends it with a separator and tradeId; it is reached
     * through Command code 11. Only the first payWay branch records anything: state is parsed into
     * payList when it is an integer, and both trade lists are always appended. A payWay that
     * matches no branch sends just the separator and tradeId. payWay must be non-null.
     */
    public void PayResultCallUnity(String payWay, String state, String msg, String tradeId) {
        String result = "";
        if (payWay.equals(StringDecryptor.decryptString(new byte[]{}, 4))) {
            //在此存储支付码
            try {
                // For example, state "7" adds 7 to payList. State "ok" throws
                // NumberFormatException, which is logged; payList is unchanged, but the trade
                // lists below are still appended.
                int data = Integer.parseInt(state);
                payList.add(Integer.valueOf(data));
            } catch (NumberFormatException e) {
                Logger.debugTagged(TAG, StringDecryptor.decryptString(new byte[]{}, 7) + state);
            }
            tradeList.add(tradeId+ StringDecryptor.decryptString(new byte[]{}, 225) + state);
            tradeInfoList.add(tradeId + StringDecoder.decode(new byte[]{}, 219) + state + StringDecoder.decode(new byte[]{}, 94) + msg);
            Logger.debugTagged(TAG, StringDecryptor.decryptString(new byte[]{}, 220) + tradeId + StringDecryptor.decryptString(new byte[]{}, 127) + state + StringDecryptor.decryptString(new byte[]{}, 79) + msg);
            result = state + StringDecryptor.decryptString(new byte[]{}, 39) + msg;
        } else if (payWay.equals(StringDecoder.decode(new byte[]{}, 113))) {
            result = state + StringDecoder.decode(new byte[]{}, 208) + msg;
        } else if (payWay.equals(StringDecoder.decode(new byte[]{}, 77))) {
            result = state + StringDecryptor.decryptString(new byte[]{}, 10) + msg;
        }

        result = result + StringDecryptor.decryptString(new byte[]{}, 126) + tradeId;
        Logger.debugTagged(TAG, StringDecryptor.decryptString(new byte[]{}, 73) + result);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 108), StringDecryptor.decryptString(new byte[]{}, 199), result);
    }

    public boolean CDKeyIsSupport() {
        return CallbackHub.getInstance().CDKeyIsSupport();
    }

    /**
     * Uses the field set in init(), not getInstance().
     */
    public boolean isExistModule(String className) {
       return gameManager.isExistModule(className);
    }

    /**
     * Delegates the key to the hub.
     */
    public void useCDKey(String key) {
        CallbackHub.getInstance().useCDKey(key);
    }

    /**
     * Posts the hub call onto the main thread with all five values; the single-position overload
     * near the end also posts.
     */
    public void openAd(String pos, int time, final int direction, final int isSmart, final int isMiddle) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            CallbackHub.getInstance().openAd(pos, time, direction, isSmart, isMiddle);
            }
        });
    }

    public boolean isMoreGameBtn(){
        return CallbackHub.getInstance().isMoreGameBtn();
    }

    public int getHideAdFlag() {
        return CallbackHub.getInstance().getHideAdFlag();
    }

    /**
     * Posts the hub call onto the main thread.
     */
    public void closeAd(String pos) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            CallbackHub.getInstance().closeAd(pos);
            }
        });
    }

    /**
     * Delegates the description text to the hub.
     */
    public void showCdKeyDialog(String CopyDesc) {
        CallbackHub.getInstance().showCdKeyDialog(CopyDesc);
    }

    /**
     * Posts the hub call onto the main thread.
     */
    public void openExitGame() {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            CallbackHub.getInstance().openExitGame();
            }
        });
    }

    /**
     * Posts the hub call onto the main thread.
     */
    public void openActivityWeb(final String activetyId, final String title) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            CallbackHub.getInstance().openActivityWeb(activetyId, title);
            }
        });
    }

    public void openRank() {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            CallbackHub.getInstance().openRank();
            }
        });
    }

    public void openActivityPage() {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            CallbackHub.getInstance().openActivityPage();
            }
        });
    }

    public void getOrderData(String itemId) {
        CallbackHub.getInstance().getOrderData(itemId);
    }

    public void getIntegralData() {
        CallbackHub.getInstance().getIntegralData();
    }

    public String getAppKey() {
        return CallbackHub.getInstance().getAppKey();
    }

    /**
     * One of many orderPay overloads; each posts the matching hub overload onto the main thread,
     * apart from orderPayWithType(String, ...).
     */
    public void orderPay(String cdkey) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            CallbackHub.getInstance().orderPay(cdkey);
            }
        });
    }

    public void orderPay(String cdkey, int price) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            CallbackHub.getInstance().orderPay(cdkey, price);
            }
        });
    }

    /**
     * Delegates the orders string to the hub.
     */
    public void updateOrderState(String orders) {
        CallbackHub.getInstance().updateOrderState(orders);
    }

    /**
     * Six-argument overload of openYsAd; it calls the hub's openYsAdLimitSize with angleSize.
     */
    public void openYsAd(final String pos, final int x, final int y, final int w, final int h, final int angleSize) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            CallbackHub.getInstance().openYsAdLimitSize(pos, x, y, w, h, angleSize);
            }
        });
    }

    /**
     * Posts the hub call onto the main thread.
     */
    public void openMarketPlus(final String pkgName, final String marketName) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            CallbackHub.getInstance().openMarketPlus(pkgName, marketName);
            }
        });
    }

    /**
     * Posts the hub call onto the main thread.
     */
    public void openMiniProgram(final String id, final String path) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            CallbackHub.getInstance().openMiniProgram(id, path);
            }
        });
    }

    /**
     * 在右上角加一块透明区域, 2 秒内连点 5 次时通过反射打开配置的调试入口
     */
    public void test() {
        // Adds a transparent 10 by 60 dp view at the top right. A tap restarts counting at 1
        // unless it falls within 2000 ms of the window's first tap. For example, taps at 0, 400,
        // 800, 1200 and 1600 ms reach 5 and fire, while a tap at 2100 ms restarts the count.
        FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        layout.setOnClickListener(v -> {
            // This local shadows the field of the same name, so the counter itself is always
            // reached as this.clickTime.
            long clickTime = System.currentTimeMillis();
            if ((clickTime - clickStartTime < 2000)) {
                this.clickTime++;
                if (this.clickTime >= 5) {
                    this.clickTime = 0;
                    clickStartTime = 0;
                    Logger.debugTagged(TAG,StringDecryptor.decryptString( new byte[]{},37));
                    // The class name comes from StringConfig. Class.forName and newInstance need a
                    // loadable class with an accessible no-argument constructor; any failure,
                    // including a null name, is caught and logged below.
                    String classFullName = StringConfig.shared().getValue(StringDecoder.decode(new byte[]{},183));
                    Logger.debugTagged(TAG,StringDecryptor.decryptString( new byte[]{},137)+classFullName);
                    try {
                        Class<?> cls = Class.forName(classFullName);
                        Object instance = cls.newInstance();
                        Class[] methodParameterType = new Class[1];
                        methodParameterType[0] = Activity.class;
                        Object[] params = new Object[1];
                        params[0] = this;

                        // 在此通过方法名调用函数
                        String methodName = StringConfig.shared().getSectionValue(StringDecoder.decode(new byte[]{},165),StringDecoder.decode(new byte[]{},177));
                        // If the configured method name is empty, a fixed default name is used.
                        // The method must be public and take exactly one Activity argument.
                        if( TextUtils.isEmpty(methodName) ){
                            methodName = StringDecoder.decode(new byte[]{},219);
                        }
                        final java.lang.reflect.Method method = cls.getMethod(methodName, methodParameterType);
                        method.invoke(instance, params);
                    }catch (Exception e){
                        Logger.debugTagged(TAG,StringDecryptor.decryptString( new byte[]{},51) +e.toString());
                    }
                }
            } else {
                this.clickTime = 1;
                clickStartTime = clickTime;
            }
            Logger.debugTagged(TAG,StringDecryptor.decryptString( new byte[]{},19) +this.clickTime);
        });
        // Width 10 dp and height 60 dp, converted to pixels by ViewHelper.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewHelper.dpToPx(this, 10.0F), ViewHelper.dpToPx(this, 60.0F));
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        addContentView(layout, params);
    }

    public void showYXDebugDialog(){
        // Delegates to ActivityHolder rather than the hub.
        ActivityHolder.getInstance().dispatchToPlugin();
    }

    /**
     * Sends the boolean as text; it is reached through Command code 27.
     */
    public void questionnaireUnity(boolean result ) {
        Logger.debugMessage(TAG, StringDecryptor.decryptString(new byte[]{},188) + result);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{},138),
                StringDecoder.decode(new byte[]{},236), "" + result);
    }

    /**
     * Posts the hub call onto the main thread.
     */
    public void closeAccount() {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            CallbackHub.getInstance().closeAccount();
            }
        });
    }

    /**
     * The superclass is not called, so back presses are handled only by the lifecycle handler and
     * do not finish the activity by default here.
     */
    @Override
    public void onBackPressed() {
        gameLifecycle.onBackPressed();
    }

    /**
     * 分发 EventBus 事件到对应的 Unity 回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Command command) {
        // A null command is ignored. Args are cast by position, so each poster must use these
        // exact types and order; a wrong type throws ClassCastException, and a null Boolean or
        // Integer throws when unboxed. Codes 10, 19 and any code above 31 reach default and are
        // dropped.
        if (command != null) {
            Object[] args = command.getArgs();
            switch (command.getCode()) {
                case 0:
                    loginResultCallUnity((Boolean) args[0]);
                    return;
                case 1:
                case 2:
                    getUserInfoResultCallUnity((Boolean) args[0], (String) args[1]);
                    return;
                case 3:
                    requestPushInfoCallUnity((Boolean) args[0]);
                    return;
                case 4:
                    requestGameParamCallUnity((String) args[0], (Integer) args[1]);
                    return;
                case 5:
                    requestCashInfoCallUnity((Integer) args[0], (Integer) args[1], (String) args[2]);
                    return;
                case 6:
                    requestIntegralDataCallUnity((String) args[0], (String) args[1]);
                    return;
                case 7:
                    requestNetCashInfoCallUnity((Integer) args[0], (String) args[1], (String) args[2]);
                    return;
                case 8:
                    requestInviteInfoCallUnity((Integer) args[0], (String) args[1], (String) args[2]);
                    return;
                case 9:
                    requestGetSceneNameCallUnity();
                    return;
                case 11:
                    PayResultCallUnity((String) args[0], (String) args[1], (String) args[2], (String) args[3]);
                    return;
                case 12:
                    requestHbGroupInfoCallUnity((Integer) args[0], (String) args[1], (String) args[2]);
                    return;
                case 13:
                    requestQuestionCallUnity((String) args[0], (String) args[1]);
                    return;
                case 14:
                    requestCDKeyCallUnity((String) args[0], (String) args[1], (String) args[2]);
                    return;
                case 15:
                    requestPvpInfoCallUnity((Integer) args[0], (String) args[1], (String) args[2]);
                    return;
                case 16:
                    requestSurveyCallUnity((String) args[0], (String) args[1]);
                    return;
                case 17:
                    requestApkUpdateCallUnity((String) args[0]);
                    return;
                case 18:
                    requestGetNodeInfoCallUnity();
                    return;
                // Code 20 reports an ad start with a flag and message.
                case 20:
                    onAdStart((Boolean) args[0], (String) args[1]);
                    return;
                case 21:
                    msgAdResultCall((String) args[0]);
                    return;
                case 22:
                    openWxCustomerResultCallUnity((String) args[0], (String) args[1]);
                    return;
                case 23:
                    reportUserDataCallUnity((String) args[0], (Integer) args[1], (String) args[2]);
                    return;
                case 24:
                    authCertifyCallUnity((String) args[0]);
                    return;
                case 25:
                    coolSplashCallUnity((String) args[0], (String) args[1]);
                    return;
                case 26:
                    unshippedCallUnity((String) args[0], (String) args[1]);
                    return;
                case 27:
                    questionnaireUnity((Boolean) args[0]);
                    return;
                case 28:
                    accountLevelUnity((String) args[0]);
                    return;
                case 29:
                    accountLevelUnity((String) args[0]);
                    return;
                case 30:
                    abConfigCallUnity((String) args[0]);
                    return;
                // If state is neither of the first two strings and equals one of the other two,
                // only three args are read and the last two parameters become empty; otherwise
                // args[3] and args[4] are read, so the event must then carry five args.
                case 31: {
                    String state = (String) args[0];
                    if (!state.equals(StringDecoder.decode(new byte[]{}, 5))
                            && !state.equals(StringDecryptor.decryptString(new byte[]{}, 233))
                            && (state.equals(StringDecryptor.decryptString(new byte[]{}, 84))
                            || state.equals(StringDecryptor.decryptString(new byte[]{}, 4)))) {
                        ohayooInitCallBack((String) args[0], (String) args[1], (String) args[2], "", "");
                    } else {
                        ohayooInitCallBack((String) args[0], (String) args[1], (String) args[2], (String) args[3],
                                (String) args[4]);
                    }
                    return;
                }
                default:
                    return;
            }
        }
    }

    /**
     * Receives every String posted to the default EventBus. Only the first branch whose marker the
     * text contains runs; it splits the text on a separator and sends element [1]. For example,
     * "M<sep>42" sends "42". A marker without the separator makes [1] throw
     * ArrayIndexOutOfBoundsException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String info) {
        if (!TextUtils.isEmpty(info) && info.contains(StringDecoder.decode(new byte[]{}, 37))) {
            String value = info.split(StringDecoder.decode(new byte[]{}, 81))[1];
            UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 153),
                    StringDecryptor.decryptString(new byte[]{}, 65), value);
        } else if (!TextUtils.isEmpty(info) && info.contains(StringDecryptor.decryptString(new byte[]{}, 55))) {
            // The value is sent behind a fixed prefix, which the first branch does not add.
            String value = info.split(StringDecryptor.decryptString(new byte[]{}, 166))[1];
            UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 21),
                    StringDecryptor.decryptString(new byte[]{}, 246),
                    StringDecoder.decode(new byte[]{}, 44) + value);
        } else if (!TextUtils.isEmpty(info) && info.contains(StringDecryptor.decryptString(new byte[]{}, 134))) {
            String value = info.split(StringDecryptor.decryptString(new byte[]{}, 180))[1];
            UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 168),
                    StringDecryptor.decryptString(new byte[]{}, 15),
                    StringDecoder.decode(new byte[]{}, 191) + value);
        }
    }

    /**
     * Joins the flag and message with one separator, logs the result and sends it to Unity.
     */
    public void onAdStart(boolean isStart, String msg) {
        String result = Boolean.toString(isStart) + StringDecoder.decode(new byte[]{}, 76) + msg;
        Logger.debugTagged(StringDecoder.decode(new byte[]{}, 45), StringDecryptor.decryptString(new byte[]{}, 223) + result);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 152),
                StringDecryptor.decryptString(new byte[]{}, 253), result);
    }

    /**
     * Code 0 picks the first state string, and any other code picks the second; the payload is
     * type#state#msg. For example, code 0 gives type, "#", the first state, "#", msg. It is
     * reached through Command code 23.
     */
    public void reportUserDataCallUnity(String type, int code, String msg) {
        Logger.debugMessage(TAG, msg);
        String state = code == 0 ? StringDecryptor.decryptString(new byte[]{}, 48)
                : StringDecryptor.decryptString(new byte[]{}, 54);
        UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 165),
                StringDecoder.decode(new byte[]{}, 88), type + "#" + state + "#" + msg);
    }

    /**
     * Dispatches on state. Two states pass all four parameters to the hub's ohayooSetInitCallback.
     * A third sends param1 and param2 to Unity, and a fourth sends all four joined by separators.
     * Any other state is sent to Unity as the whole payload. state must be non-null.
     */
    public void ohayooInitCallBack(String state, String param1, String param2, String param3, String param4) {
        Logger.debug(TAG, StringDecryptor.decryptString(new byte[]{}, 159) + state);
        if (state.equals(StringDecoder.decode(new byte[]{}, 222))) {
            Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 99));
            Logger.debug(TAG, StringDecryptor.decryptString(new byte[]{}, 16) + param1);
            Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 219) + param2);
            Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 64) + param2);
            Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 44) + param2);
            CallbackHub.getInstance().ohayooSetInitCallback(state, param1, param2, param3, param4);
        } else if (state.equals(StringDecryptor.decryptString(new byte[]{}, 152))) {
            Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 238));
            Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 36) + param1);
            Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 146) + param2);
            CallbackHub.getInstance().ohayooSetInitCallback(state, param1, param2, param3, param4);
        } else if (state.equals(StringDecryptor.decryptString(new byte[]{}, 199))) {
            Logger.debug(TAG, StringDecryptor.decryptString(new byte[]{}, 159));
            UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 174),
                    StringDecryptor.decryptString(new byte[]{}, 42),
                    param1 + StringDecoder.decode(new byte[]{}, 127) + param2);
        } else if (state.equals(StringDecoder.decode(new byte[]{}, 210))) {
            Logger.debug(TAG, StringDecryptor.decryptString(new byte[]{}, 147));
            UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 77),
                    StringDecoder.decode(new byte[]{}, 17),
                    param1 + StringDecoder.decode(new byte[]{}, 95) + param2 + StringDecoder.decode(new byte[]{}, 10)
                    + param3 + StringDecryptor.decryptString(new byte[]{}, 181) + param4);
        } else {
            Logger.debug(TAG, StringDecryptor.decryptString(new byte[]{}, 228));
            UnityPlayer.UnitySendMessage(StringDecryptor.decryptString(new byte[]{}, 175),
                    StringDecryptor.decryptString(new byte[]{}, 84), state);
        }
    }

    /**
     * Calls the hub with five empty strings.
     */
    public void ohayooSetInitCallback() {
        CallbackHub.getInstance().ohayooSetInitCallback("", "", "", "", "");
    }

    /**
     * Numeric variant of TJBonus; it calls the hub's two-argument bonus.
     */
    public void TJBonus(double amount, int source) {
        CallbackHub.getInstance().bonus(amount, source);
    }

    public void TJCustomEvent(String eventName) {
        CallbackHub.getInstance().TJCustomEvent(eventName);
    }

    public void TJCustomEvent(String eventName, HashMap<String, String> map) {
        CallbackHub.getInstance().TJCustomEvent(eventName, map);
    }

    public void TJEventValue(String eventId, HashMap<String, String> map, int eventValue) {
        CallbackHub.getInstance().TJEventValue(eventId, map, eventValue);
    }

    /**
     * Typed overloads of TJPay and TJPayAndBuy; they take doubles, so no string parsing happens
     * here.
     */
    public void TJPay(double account, double payChannel, int amount) {
        CallbackHub.getInstance().TJPay(account, payChannel, amount);
    }

    public void TJPayAndBuy(double onLineCur, String chargeType, int currency, double orderId, int chargeCurrency) {
        CallbackHub.getInstance().TJPayAndBuy(onLineCur, chargeType, currency, orderId, chargeCurrency);
    }

    /**
     * Posts onto the main thread; the permission denial in onCreate calls the hub's
     * applicationExit directly.
     */
    public void applicationExit() {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CallbackHub.getInstance().applicationExit();
            }
        });
    }

    public void checkAndShowDialogIfBlacklist() {
        CallbackHub.getInstance().checkAndShowDialogIfBlacklist();
    }

    public void d(String tag, String msg) {
        CallbackHub.getInstance().d(tag, msg);
    }

    public void downloadApp(String url) {
        CallbackHub.getInstance().downloadApp(url);
    }

    /**
     * Forwards with code 1001 and the given id.
     */
    public void gameSystemLogin(String id, String channel, String imsi, String imei, int fee, int pay, int their, int loss, HashMap<String, String> map, String deviceId, String region, String version) {
        CallbackHub.getInstance().gameSystemLogin(1001, id, channel, imsi, imei, fee, pay, their, loss, map, deviceId, region, version);
    }

    public void gameSystemLogin(String channel, String imsi, String imei, int fee, int pay, int their, int loss, HashMap<String, String> map, String deviceId, String region, String version) {
        CallbackHub.getInstance().gameSystemLogin(1001, "", channel, imsi, imei, fee, pay, their, loss, map, deviceId, region, version);
    }

    public void gameSystemQuery(String id, String channel, String imsi, String imei, int fee, int pay, int their, int loss, HashMap<String, String> map, String deviceId, String region, String version) {
        CallbackHub.getInstance().gameSystemLogin(1002, id, channel, imsi, imei, fee, pay, their, loss, map, deviceId, region, version);
    }

    /**
     * Queries with code 1002, using empty strings and zeros for every field except the id.
     */
    public void gameSystemQuery(String id) {
        CallbackHub.getInstance().gameSystemLogin(1002, id, "", "", "", 0, 0, 0, 0, "", "", "", "");
    }

    /**
     * HashMap variant of gameSystemReport, also with the fixed code 2001.
     */
    public void gameSystemReport(String id, int type, int actionType, int state, HashMap<String, String> params, String param1, String param2) {
        CallbackHub.getInstance().gameSystemReport(2001, id, type, actionType, state, params, param1, param2);
    }

    public void getAccountInfo() {
        CallbackHub.getInstance().getAccountInfo();
    }

    public void getAccountLevel() {
        CallbackHub.getInstance().getAccountLevel();
    }

    public String getAdPositionParam(String pos, String key) {
        return CallbackHub.getInstance().getAdPositionParam(pos, key);
    }

    public void getBlackConfig(String param) {
        CallbackHub.getInstance().getBlackConfig(param);
    }

    public int getButtonType(int type) {
        return CallbackHub.getInstance().getButtonType(type);
    }

    public String getBuyChannel() {
        return CallbackHub.getInstance().getBuyChannel();
    }

    public String getCustomSwitch(String key) {
        return CallbackHub.getInstance().getCustomSwitch(key);
    }

    /**
     * String-price variant of getDefaultFeeItem.
     */
    public String getDefaultFeeItem(String price) {
        return CallbackHub.getInstance().getDefaultFeeItem(price);
    }

    public int getDefaultPayType() {
        return CallbackHub.getInstance().getDefaultPayType();
    }

    public long getElapsedRealtime() {
        return CallbackHub.getInstance().getElapsedRealtime();
    }

    public String getFeeItemByTypeAndId(int type, String orderId) {
        return CallbackHub.getInstance().getFeeItemByTypeAndId(type, orderId);
    }

    public int getGiftCtrlFlagUse(int id) {
        return CallbackHub.getInstance().getGiftCtrlFlagUse(id);
    }

    public void getHbGroupMsg(int type, String msg) {
        CallbackHub.getInstance().getHbGroupMsg(type, msg);
    }

    public String getHostUrl(String key, String defaultUrl) {
        return CallbackHub.getInstance().getHostUrl(key, defaultUrl);
    }

    public String getIp() {
        return CallbackHub.getInstance().getIp();
    }

    public int getIsHarmonyOs() {
        return CallbackHub.getInstance().getIsHarmonyOs();
    }

    /**
     * Reads the key flag straight from the hub; onKeyDown and onKeyUp use the cached field
     * instead.
     */
    public boolean getKeyEnable() {
        return CallbackHub.getInstance().getKeyEnable();
    }

    public int getMusicVolume() {
        return CallbackHub.getInstance().getMusicVolume();
    }

    public String getOpenGLVersion() {
        return CallbackHub.getInstance().getOpenGLVersion();
    }

    public void getQuestionWinConfig() {
        CallbackHub.getInstance().getQuestionWinConfig();
    }

    public void getReportUserData() {
        CallbackHub.getInstance().getReportUserData();
    }

    public String getSubChannel() {
        return CallbackHub.getInstance().getSubChannel();
    }

    public void getSurveyWinConfig() {
        CallbackHub.getInstance().getSurveyWinConfig();
    }

    public String getUuid() {
        return CallbackHub.getInstance().getUuid();
    }

    public int getVideoLimitOpenNum() {
        return CallbackHub.getInstance().getVideoLimitOpenNum();
    }

    public String getWifiSSID() {
        return CallbackHub.getInstance().getWifiSSID();
    }

    public String getXyxConfigString() {
        return CallbackHub.getInstance().getXyxConfigString();
    }

    public boolean isAdReady(String pos) {
        return CallbackHub.getInstance().isAdReady(pos);
    }

    public boolean isPayReady() {
        return CallbackHub.getInstance().isPayReady();
    }

    public void netCashGetNewWithDraw(String appId, String userId, float money) {
        CallbackHub.getInstance().netCashGetNewWithDraw(appId, userId, money);
    }

    /**
     * int money overload; it forwards to the hub like the float version.
     */
    public void netCashGetRequireWithDraw(String appId, String userId, int money) {
        CallbackHub.getInstance().netCashGetRequireWithDraw(appId, userId, money);
    }

    /**
     * Caller supplies the key; the two-argument overload earlier uses a fixed one.
     */
    public void netCashLimitWithdraw(String key, int type, float rmb) {
        CallbackHub.getInstance().netCashLimitWithdraw(key, type, rmb);
    }

    public void netCashLogin() {
        CallbackHub.getInstance().netCashLogin();
    }

    public void netCashWithDrawCoins(String key, int type, float rmb) {
        CallbackHub.getInstance().netCashWithDrawCoins(key, type, rmb);
    }

    public void netCashWithdraw(String key, int type, float rmb) {
        CallbackHub.getInstance().netCashWithdraw(key, type, rmb);
    }

    /**
     * Posts the hub call onto the main thread with all five values.
     */
    public void notifyNotification(final int id, final String content, final long delay, final int type, final HashMap<String, String> extras) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CallbackHub.getInstance().notifyNotification(id, content, delay, type, extras);
            }
        });
    }

    public void openActivityNotice() {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CallbackHub.getInstance().openActivityNotice();
            }
        });
    }

    /**
     * Single-position variant of openAd, posted onto the main thread.
     */
    public void openAd(final String pos) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CallbackHub.getInstance().openAd(pos);
            }
        });
    }

    public void openFeedback(final String param) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CallbackHub.getInstance().openFeedback(param);
            }
        });
    }

    public void openFeedback(final String param, final String extra) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CallbackHub.getInstance().openFeedback(param, extra);
            }
        });
    }

    public void openUserAgreementByWeb() {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CallbackHub.getInstance().openUserAgreementByWeb();
            }
        });
    }

    public void orderPay(final int id) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CallbackHub.getInstance().orderPay(id);
            }
        });
    }

    public void orderPay(final int id, final int price) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CallbackHub.getInstance().orderPay(id, price);
            }
        });
    }

    public void orderPay(final int id, final String info) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CallbackHub.getInstance().orderPay(id, info);
            }
        });
    }

    public void orderPay(final int id, final int price, final String info) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CallbackHub.getInstance().orderPay(id, price, info);
            }
        });
    }

    public void orderPay(final int id, final int price, final int type, final String info) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CallbackHub.getInstance().orderPay(id, price, type, info);
            }
        });
    }

    /**
     * int-id variant with eight values; the nine-value overload below adds idHandle.
     */
    public void orderPay(final int id, final int price, final String key, final String details, final int realPrice,
                         final String tjOrderId, final String cpSdkUseInfo, final String tjCps) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CallbackHub.getInstance().orderPay(id, price, key, details, realPrice, tjOrderId, cpSdkUseInfo, tjCps);
            }
        });
    }

    public void orderPay(final int id, final int price, final String key, final String details, final int realPrice,
                         final String tjOrderId, final String cpSdkUseInfo, final String tjCps, final String idHandle) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CallbackHub.getInstance()
                        .orderPay(id, price, key, details, realPrice, tjOrderId, cpSdkUseInfo, tjCps, idHandle);
            }
        });
    }

    /**
     * Map-only variant; the map object itself is passed on to the hub.
     */
    public void orderPay(final HashMap<String, String> orderInfo) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CallbackHub.getInstance().orderPay(orderInfo);
            }
        });
    }

    public void orderPay(final int id, final HashMap<String, String> orderInfo) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CallbackHub.getInstance().orderPay(id, orderInfo);
            }
        });
    }

    public void orderPay(final String id, final String info) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CallbackHub.getInstance().orderPay(id, info);
            }
        });
    }

    public void orderPay(final String id, final int price, final String info) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CallbackHub.getInstance().orderPay(id, price, info);
            }
        });
    }

    public void orderPay(final String id, final int price, final int type, final String info) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CallbackHub.getInstance().orderPay(id, price, type, info);
            }
        });
    }

    public void orderPay(final String id, final int price, final String key, final String details, final int realPrice,
                         final String tjOrderId, final String cpSdkUseInfo, final String tjCps) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CallbackHub.getInstance().orderPay(id, price, key, details, realPrice, tjOrderId, cpSdkUseInfo, tjCps);
            }
        });
    }

    public void orderPayWithType(final int id, final int price, final int type, final String info) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CallbackHub.getInstance().orderPayWithType(id, price, type, info);
            }
        });
    }

    /**
     * Unlike the int overload above, this calls the hub on the caller's thread.
     */
    public void orderPayWithType(String id, int price, int type, String info) {
        CallbackHub.getInstance().orderPayWithType(id, price, type, info);
    }

    public boolean redeemEnable() {
        return CallbackHub.getInstance().redeemEnable();
    }

    public void reportAbTestAction(String action) {
        CallbackHub.getInstance().reportAbTestAction(action);
    }

    public void reportBalance(int type, int balance) {
        CallbackHub.getInstance().reportBalance(type, balance);
    }

    public void reportIntegral(String data) {
        CallbackHub.getInstance().reportIntegral(data);
    }

    public void reportUserData(String data) {
        CallbackHub.getInstance().reportUserData(data);
    }

    public void reportUserGameInfo(String roleId, String roleName, int level, String serverId, String serverName,
                                   String extra, int vipLevel, int power, String info) {
        CallbackHub.getInstance().reportUserGameInfo(roleId, roleName, level, serverId, serverName, extra, vipLevel, power, info);
    }

    public void setConsumeOrderSwitch(boolean enable) {
        CallbackHub.getInstance().setConsumeOrderSwitch(enable);
    }

    public void setDebug(boolean debug) {
        CallbackHub.getInstance().setDebug(debug);
    }

    public void setGameName(String name) {
        CallbackHub.getInstance().setGameName(name);
    }

    public void setGameSystemUrl(String cr) {
        // Supplies a fixed URL string as the second argument; the two-argument overload earlier
        // lets the caller choose it.
        CallbackHub.getInstance().setGameSystemUrl(cr, StringDecryptor.decryptString(new byte[]{}, 201));
    }

    public void setHideAdFlag(int flag) {
        CallbackHub.getInstance().setHideAdFlag(flag);
    }

    public void setSceneName(String name) {
        CallbackHub.getInstance().setSceneName(name);
    }

    public void setTjParameter(String param) {
        CallbackHub.getInstance().setTjParameter(param);
    }

    public void showMsgAD(String pos, String param) {
        CallbackHub.getInstance().showMsgAD(pos, param);
    }

    /**
     * Posts the hub call onto the main thread.
     */
    public void showTipDialog(final String title, final String content) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CallbackHub.getInstance().showTipDialog(title, content);
            }
        });
    }

    /**
     * Posts the hub call onto the main thread.
     */
    public void showToast(final String msg) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CallbackHub.getInstance().showToast(msg);
            }
        });
    }

    /**
     * Delegates to the hub; it pairs with wordFilter, which returns filtered text.
     */
    public void wordFilterUpdate() {
        CallbackHub.getInstance().wordFilterUpdate();
    }
}
