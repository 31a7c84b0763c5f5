package app.cdkey.redeem;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.aldaren.WebViewActivity;
import com.config.ConfigStore;
import com.devicekit.DeviceInfoHelper;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import app.device.info.ConfigXmlReader;
import app.device.info.OrderPayManager;
import app.device.info.PayAgent;
import app.device.info.PaymentParams;
import com.payment.PayChannelBase;

import ad.core.AdManager2;
import ad.sdk.core.AdSdkManager;
import app.lifecycle2.ResultData;
import com.torletor.agent.SocialManager;
import com.talmetec.AnalyticsFacade;
import com.talmetec.dispatch.AnalyticsHub;
import app.config.remote.RemoteConfig;
import app.ads.task.util.AssetConfigLoader;
import app.ads.task.util.Logger;
import app.ads.task.util.NetIpCityInfo;
import app.ads.task.util.PreferenceStore;
import app.device.identity.DeviceId;
import app.device.notch.CutoutUtils;
import app.dialog.notice.NoticeDialog;
import app.download.worker.DownloadManager2;
import app.identity.provider.ProviderFacade;
import app.privacy.ui.InfoDialog;
import app.privacy.ui.PrivacyTipsDialog;
import app.remote.config.UpdateDialogManager;
import app.toast.ToastUtil;

import com.vivo.sdkplugin.info.PayParams;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import app.ads.task.util.Base64Strings;
import app.sdk.ads.task.login.account.callback.LoginCallback;
import app.vivo.account.VivoAccountManager;

/**
 * The game's single way into the SDKs: every call Unity makes on the game activity lands here and is
 * handed to the class that does the work. Observes the game activity's lifecycle.
 */
public class CallbackHub implements LifecycleEventObserver {

    private static final String TAG = "CallbackHub";
    /** Request code of the permission requests made for the game (the activity answers it to Unity). */
    public static final int PERMISSION_REQUEST_CODE = 1;
    /** Notification channel of the game's notifications. */
    public static final String NOTIFICATION_CHANNEL = "game";

    /** Request code of the web pages the game opens; the page's result comes back to the game activity. */
    public static final int WEB_REQUEST_CODE = 36866;
    /** Settings (DeviceInfoHelper.getConfig) holding the addresses of the game's web pages. */
    public static final String PAGE_ACTIVITY = "page_activity";
    public static final String PAGE_NOTICE = "page_notice";
    public static final String PAGE_RANK = "page_rank";
    public static final String PAGE_FEEDBACK = "page_feedback";
    public static final String PAGE_CLIENT_CENTER = "page_client_center";
    /** Settings (ConfigStore) of the device blacklist: ids or models separated by commas, and the dialog's texts. */
    public static final String BLACKLIST = "blacklist";
    public static final String BLACKLIST_TITLE = "blacklist_title";
    public static final String BLACKLIST_TEXT = "blacklist_text";
    /** Settings (ConfigStore) holding the login and game notice lists (JSON for NoticeDialog). */
    public static final String LOGIN_NOTICE = "login_notice";
    public static final String GAME_NOTICE = "game_notice";

    /** The social agent type of the WeChat-type agent (mini programs, customer service). */
    public static final int SOCIAL_WX = 1;

    private static final CallbackHub instance = new CallbackHub();

    /** The answer to a call that completes later. */
    public interface ResultCallback {
        void onResult(boolean isSuccess, String result);
    }

    private Activity activity;
    private Context context;
    private Runnable exitCallback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean key = true;
    private boolean keyEnable = true;
    private boolean paused;
    private boolean forceUpdate;
    private boolean hideUpdate;
    private boolean debug;
    private boolean logFlag;
    private String gameName = "";
    private String sceneName = "";
    private String nodeInfo = "";
    private int keyVersion;

    private CallbackHub() {
    }

    public static CallbackHub getInstance() {
        return instance;
    }

    private void logCall(String name, String args) {
        Logger.debug(TAG, name + "(" + args + ")");
    }

    private Context getContext() {
        if (context == null) {
            context = AdSdkManager.getSharedInstance().getContext();
        }
        return context;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            paused = false;
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            activity = null;
        }
    }

    /** Event id of the game-system account bind report (the game gives no code for it; login 1001, query 1002, report 2001). */
    public static final String GAME_SYSTEM_BIND = "gameSystemBind";

    /** The game-system report values as name/value pairs (null values left out). */
    private static HashMap<String, String> gameSystemValues(String... pairs) {
        HashMap<String, String> values = new HashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                values.put(pairs[i], pairs[i + 1]);
            }
        }
        return values;
    }

    // ---- Setup / system ----

    public void initContext(Activity act) {
        activity = act;
        context = act.getApplicationContext();
        act.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
                if (a == activity) {
                    paused = false;
                }
            }

            @Override
            public void onActivityPaused(Activity a) {
                if (a == activity) {
                    paused = true;
                }
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
            }
        });
        logCall("initContext", act.getLocalClassName());
    }

    public void initGameConfig(int orientation) {
        logCall("initGameConfig", "" + orientation);
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
    }

    public void setExitCallBack(Runnable runnable) {
        exitCallback = runnable;
        OrderPayManager.getInstance().setGameExitCallback(runnable);
    }

    public void setForceUpdate(boolean b0) {
        forceUpdate = b0;
    }

    /**
     * Turns the keys on or off, after {@code delayMs} when it is above 0. A call made while the game
     * activity is up is the game's own choice, given back by {@link #isKey()}.
     */
    public void setKeyEnable(final boolean enable, int delayMs) {
        if (!paused) {
            key = enable;
        }
        final int version = ++keyVersion;
        if (delayMs > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (version == keyVersion) {
                        keyEnable = enable;
                    }
                }
            }, delayMs);
        } else {
            keyEnable = enable;
        }
    }

    public boolean getKeyEnable() {
        return keyEnable;
    }

    public boolean isKey() {
        return key;
    }

    public boolean isExistModule(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public void setDebug(boolean b0) {
        debug = b0;
        AdSdkManager.getSharedInstance().setLoggingEnabled(b0);
    }

    public void setLogFlag(boolean b0) {
        logFlag = b0;
    }

    public void d(String tag, String msg) {
        if (logFlag || debug) {
            Logger.debug(tag, msg);
        }
    }

    public void setGameName(String s0) {
        gameName = s0;
    }

    public void setSceneName(String s0) {
        sceneName = s0;
    }

    public void setNodeInfo(String s0) {
        nodeInfo = s0;
    }

    public String getAutoNodeInfo() {
        return nodeInfo;
    }

    public void applicationExit() {
        logCall("applicationExit", "");
        if (exitCallback != null) {
            exitCallback.run();
        }
        if (activity != null) {
            activity.finish();
        }
    }

    public void openExitGame() {
        OrderPayManager.getInstance().openExitGame();
    }

    public boolean isSupportExit() {
        return OrderPayManager.getInstance().isExitGame();
    }

    public void hideUpdateWin() {
        hideUpdate = true;
        UpdateDialogManager.obtain().hide();
    }

    public String getUpdateInfo() {
        return UpdateDialogManager.obtain().getUpdateInfoText();
    }

    public void requestPermissions(String s0) {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(new String[]{s0}, PERMISSION_REQUEST_CODE);
        }
    }

    public boolean grantedPermission(String s0) {
        Context ctx = getContext();
        return ctx != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ctx.checkSelfPermission(s0) == PackageManager.PERMISSION_GRANTED);
    }

    public boolean openNotificationSettings() {
        Context ctx = activity != null ? activity : getContext();
        if (ctx == null) {
            return false;
        }
        try {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, ctx.getPackageName());
            if (activity == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(intent);
            return true;
        } catch (Exception e) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", ctx.getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                ctx.startActivity(intent);
                return true;
            } catch (Exception ignored) {
                return false;
            }
        }
    }

    /** Shows {@code content} as notification {@code id} after {@code delay} ms. */
    public void notifyNotification(final int id, final String content, long delay, int type, HashMap<String, String> extras) {
        final Context ctx = getContext();
        if (ctx == null) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager == null) {
                    return;
                }
                Notification.Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL,
                            ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
                    builder = new Notification.Builder(ctx, NOTIFICATION_CHANNEL);
                } else {
                    builder = new Notification.Builder(ctx);
                }
                builder.setSmallIcon(ctx.getApplicationInfo().icon)
                        .setContentTitle(ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()))
                        .setContentText(content)
                        .setAutoCancel(true);
                Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
                if (launch != null) {
                    builder.setContentIntent(android.app.PendingIntent.getActivity(ctx, id, launch,
                            android.app.PendingIntent.FLAG_IMMUTABLE));
                }
                manager.notify(id, builder.build());
            }
        }, Math.max(delay, 0));
    }

    public void shockPhone() {
        shockPhoneTime(100);
    }

    public void shockPhoneTime(long l0) {
        Context ctx = getContext();
        if (ctx == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(l0);
        }
    }

    public void showToast(String s0) {
        Context ctx = getContext();
        if (ctx != null) {
            ToastUtil.showToast(ctx, s0);
        }
    }

    public void showTipDialog(String title, String content) {
        if (activity == null) {
            return;
        }
        new InfoDialog(activity).showInfo(title, content);
    }

    public void checkAndShowDialogIfBlacklist() {
        String blacklist = ConfigStore.getValue(BLACKLIST);
        if (activity == null || blacklist.isEmpty()) {
            return;
        }
        for (String entry : blacklist.split(",")) {
            String id = entry.trim();
            if (!id.isEmpty() && (id.equals(DeviceInfoHelper.getSecureId()) || id.equalsIgnoreCase(Build.MODEL))) {
                new InfoDialog(activity).showInfo(ConfigStore.getValue(BLACKLIST_TITLE), ConfigStore.getValue(BLACKLIST_TEXT));
                return;
            }
        }
    }

    public void getBlackConfig(String s0) {
        logCall("getBlackConfig", s0);
    }

    public void gameHolidays() {
        logCall("gameHolidays", "");
    }

    // ---- Device / app info and remote config (device info) ----
    public boolean checkHasCutout() {
        try {
            return activity != null && CutoutUtils.hasNotchScreen(activity);
        } catch (Exception e) {
            Logger.debug(TAG, "checkHasCutout: " + e);
            return false;
        }
    }

    public String getAndroidId() {
        return DeviceInfoHelper.getSecureId();
    }

    public String getAppKey() {
        logCall("getAppKey", "");
        return "";
    }

    public String getAppName() {
        return DeviceInfoHelper.getAppName();
    }

    public String getAppid() {
        logCall("getAppid", "");
        return "";
    }

    public String getAssetsFileData(String s0) {
        Context ctx = getContext();
        String text = ctx == null ? null : AssetConfigLoader.readContent(ctx, s0);
        return text == null ? "" : text;
    }

    public boolean getAuditSwitch() {
        logCall("getAuditSwitch", "");
        return false;
    }

    public int getButtonType(int i0) {
        logCall("getButtonType", "" + i0);
        return 0;
    }

    public String getBuyChannel() {
        logCall("getBuyChannel", "");
        return "";
    }

    public String getBuyUserId() {
        logCall("getBuyUserId", "");
        return "";
    }

    public String getCLsn() {
        logCall("getCLsn", "");
        return "";
    }

    public String getChannel() {
        return DeviceInfoHelper.getChannelCode();
    }

    public String getCity() {
        NetIpCityInfo.getInstance().requestIpInfo();
        return NetIpCityInfo.getInstance().getCachedCity();
    }

    public String getConfigValue(String s0) {
        return ConfigStore.getValue(s0);
    }

    public String getConfigVigameValue(String s0) {
        return ConfigStore.getValue(s0);
    }

    public int getCurBatteryLev() {
        return DeviceInfoHelper.getBatteryLevel();
    }

    public String getCustomSwitch(String s0) {
        return ConfigStore.getValue(s0);
    }

    public String getDnid() {
        return DeviceInfoHelper.getDeviceId();
    }

    public long getElapsedRealtime() {
        return DeviceInfoHelper.getElapsedRealtime();
    }

    public int getGiftCtrlFlagUse(int i0) {
        logCall("getGiftCtrlFlagUse", "" + i0);
        return 0;
    }

    public String getHostUrl(String s0, String s1) {
        return DeviceInfoHelper.getConfig(s0, s1);
    }

    public String getImei() {
        return DeviceInfoHelper.getImei();
    }

    public String getImsi() {
        return DeviceInfoHelper.getImsi();
    }

    public String getIp() {
        return DeviceInfoHelper.getIp();
    }

    public int getIsHarmonyOs() {
        return DeviceInfoHelper.getIsHarmonyOs();
    }

    public String getLaunchOption() {
        logCall("getLaunchOption", "");
        return "";
    }

    public String getLsn() {
        logCall("getLsn", "");
        return "";
    }

    public int getMarketType() {
        return OrderPayManager.getInstance().getMarketType();
    }

    public int getMusicVolume() {
        return DeviceInfoHelper.getMusicVolume();
    }

    public String getNativeData(String s0) {
        logCall("getNativeData", "" + s0);
        return "";
    }

    public int getNetState() {
        return DeviceInfoHelper.getNetState();
    }

    public String getOaid() {
        Context ctx = getContext();
        return ctx != null && ProviderFacade.isSupported(ctx) ? ProviderFacade.getOaid(ctx) : "";
    }

    public String getOpenGLVersion() {
        return DeviceInfoHelper.getOpenGLVersion();
    }

    public String getPkgName() {
        return DeviceInfoHelper.getPackageName();
    }

    public String getPrjid() {
        logCall("getPrjid", "");
        return "";
    }

    public String getRedPacketSwitch() {
        logCall("getRedPacketSwitch", "");
        return "";
    }

    public String getScreenSafeRect() {
        if (activity == null) {
            return "";
        }
        try {
            Rect rect = CutoutUtils.getSafeAreaRect(activity);
            return rect.left + "," + rect.top + "," + rect.right + "," + rect.bottom;
        } catch (Exception e) {
            Logger.debug(TAG, "getScreenSafeRect: " + e);
            return "";
        }
    }

    public String getSignature() {
        return DeviceInfoHelper.getSignature();
    }

    public String getSubChannel() {
        logCall("getSubChannel", "");
        return "";
    }

    public void getSurveyVerForNet() {
        logCall("getSurveyVerForNet", "");
    }

    public String getTasksActvitys() {
        logCall("getTasksActvitys", "");
        return "";
    }

    public String getUuid() {
        return DeviceId.getInstance().getUuid();
    }

    public void getVerForNet() {
        EventBus.getDefault().post(new Command(17, UpdateDialogManager.obtain().getUpdateInfoText()));
    }

    public String getVerName() {
        return DeviceInfoHelper.getVersionName();
    }

    public int getVideoLimitOpenNum() {
        logCall("getVideoLimitOpenNum", "");
        return 0;
    }

    public String getWifiSSID() {
        return DeviceInfoHelper.getWifiSsid();
    }

    public String getXyxConfigString() {
        logCall("getXyxConfigString", "");
        return "";
    }

    public boolean isPatch() {
        logCall("isPatch", "");
        return false;
    }

    public void kafkaReport(int i0, String s1) {
        AnalyticsFacade.trackEventWithJson(String.valueOf(i0), s1);
    }

    public String nativeGetConfigString() {
        logCall("nativeGetConfigString", "");
        return "";
    }

    public void ohayooGetAbConfig(String s0) {
        logCall("ohayooGetAbConfig", "" + s0);
    }

    public void ohayooSetInitCallback(String s0, String s1, String s2, String s3, String s4) {
        logCall("ohayooSetInitCallback", "" + s0 + ", " + s1 + ", " + s2 + ", " + s3 + ", " + s4);
    }

    public void reportAbTestAction(String s0) {
        logCall("reportAbTestAction", "" + s0);
    }

    public void requestXyxConfig(String s0) {
        logCall("requestXyxConfig", "" + s0);
    }

    public void setALiYunUpData(String s0) {
        logCall("setALiYunUpData", "" + s0);
    }

    public void setCommonParameter(String s0) {
        AnalyticsHub.getInstance().trackCommonParameter(new HashMap<String, Object>(PreferenceStore.parseStringMap(s0)));
    }

    public void setDomainType(int i0) {
        logCall("setDomainType", "" + i0);
    }

    public void setGameSystemUrl(String s0, String s1) {
        logCall("setGameSystemUrl", "" + s0 + ", " + s1);
    }

    public void setTjParameter(String s0) {
        AnalyticsHub.getInstance().trackCustomParameter(s0);
    }

    public void setTrackArtifact(String s0) {
        logCall("setTrackArtifact", "" + s0);
    }

    public void updateADCfg() {
        logCall("updateADCfg", "");
    }

    public String wordFilter(String s0) {
        logCall("wordFilter", "" + s0);
        return "";
    }

    public void wordFilterUpdate() {
        logCall("wordFilterUpdate", "");
    }


    // ---- Ads ----
    public void closeAd(String s0) {
        logCall("closeAd", "" + s0);
        AdManager2.getManager().closeAd(s0);
    }

    public void closeAutoPos(String s0) {
        logCall("closeAutoPos", "" + s0);
    }

    public void closeMSGAD(String s0) {
        logCall("closeMSGAD", "" + s0);
        AdManager2.getManager().closeAd(s0);
    }

    public void exposure(String s0, String s1) {
        logCall("exposure", "" + s0 + ", " + s1);
    }

    public String getAdPositionParam(String s0, String s1) {
        logCall("getAdPositionParam", "" + s0 + ", " + s1);
        return AdManager2.getManager().getAdParam(s0, s1);
    }

    public int getBannerHeight(String s0) {
        logCall("getBannerHeight", "" + s0);
        return AdManager2.getManager().getBannerHeight(s0);
    }

    public int getHideAdFlag() {
        logCall("getHideAdFlag", "");
        return 0;
    }

    public boolean isAdBeOpenInLevel(String s0, int i1) {
        logCall("isAdBeOpenInLevel", "" + s0 + ", " + i1);
        return false;
    }

    public boolean isAdReady(String s0) {
        logCall("isAdReady", "" + s0);
        return AdManager2.getManager().isAdReady(s0);
    }

    public boolean isAdTypeExist(String s0) {
        logCall("isAdTypeExist", "" + s0);
        return AdManager2.getManager().isAdTypeExist(s0);
    }

    public boolean isMoreGameBtn() {
        return OrderPayManager.getInstance().isMoreGame();
    }

    public void openAd(String s0) {
        logCall("openAd", "" + s0);
        AdManager2.getManager().openAd(s0, null);
    }

    public void openAd(String s0, int i1, int i2, int i3, int i4) {
        logCall("openAd", "" + s0 + ", " + i1 + ", " + i2 + ", " + i3 + ", " + i4);
        AdManager2.getManager().openAd(s0, null);
    }

    public void openAutoPos(String s0) {
        logCall("openAutoPos", "" + s0);
    }

    public void openMoreGame() {
        OrderPayManager.getInstance().openMoreGame();
    }

    public void openYsAd(String s0, int i1, int i2, int i3) {
        logCall("openYsAd", "" + s0 + ", " + i1 + ", " + i2 + ", " + i3);
        HashMap<String, String> values = new HashMap<>();
        values.put("x", "" + i1);
        values.put("width", "" + i2);
        values.put("height", "" + i3);
        AdManager2.getManager().openAd(s0, values, null);
    }

    public void openYsAdLimitSize(String s0, int i1, int i2, int i3, int i4, int i5) {
        logCall("openYsAdLimitSize", "" + s0 + ", " + i1 + ", " + i2 + ", " + i3 + ", " + i4 + ", " + i5);
        HashMap<String, String> values = new HashMap<>();
        values.put("x", "" + i1);
        values.put("y", "" + i2);
        values.put("width", "" + i3);
        values.put("height", "" + i4);
        values.put("angle", "" + i5);
        AdManager2.getManager().openAd(s0, values, null);
    }

    public void setHideAdFlag(int i0) {
        logCall("setHideAdFlag", "" + i0);
    }

    public void showMsgAD(String s0, String s1) {
        logCall("showMsgAD", "" + s0 + ", " + s1);
        AdManager2.getManager().openAd(s0, PreferenceStore.parseStringMap(s1), null);
    }

    public void xyxAdClickExposure(boolean b0, String s1) {
        logCall("xyxAdClickExposure", "" + b0 + ", " + s1);
    }


    // ---- Pay results to the game ----
    private PaymentParams lastPayResult;
    private boolean payJoined;

    /** Pay results go to Unity as Command 11 (PayResultCallUnity), unshipped-order lists as Command 26. */
    private synchronized void joinPay() {
        if (payJoined) {
            return;
        }
        payJoined = true;
        OrderPayManager.getInstance().setPayResultCallback(new PayAgent.PayAgentListener() {
            @Override
            public void onInitPayAgentFinish(PayChannelBase channel) {
            }

            @Override
            public void onPayFinish(PaymentParams params) {
                if (params.getStatusCode() != 0) {
                    lastPayResult = params;
                }
                postPayResult(params);
            }
        });
        OrderPayManager.getInstance().setUnshippedCallback(new OrderPayManager.UnshippedCallback() {
            @Override
            public void onResult(int code, String result) {
                EventBus.getDefault().post(new Command(26, String.valueOf(code), result));
            }
        });
    }

    private static void postPayResult(PaymentParams params) {
        EventBus.getDefault().post(new Command(11, String.valueOf(params.getPayType()),
                String.valueOf(params.getStatusCode()), params.getStatusText(), params.getPayerName()));
    }

    private boolean lostOrdersJoined;

    /** Orders the channel hands on later (missing orders, parked until now) go to Unity as pay results too. */
    private synchronized void joinLostOrders() {
        if (lostOrdersJoined) {
            return;
        }
        lostOrdersJoined = true;
        PayAgent.getPayAgentClassNames().setPayFinishCallback(new PayAgent.PayFinishCallback() {
            @Override
            public void onFinish(PaymentParams params) {
                postPayResult(params);
            }
        });
    }

    /** A fee item as JSON, "" when there is none. */
    private static String feeItemJson(ConfigXmlReader info, String feeId) {
        ConfigXmlReader.FeeItem item = info == null ? null : info.getFeeItem(feeId);
        if (item == null) {
            return "";
        }
        try {
            return new JSONObject().put("id", item.getID()).put("code", item.getCode()).put("price", item.getPrice())
                    .put("name", item.getName()).put("label", item.getLabel()).put("description", item.getDescription())
                    .toString();
        } catch (JSONException e) {
            return "";
        }
    }

    // ---- Pay / orders ----
    public void checkOrderId(String s0) {
        OrderPayManager.getInstance().checkOrderId(s0);
    }

    public String consumePayOrder(String s0) {
        return OrderPayManager.getInstance().consumeOrderLocked(s0);
    }

    public int getChargeStatus() {
        logCall("getChargeStatus", "");
        return 0;
    }

    public boolean getConsumeOrderSwitch() {
        logCall("getConsumeOrderSwitch", "");
        return false;
    }

    public String getDefaultFeeInfo() {
        ConfigXmlReader info = OrderPayManager.getInstance().getDefaultFeeInfo();
        return info == null ? "" : info.getRawXml();
    }

    public String getDefaultFeeItem(String s0) {
        return feeItemJson(OrderPayManager.getInstance().getDefaultFeeInfo(), s0);
    }

    public String getDefaultFeeItem(int i0) {
        return feeItemJson(OrderPayManager.getInstance().getDefaultFeeInfo(), String.valueOf(i0));
    }

    public int getDefaultPayType() {
        return OrderPayManager.getInstance().getDefaultPayType();
    }

    public String getFeeInfoByType(int i0) {
        ConfigXmlReader info = OrderPayManager.getInstance().getFeeInfo(i0);
        return info == null ? "" : info.getRawXml();
    }

    public String getFeeItemByTypeAndId(int i0, String s1) {
        return feeItemJson(OrderPayManager.getInstance().getFeeInfo(i0), s1);
    }

    public String getFeeItemByTypeAndId(int i0, int i1) {
        return feeItemJson(OrderPayManager.getInstance().getFeeInfo(i0), String.valueOf(i1));
    }

    public void getLostOrderData() {
        joinLostOrders();
    }

    public void getLostOrderDataV3() {
        logCall("getLostOrderDataV3", "");
    }

    public void getOrderData(String s0) {
        logCall("getOrderData", "" + s0);
    }

    public void getOrderDataV3(String s0) {
        logCall("getOrderDataV3", "" + s0);
    }

    public void getProdouctData() {
        logCall("getProdouctData", "");
    }

    public void getProdouctDataV3() {
        logCall("getProdouctDataV3", "");
    }

    public String getUnshippedOrderList() {
        return OrderPayManager.getInstance().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread() {
        joinPay();
        OrderPayManager.getInstance().getUnshippedOrderListInThread();
    }

    public boolean isBillingPointExist(String s0) {
        ConfigXmlReader info = OrderPayManager.getInstance().getDefaultFeeInfo();
        return info != null && info.getFeeItem(s0) != null;
    }

    public boolean isPayReady() {
        PayChannelBase channel = PayAgent.getPayAgentClassNames().findPayAgent(OrderPayManager.getInstance().getDefaultPayType());
        return channel != null && channel.isInited();
    }

    public int openDeepLink(String s0) {
        if (activity == null || s0 == null || s0.isEmpty()) {
            return 0;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s0)));
            return 1;
        } catch (Exception e) {
            Logger.debug(TAG, "openDeepLink: " + e);
            return 0;
        }
    }

    public void orderPay(String s0) {
        joinPay();
        OrderPayManager.getInstance().orderPay(s0);
    }

    public void orderPay(HashMap<String, String> map0) {
        joinPay();
        OrderPayManager.getInstance().orderPay(new HashMap<String, Object>(map0));
    }

    public void orderPay(int i0) {
        orderPay(String.valueOf(i0));
    }

    public void orderPay(String s0, String s1) {
        joinPay();
        OrderPayManager.getInstance().orderPay(s0, s1);
    }

    public void orderPay(String s0, int i1) {
        joinPay();
        OrderPayManager.getInstance().orderPay(s0, i1);
    }

    public void orderPay(int i0, String s1) {
        orderPay(String.valueOf(i0), s1);
    }

    public void orderPay(int i0, HashMap<String, String> map1) {
        joinPay();
        OrderPayManager.getInstance().orderPay(i0, map1);
    }

    public void orderPay(int i0, int i1) {
        orderPay(String.valueOf(i0), i1);
    }

    public void orderPay(String s0, int i1, String s2) {
        joinPay();
        OrderPayManager.getInstance().orderPay(s0, i1, s2);
    }

    public void orderPay(int i0, int i1, String s2) {
        orderPay(String.valueOf(i0), i1, s2);
    }

    public void orderPay(String s0, int i1, int i2, String s3) {
        joinPay();
        OrderPayManager.getInstance().orderPay(s0, i1, i2, s3);
    }

    public void orderPay(int i0, int i1, int i2, String s3) {
        orderPay(String.valueOf(i0), i1, i2, s3);
    }

    public void orderPay(String s0, int i1, String s2, String s3, int i4, String s5, String s6, String s7) {
        joinPay();
        OrderPayManager.getInstance().orderPay(s0, i1, i4, s3, s2, 0, s5, s6, "", s7);
    }

    public void orderPay(int i0, int i1, String s2, String s3, int i4, String s5, String s6, String s7) {
        orderPay(String.valueOf(i0), i1, s2, s3, i4, s5, s6, s7);
    }

    public void orderPay(String s0, int i1, String s2, String s3, int i4, String s5, String s6, String s7, String s8) {
        joinPay();
        OrderPayManager.getInstance().orderPay(s0, i1, i4, s3, s2, 0, s5, s6, s8, s7);
    }

    public void orderPay(int i0, int i1, String s2, String s3, int i4, String s5, String s6, String s7, String s8) {
        orderPay(String.valueOf(i0), i1, s2, s3, i4, s5, s6, s7, s8);
    }

    public void orderPayWithType(String s0, int i1, int i2, String s3) {
        joinPay();
        OrderPayManager.getInstance().orderPay(s0, i1, i2, s3);
    }

    public void orderPayWithType(int i0, int i1, int i2, String s3) {
        orderPayWithType(String.valueOf(i0), i1, i2, s3);
    }

    public void replenishmentPayOrder() {
        joinPay();
        joinLostOrders();
        OrderPayManager.getInstance().getUnshippedOrderListInThread();
    }

    public void setConsumeOrderSwitch(boolean b0) {
        logCall("setConsumeOrderSwitch", "" + b0);
    }

    public void setPayWxFirst() {
        logCall("setPayWxFirst", "");
    }

    public void setPayZfbFirst() {
        logCall("setPayZfbFirst", "");
    }

    public void showPayFailDialog() {
        if (activity != null && lastPayResult != null) {
            OrderPayManager.getInstance().showPayFailDialog(activity, lastPayResult);
        }
    }

    public void updateOrderState(String s0) {
        logCall("updateOrderState", "" + s0);
    }

    public void updateOrderStateV3(String s0) {
        logCall("updateOrderStateV3", "" + s0);
    }


    // ---- Login / account / social ----
    private Activity loginActivity;
    private ResultCallback loginCallback;
    private ResultCallback loginUserInfoCallback;
    /** The last real-name answer: 1 real-named, 0 not (or not known yet). */
    private int realNameState;

    /**
     * Registers the hub's account callback for the game activity (once per activity): every login, cancel and
     * logout of the vivo account goes to the callbacks the game gave last to login and loginAndGetUserInfo.
     */
    private synchronized boolean joinLogin() {
        if (activity == null) {
            return false;
        }
        if (loginActivity != activity) {
            loginActivity = activity;
            VivoAccountManager.getInstance().registerLoginCallback(activity, new LoginCallback() {
                @Override
                public void onVivoAccountLogin(String openId, String userName, String authToken) {
                    loginResult(true, openId, userJson(openId, userName, authToken));
                }

                @Override
                public void onVivoAccountLoginCancel() {
                    loginResult(false, "", "");
                }

                @Override
                public void onVivoAccountLogout(int code) {
                    loginResult(false, "", "");
                }
            });
        }
        return true;
    }

    private void loginResult(boolean isSuccess, String openId, String user) {
        ResultCallback callback = loginCallback;
        if (callback != null) {
            callback.onResult(isSuccess, openId);
        }
        callback = loginUserInfoCallback;
        if (callback != null) {
            callback.onResult(isSuccess, user);
        }
    }

    /** The account as JSON (open id, user name, token), "" when there is none. */
    private static String userJson(String openId, String userName, String authToken) {
        if (openId == null || openId.isEmpty()) {
            return "";
        }
        try {
            return new JSONObject().put("openId", openId).put("userName", userName).put("authToken", authToken).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /** The signed-in account as the SDK holds it, null before a login (or while the SDK is not started). */
    private PayParams account() {
        Context ctx = activity != null ? activity : getContext();
        return ctx == null ? null : VivoUnionSDK.getUserInfo(ctx.getPackageName());
    }

    /** Asks the SDK for the real-name state; the answer goes to Unity as Command 24 (authCertifyCallUnity). */
    private void queryRealName() {
        if (activity == null) {
            return;
        }
        VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                realNameState = isRealName ? 1 : 0;
                String data = "";
                try {
                    data = Base64Strings.encodeString(new JSONObject().put("state", realNameState).put("age", age).toString());
                } catch (JSONException e) {
                    Logger.debug(TAG, "realName: " + e);
                }
                EventBus.getDefault().post(new Command(24, realNameJson(0, data)));
            }

            @Override
            public void onGetRealNameInfoFailed() {
                EventBus.getDefault().post(new Command(24, realNameJson(1, "")));
            }
        });
    }

    private static String realNameJson(int code, String data) {
        try {
            return new JSONObject().put("code", code).put("data", data).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    public int authState() {
        logCall("authState", "");
        queryRealName();
        return realNameState;
    }

    /** The SDK takes no real-name data from the game; the state it holds is asked for and sent to Unity. */
    public void certification(String s0, String s1) {
        logCall("certification", "" + s0 + ", " + s1);
        queryRealName();
    }

    public void closeAccount() {
        logCall("closeAccount", "");
    }

    /** The signed-in account's open id ("" before a login) goes to Unity as Command 28 (accountLevelUnity). */
    public void getAccountInfo() {
        logCall("getAccountInfo", "");
        PayParams account = account();
        EventBus.getDefault().post(new Command(28, account == null || account.getOpenId() == null ? "" : account.getOpenId()));
    }

    public void getAccountLevel() {
        logCall("getAccountLevel", "");
    }

    public void getReportUserData() {
        logCall("getReportUserData", "");
    }

    public void getUserInfo(int i0, ResultCallback callback1) {
        if (SocialManager.getInstance().isSupportSocialAgent(i0)) {
            SocialManager.getInstance().updateUserInfo(i0, socialAnswer(callback1));
            return;
        }
        logCall("getUserInfo", "" + i0 + ", " + callback1);
        PayParams account = account();
        String user = account == null ? "" : userJson(account.getOpenId(), account.getUserName(), account.getToken());
        callback1.onResult(!user.isEmpty(), user);
    }

    public void getUserSysInfo(String s0) {
        logCall("getUserSysInfo", "" + s0);
    }

    public void getWeChatInfo(int i0) {
        logCall("getWeChatInfo", "" + i0);
    }

    public boolean identityCardVerification(String s0) {
        logCall("identityCardVerification", "" + s0);
        queryRealName();
        return realNameState == 1;
    }

    public boolean isSupportSocialAgent(int i0) {
        return SocialManager.getInstance().isSupportSocialAgent(i0);
    }

    public void login(int i0, ResultCallback callback1) {
        if (SocialManager.getInstance().isSupportSocialAgent(i0)) {
            SocialManager.getInstance().login(i0, socialAnswer(callback1));
            return;
        }
        logCall("login", "" + i0 + ", " + callback1);
        loginCallback = callback1;
        if (joinLogin()) {
            VivoUnionSDK.login(activity);
        } else {
            callback1.onResult(false, "");
        }
    }

    public void loginAndGetUserInfo(final int i0, final ResultCallback callback1) {
        if (SocialManager.getInstance().isSupportSocialAgent(i0)) {
            SocialManager.getInstance().login(i0, socialAnswer(new ResultCallback() {
                @Override
                public void onResult(boolean isSuccess, String result) {
                    if (isSuccess) {
                        getUserInfo(i0, callback1);
                    } else {
                        callback1.onResult(false, result);
                    }
                }
            }));
            return;
        }
        logCall("loginAndGetUserInfo", "" + i0 + ", " + callback1);
        loginUserInfoCallback = callback1;
        if (joinLogin()) {
            VivoUnionSDK.login(activity);
        } else {
            callback1.onResult(false, "");
        }
    }

    /** A social agent's answer as the game's: done when there is an answer with status 0; its body as the text. */
    private static app.lifecycle2.ResultCallback socialAnswer(final ResultCallback callback) {
        return new app.lifecycle2.ResultCallback() {
            @Override
            public void onResult(ResultData data) {
                callback.onResult(data != null && data.getStatusCode() == 0, data == null ? "" : data.getBody());
            }
        };
    }

    public void openAuth() {
        OrderPayManager.getInstance().openCertification(null);
    }

    public void openMiniProgram(String s0, String s1) {
        SocialManager.getInstance().launchMiniProgram(SOCIAL_WX, s0, s1);
    }

    public void openWxCustomer(String s0, String s1, final ResultCallback callback2) {
        SocialManager.getInstance().openWxCustomer(s0, s1, socialAnswer(callback2));
    }

    /** Opens the app that answers the URL scheme {@code s0}. */
    public void pullLaunchAppList(String s0) {
        Context ctx = activity != null ? activity : getContext();
        if (ctx == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s0));
            if (activity == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(intent);
        } catch (Exception e) {
            Logger.debug(TAG, "pullLaunchAppList: " + e);
        }
    }

    public void reportBalance(int i0, int i1) {
        logCall("reportBalance", "" + i0 + ", " + i1);
    }

    public void reportUserData(String s0) {
        logCall("reportUserData", "" + s0);
    }

    public void reportUserGameInfo(String s0, String s1, int i2, String s3, String s4, String s5, int i6, int i7, String s8) {
        logCall("reportUserGameInfo", "" + s0 + ", " + s1 + ", " + i2 + ", " + s3 + ", " + s4 + ", " + s5 + ", " + i6 + ", " + i7 + ", " + s8);
        VivoUnionSDK.reportRoleInfo(new VivoRoleInfo(s0, String.valueOf(i2), s1, s3, s4));
    }

    public void setAccountId(String s0) {
        AnalyticsHub.getInstance().setAccountId(s0);
    }

    public void setAuthForceClose(boolean b0) {
        logCall("setAuthForceClose", "" + b0);
    }

    public void share(HashMap<String, String> map0) {
        SocialManager.getInstance().share(map0);
    }


    // ---- Analytics (TJ) ----
    public void TJChargeResult(String s0) {
        logCall("TJChargeResult", "" + s0);
    }

    public void TJCustomEvent(String s0) {
        AnalyticsFacade.trackEventId(s0);
    }

    public void TJCustomEvent(String s0, HashMap<String, String> map1) {
        AnalyticsFacade.trackEventWithParams(s0, map1);
    }

    public void TJCustomEvent(String s0, String s1) {
        AnalyticsFacade.trackEventWithJson(s0, s1);
    }

    public void TJEventValue(String s0, HashMap<String, String> map1, int i2) {
        AnalyticsFacade.trackEventValue(s0, map1, i2);
    }

    public void TJPay(double d0, double d1, int i2) {
        AnalyticsFacade.trackPay(d0, d1, i2);
    }

    public void TJPayAndBuy(double d0, String s1, int i2, double d3, int i4) {
        AnalyticsFacade.trackPayWithItem(d0, s1, i2, d3, i4);
    }

    public void bonus(double d0, int i1) {
        AnalyticsFacade.trackBonus(d0, i1);
    }

    public void bonus(String s0, int i1, double d2, int i3) {
        AnalyticsFacade.trackBonusItem(s0, i1, d2, i3);
    }

    public void buy(String s0, int i1, double d2) {
        AnalyticsFacade.trackItemBuy(s0, i1, d2);
    }

    public void failLevel(String s0, String s1) {
        AnalyticsFacade.trackFailLevel(s0, s1);
    }

    public void finishLevel(String s0, String s1) {
        AnalyticsFacade.trackFinishLevel(s0, s1);
    }

    public void gameSystemBind(String s0, String s1, String s2, String s3, String s4, int i5) {
        HashMap<String, String> values = gameSystemValues("cr", s0, "channel", s1, "imsi", s2, "imei", s3, "androidId", s4);
        values.put("sdkVersionNo", String.valueOf(i5));
        AnalyticsFacade.trackEventWithParams(GAME_SYSTEM_BIND, values);
    }

    public void gameSystemLogin(int i0, String s1, String s2, String s3, String s4, int i5, int i6, int i7, int i8, String s9, String s10, String s11, String s12) {
        HashMap<String, String> values = gameSystemValues("id", s1, "channel", s2, "imsi", s3, "imei", s4,
                "fee", "" + i5, "pay", "" + i6, "their", "" + i7, "loss", "" + i8, "reviewUrl", s9,
                "deviceId", s10, "region", s11, "version", s12);
        AnalyticsFacade.trackEventWithParams(String.valueOf(i0), values);
    }

    public void gameSystemLogin(int i0, String s1, String s2, String s3, String s4, int i5, int i6, int i7, int i8, HashMap<String, String> map9, String s10, String s11, String s12) {
        HashMap<String, String> values = gameSystemValues("id", s1, "channel", s2, "imsi", s3, "imei", s4,
                "fee", "" + i5, "pay", "" + i6, "their", "" + i7, "loss", "" + i8,
                "deviceId", s10, "region", s11, "version", s12);
        if (map9 != null) {
            values.putAll(map9);
        }
        AnalyticsFacade.trackEventWithParams(String.valueOf(i0), values);
    }

    public void gameSystemReport(int i0, String s1, int i2, int i3, int i4, String s5, String s6, String s7) {
        AnalyticsFacade.trackEventWithParams(String.valueOf(i0), gameSystemValues("id", s1, "type", "" + i2,
                "actionType", "" + i3, "state", "" + i4, "params", s5, "param1", s6, "param2", s7));
    }

    public void gameSystemReport(int i0, String s1, int i2, int i3, int i4, HashMap<String, String> map5, String s6, String s7) {
        HashMap<String, String> values = gameSystemValues("id", s1, "type", "" + i2,
                "actionType", "" + i3, "state", "" + i4, "param1", s6, "param2", s7);
        if (map5 != null) {
            values.putAll(map5);
        }
        AnalyticsFacade.trackEventWithParams(String.valueOf(i0), values);
    }

    public void onPageEnd(String s0) {
        AnalyticsFacade.trackPageEnd(s0);
    }

    public void onPageStart(String s0) {
        AnalyticsFacade.trackPageStart(s0);
    }

    public void profileSignIn(String s0, String s1) {
        AnalyticsFacade.trackProfileSignInWithProvider(s0, s1);
    }

    public void profileSignOff() {
        AnalyticsFacade.trackProfileSignOff();
    }

    public void reportPayResult(String s0, int i1, int i2, int i3) {
        OrderPayManager.getInstance().checkAndReportPayOnAccount(s0);
    }

    public void startLevel(String s0) {
        AnalyticsFacade.trackStartLevel(s0);
    }

    public void use(String s0, int i1, double d2) {
        AnalyticsFacade.trackItemUse(s0, i1, d2);
    }


    // ---- Web / pages ----

    /** Opens url in the web page activity over the game (it handles a missing or empty url itself). */
    private void openWebPage(String url) {
        if (activity == null) {
            logCall("openWebPage", "" + url);
            return;
        }
        activity.startActivityForResult(WebViewActivity.newIntent(activity, url), WEB_REQUEST_CODE);
    }

    public void OpenWebGLGame(String s0) {
        openWebPage(s0);
    }

    public void downloadApp(String s0) {
        Context ctx = getContext();
        if (ctx != null) {
            DownloadManager2.getInstance(ctx).submit(new DownloadManager2.DownloadTask(s0)
                    .setTag("app_" + System.currentTimeMillis() + ".apk"));
        }
    }

    public void getChatList() {
        logCall("getChatList", "");
    }

    public void getGameNoticeConfig() {
        NoticeDialog.getInstance().proceed(ConfigStore.getValue(GAME_NOTICE));
    }

    public void getLoginNoticeConfig() {
        NoticeDialog.getInstance().proceed(ConfigStore.getValue(LOGIN_NOTICE));
    }

    public void getMailConfig(String s0) {
        logCall("getMailConfig", "" + s0);
    }

    public void openActivityNotice() {
        openWebPage(DeviceInfoHelper.getConfig(PAGE_NOTICE, ""));
    }

    public void openActivityPage() {
        openWebPage(DeviceInfoHelper.getConfig(PAGE_ACTIVITY, ""));
    }

    public void openActivityWeb(String s0, String s1) {
        openWebPage(DeviceInfoHelper.getConfig(PAGE_ACTIVITY, "") + s0);
    }

    public void openAppraise() {
        Context ctx = getContext();
        if (ctx != null) {
            DeviceInfoHelper.shareToAnyApp(activity, ctx.getPackageName());
        }
    }

    public void openClientCenter(String s0, String s1, boolean b2) {
        openWebPage(DeviceInfoHelper.getConfig(PAGE_CLIENT_CENTER, ""));
    }

    public void openDB() {
        logCall("openDB", "");
    }

    public void openDialogWeb(String s0, String s1) {
        openWebPage(s0);
    }

    public void openFeedback() {
        openWebPage(DeviceInfoHelper.getConfig(PAGE_FEEDBACK, ""));
    }

    public void openFeedback(String s0) {
        openWebPage(DeviceInfoHelper.getConfig(PAGE_FEEDBACK, "") + s0);
    }

    public void openFeedback(String s0, String s1) {
        openWebPage(DeviceInfoHelper.getConfig(PAGE_FEEDBACK, "") + s0 + s1);
    }

    public void openInnerUrl(String s0) {
        openWebPage(s0);
    }

    public void openMarket(String s0) {
        DeviceInfoHelper.shareToAnyApp(activity, s0);
    }

    public void openMarketPlus(String s0, String s1) {
        if (activity == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + s0));
            intent.setPackage(s1);
            activity.startActivity(intent);
        } catch (Exception e) {
            DeviceInfoHelper.shareToAnyApp(activity, s0);
        }
    }

    public void openPrivacyPolicy() {
        RemoteConfig.obtain().openSecondLink(activity, 0);
    }

    public void openRank() {
        openWebPage(DeviceInfoHelper.getConfig(PAGE_RANK, ""));
    }

    public void openUrl(String s0) {
        openWebPage(s0);
    }

    public void openUserAgreement() {
        RemoteConfig.obtain().openFirstLink(activity, 0);
    }

    public void openUserAgreementByWeb() {
        RemoteConfig.obtain().openFirstLink(activity, 0);
    }

    public void openUserAgreementNoCompany() {
        if (activity != null) {
            new PrivacyTipsDialog(activity).showDialog(false);
        }
    }

    public void sumbitRankData(String s0, int i1, int i2, int i3, int i4) {
        logCall("sumbitRankData", "" + s0 + ", " + i1 + ", " + i2 + ", " + i3 + ", " + i4);
    }


    // ---- CD key / redeem ----
    public boolean CDKeyIsSupport() {
        return OperatorService.isSupported();
    }

    public void getDhmInfo(String s0) {
        OperatorService.request("getDhmInfo", OperatorService.params("pkgName", s0), OperatorService.CDKEY, "getDhmInfo");
    }

    public boolean redeemEnable() {
        return OperatorService.isSupported();
    }

    public void showCdKeyDialog(String s0) {
        if (activity == null) {
            return;
        }
        CDKeyDialog dialog = new CDKeyDialog(activity, 0);
        dialog.setListener(new CDKeyDialog.CDKeyCallback() {
            @Override
            public void startUseCDKey(String cdKey) {
                useCDKey(cdKey);
            }
        });
        dialog.show();
    }

    public void useCDKey(String s0) {
        OperatorService.request("useCDKey", OperatorService.params("key", s0), OperatorService.CDKEY, "useCDKey");
    }


    // ---- Integral / survey ----
    public void getIntegralData() {
        OperatorService.request("getIntegralData", OperatorService.params(), OperatorService.INTEGRAL_DATA, "getIntegralData");
    }

    public int getQuestionResState() {
        logCall("getQuestionResState", "");
        return 0;
    }

    public void getQuestionWinConfig() {
        OperatorService.request("getQuestionWinConfig", OperatorService.params(), OperatorService.QUESTION, "getQuestionWinConfig");
    }

    public int getSurveyResState() {
        logCall("getSurveyResState", "");
        return 0;
    }

    public void getSurveyWinConfig() {
        OperatorService.request("getSurveyWinConfig", OperatorService.params(), OperatorService.SURVEY, "getSurveyWinConfig");
    }

    public void openIntegralActivity() {
        OperatorService.request("openIntegralActivity", OperatorService.params(), OperatorService.INTEGRAL_DATA, "openIntegralActivity");
    }

    public void openNewIntegralActivity(String s0) {
        OperatorService.request("openNewIntegralActivity", OperatorService.params("gameType", s0), OperatorService.INTEGRAL_DATA, "openNewIntegralActivity");
    }

    public void openNewIntegralActivityV3(String s0) {
        OperatorService.request("openNewIntegralActivityV3", OperatorService.params("gameType", s0), OperatorService.INTEGRAL_DATA, "openNewIntegralActivityV3");
    }

    public void openQuestionH5(String s0) {
        OperatorService.request("openQuestionH5", OperatorService.params("questionId", s0), OperatorService.QUESTION, "openQuestionH5");
    }

    public void openQuestionnaire(String s0) {
        OperatorService.request("openQuestionnaire", OperatorService.params("gameType", s0), OperatorService.QUESTION, "openQuestionnaire");
    }

    public void openSurveyH5(String s0) {
        OperatorService.request("openSurveyH5", OperatorService.params("surveyId", s0), OperatorService.SURVEY, "openSurveyH5");
    }

    public void reportIntegral(String s0) {
        OperatorService.request("reportIntegral", OperatorService.params("data", s0), OperatorService.INTEGRAL_DATA, "reportIntegral");
    }


    // ---- Cash / PvP / invite ----
    public void cashMoney(int i0, String s1, String s2, float f3, int i4) {
        OperatorService.request("cashMoney", OperatorService.params("type", i0, "appId", s1, "userId", s2, "money", f3, "coins", i4), OperatorService.CASH_INFO, 1);
    }

    public void getCashConfig() {
        OperatorService.request("getCashConfig", OperatorService.params(), OperatorService.CASH_INFO, 2);
    }

    public void getHbGroupMsg(int i0, String s1) {
        OperatorService.request("getHbGroupMsg", OperatorService.params("type", i0, "msg", s1), OperatorService.HB_GROUP_INFO, i0);
    }

    public void getInviteDevoteList(int i0, int i1) {
        OperatorService.request("getInviteDevoteList", OperatorService.params("type", i0, "exchangeSetId", i1), OperatorService.INVITE_INFO, 1);
    }

    public void getInviteDrawList(int i0, int i1) {
        OperatorService.request("getInviteDrawList", OperatorService.params("type", i0, "exchangeSetId", i1), OperatorService.INVITE_INFO, 2);
    }

    public void getInviteInfo() {
        OperatorService.request("getInviteInfo", OperatorService.params(), OperatorService.INVITE_INFO, 3);
    }

    public void inviteADReport(int i0) {
        OperatorService.request("inviteADReport", OperatorService.params("ad", i0), OperatorService.INVITE_INFO, 4);
    }

    public void inviteBindWX(String s0, String s1, String s2, String s3) {
        OperatorService.request("inviteBindWX", OperatorService.params("kUserCode", s0, "kNickName", s1, "kHeadImgUrl", s2, "kHeadUrl", s3), OperatorService.INVITE_INFO, 5);
    }

    public void inviteGetRankInfo() {
        OperatorService.request("inviteGetRankInfo", OperatorService.params(), OperatorService.INVITE_INFO, 6);
    }

    public void inviteLogin() {
        OperatorService.request("inviteLogin", OperatorService.params(), OperatorService.INVITE_INFO, 7);
    }

    public void invitePassReport(int i0) {
        OperatorService.request("invitePassReport", OperatorService.params("type", i0), OperatorService.INVITE_INFO, 8);
    }

    public void inviteShare() {
        OperatorService.request("inviteShare", OperatorService.params(), OperatorService.INVITE_INFO, 9);
    }

    public void inviteVisit() {
        OperatorService.request("inviteVisit", OperatorService.params(), OperatorService.INVITE_INFO, 10);
    }

    public void inviteWithDraw(int i0, float f1) {
        OperatorService.request("inviteWithDraw", OperatorService.params("type", i0, "count", f1), OperatorService.INVITE_INFO, 11);
    }

    public void netCashAwardCoins(int i0) {
        OperatorService.request("netCashAwardCoins", OperatorService.params("count", i0), OperatorService.NET_CASH_INFO, 1);
    }

    public void netCashBindAL(String s0) {
        OperatorService.request("netCashBindAL", OperatorService.params("sUserName", s0), OperatorService.NET_CASH_INFO, 2);
    }

    public void netCashBindWX(String s0, String s1, String s2, String s3) {
        OperatorService.request("netCashBindWX", OperatorService.params("kUserCode", s0, "kNickName", s1, "kHeadImgUrl", s2, "kHeadUrl", s3), OperatorService.NET_CASH_INFO, 3);
    }

    public void netCashCustomWithDraw(String s0, float f1) {
        OperatorService.request("netCashCustomWithDraw", OperatorService.params("cjson", s0, "rmb", f1), OperatorService.NET_CASH_INFO, 4);
    }

    public void netCashEnterWallet() {
        OperatorService.request("netCashEnterWallet", OperatorService.params(), OperatorService.NET_CASH_INFO, 5);
    }

    public void netCashGetCoins() {
        OperatorService.request("netCashGetCoins", OperatorService.params(), OperatorService.NET_CASH_INFO, 6);
    }

    public void netCashGetNewWithDraw(String s0, String s1, float f2) {
        OperatorService.request("netCashGetNewWithDraw", OperatorService.params("appId", s0, "userId", s1, "money", f2), OperatorService.NET_CASH_INFO, 7);
    }

    public void netCashGetPiggly() {
        OperatorService.request("netCashGetPiggly", OperatorService.params(), OperatorService.NET_CASH_INFO, 8);
    }

    public void netCashGetPigglyInfo() {
        OperatorService.request("netCashGetPigglyInfo", OperatorService.params(), OperatorService.NET_CASH_INFO, 9);
    }

    public void netCashGetRecordRequire(String s0) {
        OperatorService.request("netCashGetRecordRequire", OperatorService.params("slsn", s0), OperatorService.NET_CASH_INFO, 10);
    }

    public void netCashGetRequireWithDraw(String s0, String s1, float f2) {
        OperatorService.request("netCashGetRequireWithDraw", OperatorService.params("appId", s0, "userId", s1, "money", f2), OperatorService.NET_CASH_INFO, 11);
    }

    public void netCashGetRequireWithDraw(String s0, String s1, int i2) {
        OperatorService.request("netCashGetRequireWithDraw", OperatorService.params("appId", s0, "userId", s1, "money", i2), OperatorService.NET_CASH_INFO, 12);
    }

    public void netCashGetUserInfo(String s0, String s1) {
        OperatorService.request("netCashGetUserInfo", OperatorService.params("userId", s0, "basicId", s1), OperatorService.NET_CASH_INFO, 13);
    }

    public void netCashGetWithDrawConfig() {
        OperatorService.request("netCashGetWithDrawConfig", OperatorService.params(), OperatorService.NET_CASH_INFO, 14);
    }

    public void netCashLimitWithdraw(String s0, int i1, float f2) {
        OperatorService.request("netCashLimitWithdraw", OperatorService.params("key", s0, "type", i1, "rmb", f2), OperatorService.NET_CASH_INFO, 15);
    }

    public void netCashLogin() {
        OperatorService.request("netCashLogin", OperatorService.params(), OperatorService.NET_CASH_INFO, 16);
    }

    public void netCashQuickAward(int i0, String s1, int i2) {
        OperatorService.request("netCashQuickAward", OperatorService.params("type", i0, "slsn", s1, "activestate", i2), OperatorService.NET_CASH_INFO, 17);
    }

    public void netCashWXLogin(String s0, String s1, String s2, String s3) {
        OperatorService.request("netCashWXLogin", OperatorService.params("kUserCode", s0, "kNickName", s1, "kHeadImgUrl", s2, "kHeadUrl", s3), OperatorService.NET_CASH_INFO, 18);
    }

    public void netCashWithDrawCoins(String s0, int i1, float f2) {
        OperatorService.request("netCashWithDrawCoins", OperatorService.params("key", s0, "type", i1, "rmb", f2), OperatorService.NET_CASH_INFO, 19);
    }

    public void netCashWithdraw(String s0, int i1, float f2) {
        OperatorService.request("netCashWithdraw", OperatorService.params("key", s0, "type", i1, "rmb", f2), OperatorService.NET_CASH_INFO, 20);
    }

    public void pvpAdReport(int i0) {
        OperatorService.request("pvpAdReport", OperatorService.params("type", i0), OperatorService.PVP_INFO, 1);
    }

    public void pvpBindWX(String s0, String s1, String s2) {
        OperatorService.request("pvpBindWX", OperatorService.params("kUserCode", s0, "kNickName", s1, "kHeadImgUrl", s2), OperatorService.PVP_INFO, 2);
    }

    public void pvpGameStart(String s0) {
        OperatorService.request("pvpGameStart", OperatorService.params("pvpid", s0), OperatorService.PVP_INFO, 3);
    }

    public void pvpLogin(String s0, String s1, String s2) {
        OperatorService.request("pvpLogin", OperatorService.params("adid", s0, "appid", s1, "playername", s2), OperatorService.PVP_INFO, 4);
    }

    public void pvpReceiveAward(String s0) {
        OperatorService.request("pvpReceiveAward", OperatorService.params("type", s0), OperatorService.PVP_INFO, 5);
    }

    public void pvpTicketReport(int i0, int i1) {
        OperatorService.request("pvpTicketReport", OperatorService.params("stype", i0, "num", i1), OperatorService.PVP_INFO, 6);
    }

    public void pvpWithDraw(String s0) {
        OperatorService.request("pvpWithDraw", OperatorService.params("name", s0), OperatorService.PVP_INFO, 7);
    }

    public void pvpWithDrawList(int i0, int i1) {
        OperatorService.request("pvpWithDrawList", OperatorService.params("type", i0, "exchangeSetId", i1), OperatorService.PVP_INFO, 8);
    }

}
