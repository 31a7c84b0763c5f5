/*
 * Forwards every call the game makes to the class that does the work, and sends answers back to
 * the game. Ads go to AdManager2, payments to OrderPayManager and PayAgent, login and real-name
 * checks to VivoUnionSDK, VivoAccountManager and SocialManager, analytics to AnalyticsFacade and
 * AnalyticsHub, and CD key, survey, cash, invite and PvP calls to OperatorService. A single shared
 * instance holds the game activity given to initContext, a context fetched when first needed, the
 * key flags, the last failed pay result and the login callbacks. Answers that arrive later are
 * posted as numbered Command objects on the default EventBus, or passed to a ResultCallback. Pay
 * and lost-order listeners are registered once, on first use, and the account listener once per
 * activity.
 */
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

    /**
     * Log tag for logCall and for the exceptions caught in the cutout, safe-area, deep-link and
     * app-launch calls.
     */
    private static final String TAG = "CallbackHub";
    /** Request code of the permission requests made for the game (the activity answers it to Unity). */
    public static final int PERMISSION_REQUEST_CODE = 1;
    /** Notification channel of the game's notifications. */
    public static final String NOTIFICATION_CHANNEL = "game";

    /** Request code of the web pages the game opens; the page's result comes back to the game activity. */
    public static final int WEB_REQUEST_CODE = 36866;
    /** Settings (DeviceInfoHelper.getConfig) holding the addresses of the game's web pages. */
    public static final String PAGE_ACTIVITY = "page_activity";
    /**
     * Read with DeviceInfoHelper.getConfig(key, "") by openActivityNotice; when the key is unset,
     * openWebPage gets an empty url.
     */
    public static final String PAGE_NOTICE = "page_notice";
    /**
     * Read by openRank and passed to openWebPage as it stands.
     */
    public static final String PAGE_RANK = "page_rank";
    /**
     * Read by all three openFeedback overloads; the one-argument and two-argument forms append
     * their strings directly to this address.
     */
    public static final String PAGE_FEEDBACK = "page_feedback";
    /**
     * Read by openClientCenter, which passes none of its own arguments into the address.
     */
    public static final String PAGE_CLIENT_CENTER = "page_client_center";
    /** Settings (ConfigStore) of the device blacklist: ids or models separated by commas, and the dialog's texts. */
    public static final String BLACKLIST = "blacklist";
    /**
     * Read, together with BLACKLIST_TEXT, only when a blacklist entry matches this device.
     */
    public static final String BLACKLIST_TITLE = "blacklist_title";
    public static final String BLACKLIST_TEXT = "blacklist_text";
    /** Settings (ConfigStore) holding the login and game notice lists (JSON for NoticeDialog). */
    public static final String LOGIN_NOTICE = "login_notice";
    /**
     * Passed unchanged to NoticeDialog.proceed by getGameNoticeConfig; LOGIN_NOTICE is handled the
     * same way by getLoginNoticeConfig.
     */
    public static final String GAME_NOTICE = "game_notice";

    /** The social agent type of the WeChat-type agent (mini programs, customer service). */
    public static final int SOCIAL_WX = 1;

    /**
     * Created when the class loads and the constructor is private, so getInstance needs no lock
     * and always returns this one object.
     */
    private static final CallbackHub instance = new CallbackHub();

    /** The answer to a call that completes later. */
    public interface ResultCallback {
        /**
         * For login, result is the open id; for loginAndGetUserInfo and getUserInfo, it is the
         * account JSON from userJson; for social agents, it is the body of the agent's answer.
         */
        void onResult(boolean isSuccess, String result);
    }

    /**
     * Set by initContext and cleared on ON_DESTROY; while it is null, every call that shows UI or
     * starts an activity returns early or reports failure.
     */
    private Activity activity;
    /**
     * The application context from initContext, or one fetched from AdSdkManager by getContext if
     * initContext has not run.
     */
    private Context context;
    /**
     * Run by applicationExit before the activity is finished; setExitCallBack hands the same
     * Runnable to OrderPayManager as well.
     */
    private Runnable exitCallback;
    /**
     * Bound to the main looper, so delayed key changes and notifications always run on the main
     * thread, whichever thread scheduled them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The game's own key choice as returned by isKey; setKeyEnable leaves it unchanged while the
     * activity is paused.
     */
    private boolean key = true;
    /**
     * The key state that takes effect, returned by getKeyEnable; setKeyEnable may apply it after a
     * delay.
     */
    private boolean keyEnable = true;
    /**
     * True between the tracked activity's onActivityPaused and the next resume, as seen either by
     * the lifecycle callbacks or by onStateChanged.
     */
    private boolean paused;
    private boolean forceUpdate;
    private boolean hideUpdate;
    /**
     * Together with logFlag, controls whether d() writes anything.
     */
    private boolean debug;
    private boolean logFlag;
    private String gameName = "";
    private String sceneName = "";
    /**
     * Returned unchanged by getAutoNodeInfo; starts out as "".
     */
    private String nodeInfo = "";
    /**
     * Raised by every setKeyEnable call; a delayed change is applied only if no later call has
     * raised it again.
     */
    private int keyVersion;

    private CallbackHub() {
    }

    /**
     * The shared hub; every call from the game goes through this object.
     */
    public static CallbackHub getInstance() {
        return instance;
    }

    /**
     * Writes "name(args)" at debug level under TAG; for example, logCall("openAd", "banner")
     * writes "openAd(banner)". It is the whole body of the methods that only record the call.
     */
    private void logCall(String name, String args) {
        Logger.debug(TAG, name + "(" + args + ")");
    }

    /**
     * The context is fetched once and kept. The result is null when initContext has not run and
     * AdSdkManager has no context yet, so every caller checks for null.
     */
    private Context getContext() {
        if (context == null) {
            context = AdSdkManager.getSharedInstance().getContext();
        }
        return context;
    }

    /**
     * ON_RESUME clears paused. ON_DESTROY drops the activity so later UI calls become no-ops
     * instead of reaching a destroyed activity. Other events are ignored.
     */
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
        // Builds a report map from alternating name and value arguments.
        HashMap<String, String> values = new HashMap<>();
        // Pairs are read two at a time, and a trailing name without a value is dropped. For
        // example, ("id", "7", "imsi", null, "x") gives {id=7}.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            // A null value drops its name entirely; callers that add values later with put or
            // putAll can still add any keys they like.
            if (pairs[i + 1] != null) {
                values.put(pairs[i], pairs[i + 1]);
            }
        }
        return values;
    }

    // ---- Setup / system ----

    public void initContext(Activity act) {
        // Must run before the calls that need an activity. It also fixes the context used by
        // getContext.
        activity = act;
        context = act.getApplicationContext();
        // Each call registers a new set of callbacks on the application. They compare against the
        // current activity field, so only the activity last given to initContext changes paused.
        act.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
                // The activity check keeps other activities, such as the web page or settings
                // screens, from changing paused.
                if (a == activity) {
                    paused = false;
                }
            }

            @Override
            public void onActivityPaused(Activity a) {
                // Pausing here makes setKeyEnable stop updating key until this activity resumes.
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
        // Logs the activity's class name relative to the package.
        logCall("initContext", act.getLocalClassName());
    }

    /**
     * The int goes unchanged to setRequestedOrientation, so the caller must pass one of the
     * ActivityInfo screen-orientation values. It is ignored when there is no activity.
     */
    public void initGameConfig(int orientation) {
        logCall("initGameConfig", "" + orientation);
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
    }

    /**
     * The Runnable is kept for applicationExit and also handed to OrderPayManager for its own exit
     * flow.
     */
    public void setExitCallBack(Runnable runnable) {
        exitCallback = runnable;
        OrderPayManager.getInstance().setGameExitCallback(runnable);
    }

    /**
     * Only stores the flag; no other code shown here reads it.
     */
    public void setForceUpdate(boolean force) {
        forceUpdate = force;
    }

    /**
     * Turns the keys on or off, after {@code delayMs} when it is above 0. A call made while the game
     * activity is up is the game's own choice, given back by {@link #isKey()}.
     */
    public void setKeyEnable(final boolean enable, int delayMs) {
        // A call made while paused still changes keyEnable below, but isKey keeps the value from
        // before the pause.
        if (!paused) {
            key = enable;
        }
        // Example: setKeyEnable(false, 500) takes version 1, then setKeyEnable(true, 0) takes
        // version 2 and sets keyEnable to true at once. When the first Runnable fires, keyVersion
        // is 2, so keyEnable stays true.
        final int version = ++keyVersion;
        if (delayMs > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Only the most recent call wins; an older delayed Runnable that fires later
                    // does nothing.
                    if (version == keyVersion) {
                        keyEnable = enable;
                    }
                }
            }, delayMs);
        } else {
            // A zero or negative delay applies the change at once on the calling thread.
            keyEnable = enable;
        }
    }

    /**
     * The effective state, which can lag behind isKey while a delayed change is pending.
     */
    public boolean getKeyEnable() {
        return keyEnable;
    }

    public boolean isKey() {
        return key;
    }

    /**
     * Class.forName also initializes the class. Catching Throwable makes both a missing class and
     * a failing static initializer return false.
     */
    public boolean isExistModule(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Also switches AdSdkManager logging, so the game's debug switch controls SDK logs too.
     */
    public void setDebug(boolean enabled) {
        debug = enabled;
        AdSdkManager.getSharedInstance().setLoggingEnabled(enabled);
    }

    public void setLogFlag(boolean flag) {
        logFlag = flag;
    }

    /**
     * Logs only when logFlag or debug is set; otherwise the message is discarded.
     */
    public void d(String tag, String msg) {
        if (logFlag || debug) {
            Logger.debug(tag, msg);
        }
    }

    public void setGameName(String name) {
        gameName = name;
    }

    public void setSceneName(String name) {
        sceneName = name;
    }

    public void setNodeInfo(String info) {
        nodeInfo = info;
    }

    public String getAutoNodeInfo() {
        return nodeInfo;
    }

    /**
     * The exit callback runs first and the activity is finished second; with no activity, only the
     * callback runs.
     */
    public void applicationExit() {
        logCall("applicationExit", "");
        if (exitCallback != null) {
            exitCallback.run();
        }
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Hands the exit prompt to OrderPayManager; isSupportExit reports whether it offers one.
     */
    public void openExitGame() {
        OrderPayManager.getInstance().openExitGame();
    }

    public boolean isSupportExit() {
        return OrderPayManager.getInstance().isExitGame();
    }

    /**
     * Sets hideUpdate and hides the update dialog that UpdateDialogManager currently holds.
     */
    public void hideUpdateWin() {
        hideUpdate = true;
        UpdateDialogManager.obtain().hide();
    }

    /**
     * The same text that getVerForNet posts as Command 17.
     */
    public String getUpdateInfo() {
        return UpdateDialogManager.obtain().getUpdateInfoText();
    }

    /**
     * Runtime permissions exist only from API 23, so earlier versions make no request. The
     * activity receives the answer under PERMISSION_REQUEST_CODE.
     */
    public void requestPermissions(String permission) {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(new String[]{permission}, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Below API 23, permissions are granted at install, so the result is true whenever a context
     * exists. Without a context the result is false.
     */
    public boolean grantedPermission(String permission) {
        Context ctx = getContext();
        return ctx != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ctx.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Uses the activity if there is one; otherwise it uses the application context with
     * FLAG_ACTIVITY_NEW_TASK, which an activity start from a non-activity context needs. Returns
     * true once an activity start succeeds.
     */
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
            // The first intent can fail to resolve on some devices, so the app's own details page
            // is tried next. This fallback always adds NEW_TASK.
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
        // The context is taken when the call is made; when there is none, nothing is scheduled.
        final Context ctx = getContext();
        if (ctx == null) {
            return;
        }
        // The Runnable is posted on the main handler; a negative delay is clamped to 0 by the
        // Math.max at the end.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager == null) {
                    return;
                }
                Notification.Builder builder;
                // From API 26 a notification needs a channel. Creating the channel with the same
                // id each time keeps one "game" channel, named after the app label.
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
                // The launch intent reopens the app when the notification is tapped; without one,
                // the notification has no tap action.
                Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
                if (launch != null) {
                    // Using id as the request code gives each notification id its own
                    // PendingIntent. FLAG_IMMUTABLE is required for PendingIntents from API 31.
                    builder.setContentIntent(android.app.PendingIntent.getActivity(ctx, id, launch,
                            android.app.PendingIntent.FLAG_IMMUTABLE));
                }
                // A later call with the same id replaces the notification already shown.
                manager.notify(id, builder.build());
            }
        }, Math.max(delay, 0));
    }

    /**
     * Same as shockPhoneTime(100).
     */
    public void shockPhone() {
        shockPhoneTime(100);
    }

    /**
     * Does nothing without a context or when the device has no vibrator.
     */
    public void shockPhoneTime(long milliseconds) {
        Context ctx = getContext();
        if (ctx == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(milliseconds);
        }
    }

    /**
     * Does nothing without a context.
     */
    public void showToast(String message) {
        Context ctx = getContext();
        if (ctx != null) {
            ToastUtil.showToast(ctx, message);
        }
    }

    /**
     * Needs the activity, because the dialog is shown over it.
     */
    public void showTipDialog(String title, String content) {
        if (activity == null) {
            return;
        }
        new InfoDialog(activity).showInfo(title, content);
    }

    /**
     * The setting is split on commas and each entry is trimmed. An entry matches the secure id
     * exactly, or Build.MODEL ignoring case. The first match shows the dialog and stops.
     */
    public void checkAndShowDialogIfBlacklist() {
        String blacklist = ConfigStore.getValue(BLACKLIST);
        if (activity == null || blacklist.isEmpty()) {
            return;
        }
        for (String entry : blacklist.split(",")) {
            String id = entry.trim();
            // Example: with blacklist " abc , Pixel 7" and model "pixel 7", "abc" does not match
            // but "Pixel 7" does.
            if (!id.isEmpty() && (id.equals(DeviceInfoHelper.getSecureId()) || id.equalsIgnoreCase(Build.MODEL))) {
                new InfoDialog(activity).showInfo(ConfigStore.getValue(BLACKLIST_TITLE), ConfigStore.getValue(BLACKLIST_TEXT));
                return;
            }
        }
    }

    /**
     * Only records the call.
     */
    public void getBlackConfig(String s0) {
        logCall("getBlackConfig", s0);
    }

    public void gameHolidays() {
        logCall("gameHolidays", "");
    }

    // ---- Device / app info and remote config (device info) ----
    public boolean checkHasCutout() {
        // False without an activity, and also when CutoutUtils throws; the exception is only
        // logged.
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
        // Like the other methods that only call logCall, it answers with a fixed empty string,
        // false or 0.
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

    /**
     * Returns "" rather than null when there is no context or readContent returns null.
     */
    public String getAssetsFileData(String fileName) {
        Context ctx = getContext();
        String text = ctx == null ? null : AssetConfigLoader.readContent(ctx, fileName);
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

    /**
     * The channel code comes from DeviceInfoHelper.
     */
    public String getChannel() {
        return DeviceInfoHelper.getChannelCode();
    }

    public String getCity() {
        // Starts an IP lookup and then returns whatever city NetIpCityInfo has cached when this
        // line runs.
        NetIpCityInfo.getInstance().requestIpInfo();
        return NetIpCityInfo.getInstance().getCachedCity();
    }

    /**
     * getConfigValue, getConfigVigameValue and getCustomSwitch all read the same ConfigStore key.
     */
    public String getConfigValue(String key) {
        return ConfigStore.getValue(key);
    }

    public String getConfigVigameValue(String key) {
        return ConfigStore.getValue(key);
    }

    public int getCurBatteryLev() {
        return DeviceInfoHelper.getBatteryLevel();
    }

    public String getCustomSwitch(String key) {
        return ConfigStore.getValue(key);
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

    /**
     * defaultValue is returned when the key has no setting.
     */
    public String getHostUrl(String key, String defaultValue) {
        return DeviceInfoHelper.getConfig(key, defaultValue);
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
        // The market type comes from OrderPayManager.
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
        // "" when there is no context or ProviderFacade reports that the device's identifier
        // provider is unsupported.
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

    /**
     * Returns the safe area as "left,top,right,bottom", for example "0,80,1080,2340". Returns ""
     * without an activity or when CutoutUtils throws.
     */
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
        // Posts Command 17 with the update text UpdateDialogManager already holds; no request is
        // made here.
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

    public void kafkaReport(int eventId, String json) {
        // The numeric event id becomes the event key as a decimal string; for example, 2001
        // becomes "2001".
        AnalyticsFacade.trackEventWithJson(String.valueOf(eventId), json);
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

    public void reportAbTestAction(String action) {
        logCall("reportAbTestAction", "" + action);
    }

    public void requestXyxConfig(String s0) {
        logCall("requestXyxConfig", "" + s0);
    }

    public void setALiYunUpData(String data) {
        logCall("setALiYunUpData", "" + data);
    }

    public void setCommonParameter(String jsonData) {
        // The JSON object is parsed into a string map, then copied into a HashMap<String, Object>
        // because trackCommonParameter takes that type.
        AnalyticsHub.getInstance().trackCommonParameter(new HashMap<String, Object>(PreferenceStore.parseStringMap(jsonData)));
    }

    public void setDomainType(int domainType) {
        logCall("setDomainType", "" + domainType);
    }

    public void setGameSystemUrl(String s0, String s1) {
        logCall("setGameSystemUrl", "" + s0 + ", " + s1);
    }

    public void setTjParameter(String parameter) {
        // The parameter string is passed to AnalyticsHub as it stands.
        AnalyticsHub.getInstance().trackCustomParameter(parameter);
    }

    public void setTrackArtifact(String artifact) {
        logCall("setTrackArtifact", "" + artifact);
    }

    public void updateADCfg() {
        logCall("updateADCfg", "");
    }

    public String wordFilter(String text) {
        logCall("wordFilter", "" + text);
        return "";
    }

    public void wordFilterUpdate() {
        logCall("wordFilterUpdate", "");
    }


    // ---- Ads ----
    public void closeAd(String name) {
        logCall("closeAd", "" + name);
        // closeAd and closeMSGAD both close the named ad through AdManager2.
        AdManager2.getManager().closeAd(name);
    }

    public void closeAutoPos(String position) {
        logCall("closeAutoPos", "" + position);
    }

    public void closeMSGAD(String name) {
        logCall("closeMSGAD", "" + name);
        AdManager2.getManager().closeAd(name);
    }

    public void exposure(String s0, String s1) {
        logCall("exposure", "" + s0 + ", " + s1);
    }

    /**
     * Reads a single key from the named ad position's settings through AdManager2.
     */
    public String getAdPositionParam(String name, String key) {
        logCall("getAdPositionParam", "" + name + ", " + key);
        return AdManager2.getManager().getAdParam(name, key);
    }

    public int getBannerHeight(String ratio) {
        logCall("getBannerHeight", "" + ratio);
        // The ratio string is passed to AdManager2 as it stands.
        return AdManager2.getManager().getBannerHeight(ratio);
    }

    public int getHideAdFlag() {
        logCall("getHideAdFlag", "");
        return 0;
    }

    public boolean isAdBeOpenInLevel(String name, int level) {
        logCall("isAdBeOpenInLevel", "" + name + ", " + level);
        return false;
    }

    public boolean isAdReady(String name) {
        logCall("isAdReady", "" + name);
        // Asks AdManager2 whether the named ad is ready.
        return AdManager2.getManager().isAdReady(name);
    }

    public boolean isAdTypeExist(String type) {
        logCall("isAdTypeExist", "" + type);
        return AdManager2.getManager().isAdTypeExist(type);
    }

    public boolean isMoreGameBtn() {
        return OrderPayManager.getInstance().isMoreGame();
    }

    public void openAd(String name) {
        logCall("openAd", "" + name);
        // Opens the ad without extra values; the five-argument overload below logs its ints and
        // opens the same way.
        AdManager2.getManager().openAd(name, null);
    }

    public void openAd(String name, int i1, int i2, int i3, int i4) {
        logCall("openAd", "" + name + ", " + i1 + ", " + i2 + ", " + i3 + ", " + i4);
        AdManager2.getManager().openAd(name, null);
    }

    public void openAutoPos(String position) {
        logCall("openAutoPos", "" + position);
    }

    public void openMoreGame() {
        OrderPayManager.getInstance().openMoreGame();
    }

    public void openYsAd(String name, int x, int y, int width, int height) {
        logCall("openYsAd", "" + name + ", " + x + ", " + y + ", " + width + ", " + height);
        // The position and size go to the ad as decimal strings; for example, openYsAd("native",
        // 0, 100, 720, 200) gives {x=0, y=100, width=720, height=200}.
        HashMap<String, String> values = new HashMap<>();
        values.put("x", "" + x);
        values.put("y", "" + y);
        values.put("width", "" + width);
        values.put("height", "" + height);
        AdManager2.getManager().openAd(name, values, null);
    }

    public void openYsAdLimitSize(String name, int x, int y, int width, int height, int angle) {
        logCall("openYsAdLimitSize", "" + name + ", " + x + ", " + y + ", " + width + ", " + height + ", " + angle);
        // Same as openYsAd, plus "angle".
        HashMap<String, String> values = new HashMap<>();
        values.put("x", "" + x);
        values.put("y", "" + y);
        values.put("width", "" + width);
        values.put("height", "" + height);
        values.put("angle", "" + angle);
        AdManager2.getManager().openAd(name, values, null);
    }

    public void setHideAdFlag(int flag) {
        logCall("setHideAdFlag", "" + flag);
    }

    public void showMsgAD(String name, String jsonData) {
        logCall("showMsgAD", "" + name + ", " + jsonData);
        // The JSON object's values become the ad's string values.
        AdManager2.getManager().openAd(name, PreferenceStore.parseStringMap(jsonData), null);
    }

    public void xyxAdClickExposure(boolean b0, String s1) {
        logCall("xyxAdClickExposure", "" + b0 + ", " + s1);
    }


    // ---- Pay results to the game ----
    private PaymentParams lastPayResult;
    /**
     * Makes joinPay register its listeners only once.
     */
    private boolean payJoined;

    /** Pay results go to Unity as Command 11 (PayResultCallUnity), unshipped-order lists as Command 26. */
    private synchronized void joinPay() {
        // Synchronized, so two threads making their first pay call at the same time still register
        // once. Every orderPay overload calls this before it forwards the order.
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
                // Only failures are kept, for showPayFailDialog; a later success leaves the older
                // failure in place.
                if (params.getStatusCode() != 0) {
                    lastPayResult = params;
                }
                // Every result, success or failure, is posted to the game.
                postPayResult(params);
            }
        });
        OrderPayManager.getInstance().setUnshippedCallback(new OrderPayManager.UnshippedCallback() {
            @Override
            public void onResult(int code, String result) {
                // The code is posted as a decimal string, followed by the result text as it came.
                EventBus.getDefault().post(new Command(26, String.valueOf(code), result));
            }
        });
    }

    private static void postPayResult(PaymentParams params) {
        // The four values are posted in this order: pay type, status code, status text, payer
        // name.
        EventBus.getDefault().post(new Command(11, String.valueOf(params.getPayType()),
                String.valueOf(params.getStatusCode()), params.getStatusText(), params.getPayerName()));
    }

    /**
     * Makes joinLostOrders register only once.
     */
    private boolean lostOrdersJoined;

    /** Orders the channel hands on later (missing orders, parked until now) go to Unity as pay results too. */
    private synchronized void joinLostOrders() {
        // Like joinPay, it registers at most once, even with concurrent callers.
        if (lostOrdersJoined) {
            return;
        }
        lostOrdersJoined = true;
        // Late orders go through the same postPayResult as direct payments, so they reach the game
        // as Command 11 in the same form.
        PayAgent.getPayAgentClassNames().setPayFinishCallback(new PayAgent.PayFinishCallback() {
            @Override
            public void onFinish(PaymentParams params) {
                postPayResult(params);
            }
        });
    }

    /** A fee item as JSON, "" when there is none. */
    private static String feeItemJson(ConfigXmlReader info, String feeId) {
        // "" when there is no fee info or when feeId names no item.
        ConfigXmlReader.FeeItem item = info == null ? null : info.getFeeItem(feeId);
        if (item == null) {
            return "";
        }
        try {
            // The keys are id, code, price, name, label and description; a JSONException yields
            // "".
            return new JSONObject().put("id", item.getID()).put("code", item.getCode()).put("price", item.getPrice())
                    .put("name", item.getName()).put("label", item.getLabel()).put("description", item.getDescription())
                    .toString();
        } catch (JSONException e) {
            return "";
        }
    }

    // ---- Pay / orders ----
    public void checkOrderId(String orderId) {
        // Passes the order id to OrderPayManager.checkOrderId.
        OrderPayManager.getInstance().checkOrderId(orderId);
    }

    public String consumePayOrder(String orderId) {
        // Returns what consumeOrderLocked returns for the order id.
        return OrderPayManager.getInstance().consumeOrderLocked(orderId);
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
        // Returns the default fee configuration's XML, or "" when there is none.
        ConfigXmlReader info = OrderPayManager.getInstance().getDefaultFeeInfo();
        return info == null ? "" : info.getRawXml();
    }

    public String getDefaultFeeItem(String feeId) {
        return feeItemJson(OrderPayManager.getInstance().getDefaultFeeInfo(), feeId);
    }

    public String getDefaultFeeItem(int feeId) {
        // The int overloads turn the id into a decimal string, so 5 and "5" find the same item.
        return feeItemJson(OrderPayManager.getInstance().getDefaultFeeInfo(), String.valueOf(feeId));
    }

    public int getDefaultPayType() {
        return OrderPayManager.getInstance().getDefaultPayType();
    }

    public String getFeeInfoByType(int payType) {
        // Like getDefaultFeeInfo, but for the fee configuration of the given pay type.
        ConfigXmlReader info = OrderPayManager.getInstance().getFeeInfo(payType);
        return info == null ? "" : info.getRawXml();
    }

    public String getFeeItemByTypeAndId(int payType, String feeId) {
        return feeItemJson(OrderPayManager.getInstance().getFeeInfo(payType), feeId);
    }

    public String getFeeItemByTypeAndId(int payType, int feeId) {
        return feeItemJson(OrderPayManager.getInstance().getFeeInfo(payType), String.valueOf(feeId));
    }

    public void getLostOrderData() {
        // Only registers the lost-order listener; no request is made here.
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
        // The listeners are registered before the request, so the unshipped-order answer can reach
        // the game as Command 26.
        joinPay();
        OrderPayManager.getInstance().getUnshippedOrderListInThread();
    }

    public boolean isBillingPointExist(String feeId) {
        // True only when the default fee configuration exists and has an item with this id.
        ConfigXmlReader info = OrderPayManager.getInstance().getDefaultFeeInfo();
        return info != null && info.getFeeItem(feeId) != null;
    }

    public boolean isPayReady() {
        // True only when an agent exists for the default pay type and reports that it is
        // initialized.
        PayChannelBase channel = PayAgent.getPayAgentClassNames().findPayAgent(OrderPayManager.getInstance().getDefaultPayType());
        return channel != null && channel.isInited();
    }

    public int openDeepLink(String link) {
        // Returns 0 without an activity, for a null or empty link, or when the start throws (for
        // example, when no app handles the link). Returns 1 once the activity has started.
        if (activity == null || link == null || link.isEmpty()) {
            return 0;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            return 1;
        } catch (Exception e) {
            Logger.debug(TAG, "openDeepLink: " + e);
            return 0;
        }
    }

    public void orderPay(String feeId) {
        // Joining first makes sure this order's result is posted to the game.
        joinPay();
        OrderPayManager.getInstance().orderPay(feeId);
    }

    public void orderPay(HashMap<String, String> mapParams) {
        joinPay();
        // Copied into a HashMap<String, Object> for OrderPayManager; the pay-type overload below
        // passes its map as it stands.
        OrderPayManager.getInstance().orderPay(new HashMap<String, Object>(mapParams));
    }

    public void orderPay(int feeId) {
        // The int overloads only convert the id to a decimal string and call the String form.
        orderPay(String.valueOf(feeId));
    }

    public void orderPay(String feeId, String extra) {
        joinPay();
        OrderPayManager.getInstance().orderPay(feeId, extra);
    }

    public void orderPay(String feeId, int price) {
        joinPay();
        OrderPayManager.getInstance().orderPay(feeId, price);
    }

    public void orderPay(int feeId, String extra) {
        orderPay(String.valueOf(feeId), extra);
    }

    public void orderPay(int payType, HashMap<String, String> mapParams) {
        joinPay();
        OrderPayManager.getInstance().orderPay(payType, mapParams);
    }

    public void orderPay(int feeId, int price) {
        orderPay(String.valueOf(feeId), price);
    }

    public void orderPay(String feeId, int price, String extra) {
        joinPay();
        OrderPayManager.getInstance().orderPay(feeId, price, extra);
    }

    public void orderPay(int feeId, int price, String extra) {
        orderPay(String.valueOf(feeId), price, extra);
    }

    public void orderPay(String feeId, int price, int payType, String extra) {
        joinPay();
        OrderPayManager.getInstance().orderPay(feeId, price, payType, extra);
    }

    public void orderPay(int feeId, int price, int payType, String extra) {
        orderPay(String.valueOf(feeId), price, payType, extra);
    }

    public void orderPay(String feeId, int price, String returnUrl, String subject, int price2, String uniqueMerchantId, String extraInfo, String reportExtra) {
        joinPay();
        // OrderPayManager takes these in a different order: feeId, price, price2, subject,
        // returnUrl, then 0, uniqueMerchantId, extraInfo, an empty payExtra and reportExtra.
        OrderPayManager.getInstance().orderPay(feeId, price, price2, subject, returnUrl, 0, uniqueMerchantId, extraInfo, "", reportExtra);
    }

    public void orderPay(int feeId, int price, String returnUrl, String subject, int price2, String uniqueMerchantId, String extraInfo, String reportExtra) {
        orderPay(String.valueOf(feeId), price, returnUrl, subject, price2, uniqueMerchantId, extraInfo, reportExtra);
    }

    public void orderPay(String feeId, int price, String returnUrl, String subject, int price2, String uniqueMerchantId, String extraInfo, String reportExtra, String payExtra) {
        joinPay();
        // Same order as the eight-argument form, except that payExtra is passed instead of "".
        OrderPayManager.getInstance().orderPay(feeId, price, price2, subject, returnUrl, 0, uniqueMerchantId, extraInfo, payExtra, reportExtra);
    }

    public void orderPay(int feeId, int price, String returnUrl, String subject, int price2, String uniqueMerchantId, String extraInfo, String reportExtra, String payExtra) {
        orderPay(String.valueOf(feeId), price, returnUrl, subject, price2, uniqueMerchantId, extraInfo, reportExtra, payExtra);
    }

    public void orderPayWithType(String feeId, int price, int payType, String extra) {
        // Forwards exactly as orderPay(feeId, price, payType, extra) does.
        joinPay();
        OrderPayManager.getInstance().orderPay(feeId, price, payType, extra);
    }

    public void orderPayWithType(int feeId, int price, int payType, String extra) {
        orderPayWithType(String.valueOf(feeId), price, payType, extra);
    }

    public void replenishmentPayOrder() {
        // Joins both the pay listener and the lost-order listener, then asks for unshipped orders.
        // Their answers arrive as Command 26, and late orders as Command 11.
        joinPay();
        joinLostOrders();
        OrderPayManager.getInstance().getUnshippedOrderListInThread();
    }

    public void setConsumeOrderSwitch(boolean enabled) {
        logCall("setConsumeOrderSwitch", "" + enabled);
    }

    public void setPayWxFirst() {
        logCall("setPayWxFirst", "");
    }

    public void setPayZfbFirst() {
        logCall("setPayZfbFirst", "");
    }

    public void showPayFailDialog() {
        // Needs an activity and a failure stored by the pay listener; after a success alone,
        // nothing is shown.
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
    /**
     * Replaced by every non-social login call and never cleared, so it also receives later cancels
     * and logouts.
     */
    private ResultCallback loginCallback;
    /**
     * Replaced by every non-social loginAndGetUserInfo call and never cleared.
     */
    private ResultCallback loginUserInfoCallback;
    /** The last real-name answer: 1 real-named, 0 not (or not known yet). */
    private int realNameState;

    /**
     * Registers the hub's account callback for the game activity (once per activity): every login, cancel and
     * logout of the vivo account goes to the callbacks the game gave last to login and loginAndGetUserInfo.
     */
    private synchronized boolean joinLogin() {
        // Returns false without an activity, and login answers the game with failure at once.
        if (activity == null) {
            return false;
        }
        // Registers again when the activity changes, such as after the game activity is recreated;
        // repeated calls with the same activity do nothing.
        if (loginActivity != activity) {
            loginActivity = activity;
            VivoAccountManager.getInstance().registerLoginCallback(activity, new LoginCallback() {
                @Override
                public void onVivoAccountLogin(String openId, String userName, String authToken) {
                    // On success, the login callback gets the open id and the user-info callback
                    // gets the account JSON.
                    loginResult(true, openId, userJson(openId, userName, authToken));
                }

                @Override
                public void onVivoAccountLoginCancel() {
                    loginResult(false, "", "");
                }

                @Override
                public void onVivoAccountLogout(int code) {
                    // The logout code is not passed on; the game sees a failure with empty text.
                    loginResult(false, "", "");
                }
            });
        }
        return true;
    }

    private void loginResult(boolean isSuccess, String openId, String user) {
        // Both stored callbacks receive every event. A pending login also fires a user-info
        // callback left from an earlier call, and the other way round.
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
        // A null or empty open id gives "", which getUserInfo reports as a failure.
        if (openId == null || openId.isEmpty()) {
            return "";
        }
        try {
            // The keys are openId, userName and authToken; a JSONException yields "".
            return new JSONObject().put("openId", openId).put("userName", userName).put("authToken", authToken).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /** The signed-in account as the SDK holds it, null before a login (or while the SDK is not started). */
    private PayParams account() {
        // The activity is preferred, with the application context as fallback; only the package
        // name is used to look up the account.
        Context ctx = activity != null ? activity : getContext();
        return ctx == null ? null : VivoUnionSDK.getUserInfo(ctx.getPackageName());
    }

    /** Asks the SDK for the real-name state; the answer goes to Unity as Command 24 (authCertifyCallUnity). */
    private void queryRealName() {
        // Without an activity, nothing is asked and realNameState keeps its last value.
        if (activity == null) {
            return;
        }
        VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                // Stored before posting, so later calls to authState and identityCardVerification
                // return it.
                realNameState = isRealName ? 1 : 0;
                String data = "";
                try {
                    // Example: a real-named user aged 20 gives {"state":1,"age":20}, which is
                    // Base64-encoded and wrapped as {"code":0,"data":"<encoded>"}. If building the
                    // JSON fails, data stays "".
                    data = Base64Strings.encodeString(new JSONObject().put("state", realNameState).put("age", age).toString());
                } catch (JSONException e) {
                    Logger.debug(TAG, "realName: " + e);
                }
                EventBus.getDefault().post(new Command(24, realNameJson(0, data)));
            }

            @Override
            public void onGetRealNameInfoFailed() {
                // Failure posts code 1 with empty data and leaves realNameState as it was.
                EventBus.getDefault().post(new Command(24, realNameJson(1, "")));
            }
        });
    }

    /**
     * Returns {"code":code,"data":data}, or "" if building the JSON fails.
     */
    private static String realNameJson(int code, String data) {
        try {
            return new JSONObject().put("code", code).put("data", data).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    public int authState() {
        // Returns the state already stored, before this call's query has answered; the very first
        // call therefore returns 0.
        logCall("authState", "");
        queryRealName();
        return realNameState;
    }

    /** The SDK takes no real-name data from the game; the state it holds is asked for and sent to Unity. */
    public void certification(String s0, String s1) {
        // Neither argument is used beyond the log; the answer comes only as Command 24.
        logCall("certification", "" + s0 + ", " + s1);
        queryRealName();
    }

    public void closeAccount() {
        logCall("closeAccount", "");
    }

    /** The signed-in account's open id ("" before a login) goes to Unity as Command 28 (accountLevelUnity). */
    public void getAccountInfo() {
        logCall("getAccountInfo", "");
        // Posts "" when there is no account or the account has no open id.
        PayParams account = account();
        EventBus.getDefault().post(new Command(28, account == null || account.getOpenId() == null ? "" : account.getOpenId()));
    }

    public void getAccountLevel() {
        logCall("getAccountLevel", "");
    }

    public void getReportUserData() {
        logCall("getReportUserData", "");
    }

    public void getUserInfo(int type, ResultCallback callback) {
        // Supported social types are answered by SocialManager through socialAnswer; any other
        // type reads the SDK account.
        if (SocialManager.getInstance().isSupportSocialAgent(type)) {
            SocialManager.getInstance().updateUserInfo(type, socialAnswer(callback));
            return;
        }
        logCall("getUserInfo", "" + type + ", " + callback);
        PayParams account = account();
        // The callback is called at once on this path, with success only when the account produced
        // non-empty JSON.
        String user = account == null ? "" : userJson(account.getOpenId(), account.getUserName(), account.getToken());
        callback.onResult(!user.isEmpty(), user);
    }

    public void getUserSysInfo(String s0) {
        logCall("getUserSysInfo", "" + s0);
    }

    public void getWeChatInfo(int i0) {
        logCall("getWeChatInfo", "" + i0);
    }

    public boolean identityCardVerification(String identityCard) {
        // The card number is only logged. The result is the stored real-name state, so a fresh
        // answer shows up only on a later call.
        logCall("identityCardVerification", "" + identityCard);
        queryRealName();
        return realNameState == 1;
    }

    public boolean isSupportSocialAgent(int type) {
        // Answers whether SocialManager supports the given agent type.
        return SocialManager.getInstance().isSupportSocialAgent(type);
    }

    public void login(int type, ResultCallback callback) {
        // Social types are handed to SocialManager. Any other type stores the callback and starts
        // the SDK login, whose result arrives through joinLogin's listener.
        if (SocialManager.getInstance().isSupportSocialAgent(type)) {
            SocialManager.getInstance().login(type, socialAnswer(callback));
            return;
        }
        logCall("login", "" + type + ", " + callback);
        // Stored before joinLogin, so a failure to join still leaves this callback in place for
        // later account events.
        loginCallback = callback;
        if (joinLogin()) {
            VivoUnionSDK.login(activity);
        } else {
            callback.onResult(false, "");
        }
    }

    public void loginAndGetUserInfo(final int type, final ResultCallback callback) {
        // Logs in with the agent first; only on success does it ask for user info, and on failure
        // it passes the agent's body text on as the result.
        if (SocialManager.getInstance().isSupportSocialAgent(type)) {
            SocialManager.getInstance().login(type, socialAnswer(new ResultCallback() {
                @Override
                public void onResult(boolean isSuccess, String result) {
                    if (isSuccess) {
                        getUserInfo(type, callback);
                    } else {
                        callback.onResult(false, result);
                    }
                }
            }));
            return;
        }
        logCall("loginAndGetUserInfo", "" + type + ", " + callback);
        // Only this callback gets the account JSON; a login callback stored earlier also gets the
        // open id from this login.
        loginUserInfoCallback = callback;
        if (joinLogin()) {
            VivoUnionSDK.login(activity);
        } else {
            callback.onResult(false, "");
        }
    }

    /** A social agent's answer as the game's: done when there is an answer with status 0; its body as the text. */
    private static app.lifecycle2.ResultCallback socialAnswer(final ResultCallback callback) {
        // Example: an answer with status 0 and body "{...}" gives (true, "{...}"); status 2 gives
        // (false, body); a null answer gives (false, "").
        return new app.lifecycle2.ResultCallback() {
            @Override
            public void onResult(ResultData data) {
                callback.onResult(data != null && data.getStatusCode() == 0, data == null ? "" : data.getBody());
            }
        };
    }

    public void openAuth() {
        // Passes null to openCertification.
        OrderPayManager.getInstance().openCertification(null);
    }

    public void openMiniProgram(String userName, String path) {
        // Always uses the SOCIAL_WX agent type.
        SocialManager.getInstance().launchMiniProgram(SOCIAL_WX, userName, path);
    }

    public void openWxCustomer(String customerId, String url, final ResultCallback callback) {
        // The agent's answer reaches the callback through socialAnswer.
        SocialManager.getInstance().openWxCustomer(customerId, url, socialAnswer(callback));
    }

    /** Opens the app that answers the URL scheme {@code url}. */
    public void pullLaunchAppList(String url) {
        // With no activity, the application context is used and NEW_TASK is added. A failed start,
        // such as when no app handles the scheme, is only logged.
        Context ctx = activity != null ? activity : getContext();
        if (ctx == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (activity == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(intent);
        } catch (Exception e) {
            Logger.debug(TAG, "pullLaunchAppList: " + e);
        }
    }

    public void reportBalance(int i0, int i1) {
        // Only records the call.
        logCall("reportBalance", "" + i0 + ", " + i1);
    }

    public void reportUserData(String userData) {
        logCall("reportUserData", "" + userData);
    }

    public void reportUserGameInfo(String roleId, String roleName, int roleLevel, String serviceAreaId, String serviceAreaName, String s5, int i6, int i7, String s8) {
        logCall("reportUserGameInfo", "" + roleId + ", " + roleName + ", " + roleLevel + ", " + serviceAreaId + ", " + serviceAreaName + ", " + s5 + ", " + i6 + ", " + i7 + ", " + s8);
        // VivoRoleInfo gets the role id, the level as a string, the role name, the area id and the
        // area name; the other four arguments are only logged.
        VivoUnionSDK.reportRoleInfo(new VivoRoleInfo(roleId, String.valueOf(roleLevel), roleName, serviceAreaId, serviceAreaName));
    }

    public void setAccountId(String accountId) {
        // Passes the account id to AnalyticsHub.
        AnalyticsHub.getInstance().setAccountId(accountId);
    }

    public void setAuthForceClose(boolean forceClose) {
        logCall("setAuthForceClose", "" + forceClose);
    }

    public void share(HashMap<String, String> params) {
        // The map is passed to SocialManager.share as it stands.
        SocialManager.getInstance().share(params);
    }


    // ---- Analytics (TJ) ----
    public void TJChargeResult(String result) {
        // Only records the call.
        logCall("TJChargeResult", "" + result);
    }

    public void TJCustomEvent(String eventId) {
        // Sends an event with no parameters.
        AnalyticsFacade.trackEventId(eventId);
    }

    public void TJCustomEvent(String eventKey, HashMap<String, String> params) {
        // The two-argument overloads differ only in how the parameters arrive: as a map or as a
        // JSON string.
        AnalyticsFacade.trackEventWithParams(eventKey, params);
    }

    public void TJCustomEvent(String eventKey, String json) {
        AnalyticsFacade.trackEventWithJson(eventKey, json);
    }

    public void TJEventValue(String eventKey, HashMap<String, String> params, int value) {
        // The numeric value is sent along with the parameter map.
        AnalyticsFacade.trackEventValue(eventKey, params, value);
    }

    public void TJPay(double amount, double currency, int id) {
        AnalyticsFacade.trackPay(amount, currency, id);
    }

    public void TJPayAndBuy(double currencyAmount, String currencyType, int virtualCurrencyAmount, double virtualPrice, int type) {
        AnalyticsFacade.trackPayWithItem(currencyAmount, currencyType, virtualCurrencyAmount, virtualPrice, type);
    }

    public void bonus(double coins, int id) {
        AnalyticsFacade.trackBonus(coins, id);
    }

    public void bonus(String item, int amount, double price, int id) {
        AnalyticsFacade.trackBonusItem(item, amount, price, id);
    }

    public void buy(String item, int amount, double price) {
        AnalyticsFacade.trackItemBuy(item, amount, price);
    }

    public void failLevel(String level, String cause) {
        AnalyticsFacade.trackFailLevel(level, cause);
    }

    public void finishLevel(String level, String score) {
        AnalyticsFacade.trackFinishLevel(level, score);
    }

    public void gameSystemBind(String s0, String channel, String imsi, String imei, String androidId, int sdkVersion) {
        // s0 is reported as "cr". sdkVersionNo is put last, so it is present even when every
        // string is null.
        HashMap<String, String> values = gameSystemValues("cr", s0, "channel", channel, "imsi", imsi, "imei", imei, "androidId", androidId);
        values.put("sdkVersionNo", String.valueOf(sdkVersion));
        AnalyticsFacade.trackEventWithParams(GAME_SYSTEM_BIND, values);
    }

    public void gameSystemLogin(int eventId, String id, String channel, String imsi, String imei, int fee, int pay, int their, int loss, String reviewUrl, String deviceId, String region, String version) {
        // The int values become decimal strings and are never dropped; reviewUrl, deviceId,
        // region, version and the ids are dropped when null.
        HashMap<String, String> values = gameSystemValues("id", id, "channel", channel, "imsi", imsi, "imei", imei,
                "fee", "" + fee, "pay", "" + pay, "their", "" + their, "loss", "" + loss, "reviewUrl", reviewUrl,
                "deviceId", deviceId, "region", region, "version", version);
        AnalyticsFacade.trackEventWithParams(String.valueOf(eventId), values);
    }

    public void gameSystemLogin(int eventId, String id, String channel, String imsi, String imei, int fee, int pay, int their, int loss, HashMap<String, String> extraValues, String deviceId, String region, String version) {
        HashMap<String, String> values = gameSystemValues("id", id, "channel", channel, "imsi", imsi, "imei", imei,
                "fee", "" + fee, "pay", "" + pay, "their", "" + their, "loss", "" + loss,
                "deviceId", deviceId, "region", region, "version", version);
        if (extraValues != null) {
            // The extra values are added last, so they replace built-in keys of the same name; for
            // example, an extra "channel" wins over the argument.
            values.putAll(extraValues);
        }
        AnalyticsFacade.trackEventWithParams(String.valueOf(eventId), values);
    }

    public void gameSystemReport(int eventId, String id, int type, int actionType, int state, String params, String param1, String param2) {
        // The numeric eventId becomes the event key as a string; params is reported under
        // "params".
        AnalyticsFacade.trackEventWithParams(String.valueOf(eventId), gameSystemValues("id", id, "type", "" + type,
                "actionType", "" + actionType, "state", "" + state, "params", params, "param1", param1, "param2", param2));
    }

    public void gameSystemReport(int eventId, String id, int type, int actionType, int state, HashMap<String, String> params, String param1, String param2) {
        HashMap<String, String> values = gameSystemValues("id", id, "type", "" + type,
                "actionType", "" + actionType, "state", "" + state, "param1", param1, "param2", param2);
        if (params != null) {
            // The map's entries are added last, so they can replace id, type, actionType, state,
            // param1 or param2.
            values.putAll(params);
        }
        AnalyticsFacade.trackEventWithParams(String.valueOf(eventId), values);
    }

    public void onPageEnd(String pageName) {
        // onPageStart and onPageEnd are expected to be called in pairs for the same page name.
        AnalyticsFacade.trackPageEnd(pageName);
    }

    public void onPageStart(String pageName) {
        AnalyticsFacade.trackPageStart(pageName);
    }

    public void profileSignIn(String userId, String provider) {
        // The user id and provider are passed to AnalyticsFacade.
        AnalyticsFacade.trackProfileSignInWithProvider(userId, provider);
    }

    public void profileSignOff() {
        AnalyticsFacade.trackProfileSignOff();
    }

    public void reportPayResult(String orderId, int i1, int i2, int i3) {
        // Only the order id is passed on, to checkAndReportPayOnAccount.
        OrderPayManager.getInstance().checkAndReportPayOnAccount(orderId);
    }

    public void startLevel(String level) {
        // startLevel, finishLevel and failLevel send level progress to AnalyticsFacade.
        AnalyticsFacade.trackStartLevel(level);
    }

    public void use(String item, int amount, double price) {
        AnalyticsFacade.trackItemUse(item, amount, price);
    }


    // ---- Web / pages ----

    /** Opens url in the web page activity over the game (it handles a missing or empty url itself). */
    private void openWebPage(String url) {
        // Without an activity, the url is only logged. With one, the page's result comes back to
        // the activity under WEB_REQUEST_CODE.
        if (activity == null) {
            logCall("openWebPage", "" + url);
            return;
        }
        activity.startActivityForResult(WebViewActivity.newIntent(activity, url), WEB_REQUEST_CODE);
    }

    public void OpenWebGLGame(String url) {
        // Like openUrl, openInnerUrl and openDialogWeb, it opens the given url in the web page
        // activity.
        openWebPage(url);
    }

    public void downloadApp(String url) {
        // The tag uses the millisecond clock, so downloads started in different milliseconds get
        // different tags; nothing happens without a context.
        Context ctx = getContext();
        if (ctx != null) {
            DownloadManager2.getInstance(ctx).submit(new DownloadManager2.DownloadTask(url)
                    .setTag("app_" + System.currentTimeMillis() + ".apk"));
        }
    }

    public void getChatList() {
        // Only records the call.
        logCall("getChatList", "");
    }

    public void getGameNoticeConfig() {
        // getGameNoticeConfig and getLoginNoticeConfig differ only in the ConfigStore key they
        // read.
        NoticeDialog.getInstance().proceed(ConfigStore.getValue(GAME_NOTICE));
    }

    public void getLoginNoticeConfig() {
        NoticeDialog.getInstance().proceed(ConfigStore.getValue(LOGIN_NOTICE));
    }

    public void getMailConfig(String s0) {
        logCall("getMailConfig", "" + s0);
    }

    public void openActivityNotice() {
        // Opens the notice page at the address configured under PAGE_NOTICE.
        openWebPage(DeviceInfoHelper.getConfig(PAGE_NOTICE, ""));
    }

    public void openActivityPage() {
        openWebPage(DeviceInfoHelper.getConfig(PAGE_ACTIVITY, ""));
    }

    public void openActivityWeb(String s0, String s1) {
        // s0 is appended directly to the activity page address, with no separator added.
        openWebPage(DeviceInfoHelper.getConfig(PAGE_ACTIVITY, "") + s0);
    }

    public void openAppraise() {
        // Shares the app's own package name; the activity passed on may be null.
        Context ctx = getContext();
        if (ctx != null) {
            DeviceInfoHelper.shareToAnyApp(activity, ctx.getPackageName());
        }
    }

    public void openClientCenter(String s0, String s1, boolean b2) {
        // The three arguments do not affect the page opened.
        openWebPage(DeviceInfoHelper.getConfig(PAGE_CLIENT_CENTER, ""));
    }

    public void openDB() {
        logCall("openDB", "");
    }

    public void openDialogWeb(String url, String s1) {
        openWebPage(url);
    }

    public void openFeedback() {
        openWebPage(DeviceInfoHelper.getConfig(PAGE_FEEDBACK, ""));
    }

    public void openFeedback(String s0) {
        // No separator is added; for example, s0 "?id=3" is placed straight after the address.
        openWebPage(DeviceInfoHelper.getConfig(PAGE_FEEDBACK, "") + s0);
    }

    public void openFeedback(String s0, String s1) {
        openWebPage(DeviceInfoHelper.getConfig(PAGE_FEEDBACK, "") + s0 + s1);
    }

    public void openInnerUrl(String url) {
        openWebPage(url);
    }

    public void openMarket(String packageName) {
        // The activity passed on may be null.
        DeviceInfoHelper.shareToAnyApp(activity, packageName);
    }

    public void openMarketPlus(String packageName, String marketPackage) {
        // Returns without an activity.
        if (activity == null) {
            return;
        }
        try {
            // The intent asks the given market package for the product page; if the start throws,
            // for example because that package is not installed, shareToAnyApp is used instead.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.setPackage(marketPackage);
            activity.startActivity(intent);
        } catch (Exception e) {
            DeviceInfoHelper.shareToAnyApp(activity, packageName);
        }
    }

    public void openPrivacyPolicy() {
        // The privacy policy is RemoteConfig's second link; both user-agreement methods open its
        // first link.
        RemoteConfig.obtain().openSecondLink(activity, 0);
    }

    public void openRank() {
        openWebPage(DeviceInfoHelper.getConfig(PAGE_RANK, ""));
    }

    public void openUrl(String url) {
        openWebPage(url);
    }

    public void openUserAgreement() {
        RemoteConfig.obtain().openFirstLink(activity, 0);
    }

    public void openUserAgreementByWeb() {
        RemoteConfig.obtain().openFirstLink(activity, 0);
    }

    public void openUserAgreementNoCompany() {
        // Shows the privacy tips dialog with false and needs an activity.
        if (activity != null) {
            new PrivacyTipsDialog(activity).showDialog(false);
        }
    }

    public void sumbitRankData(String s0, int i1, int i2, int i3, int i4) {
        // Only records the call.
        logCall("sumbitRankData", "" + s0 + ", " + i1 + ", " + i2 + ", " + i3 + ", " + i4);
    }


    // ---- CD key / redeem ----
    public boolean CDKeyIsSupport() {
        // CDKeyIsSupport and redeemEnable give the same answer.
        return OperatorService.isSupported();
    }

    public void getDhmInfo(String packageName) {
        // Each OperatorService.request here takes the method name, its parameters as name/value
        // pairs, a category constant and a tag.
        OperatorService.request("getDhmInfo", OperatorService.params("pkgName", packageName), OperatorService.CDKEY, "getDhmInfo");
    }

    public boolean redeemEnable() {
        return OperatorService.isSupported();
    }

    public void showCdKeyDialog(String s0) {
        if (activity == null) {
            // Needs an activity to show the dialog over.
            return;
        }
        CDKeyDialog dialog = new CDKeyDialog(activity, 0);
        dialog.setListener(new CDKeyDialog.CDKeyCallback() {
            @Override
            public void startUseCDKey(String cdKey) {
                // The key entered in the dialog goes through useCDKey, as if the game had called
                // it.
                useCDKey(cdKey);
            }
        });
        dialog.show();
    }

    public void useCDKey(String cdKey) {
        // The code is sent under the parameter name "key".
        OperatorService.request("useCDKey", OperatorService.params("key", cdKey), OperatorService.CDKEY, "useCDKey");
    }


    // ---- Integral / survey ----
    public void getIntegralData() {
        // The integral, question and survey calls use their method name as the tag, unlike the
        // numbered cash calls below.
        OperatorService.request("getIntegralData", OperatorService.params(), OperatorService.INTEGRAL_DATA, "getIntegralData");
    }

    public int getQuestionResState() {
        // Only records the call and returns 0.
        logCall("getQuestionResState", "");
        return 0;
    }

    public void getQuestionWinConfig() {
        // Requests the question window settings under the QUESTION category.
        OperatorService.request("getQuestionWinConfig", OperatorService.params(), OperatorService.QUESTION, "getQuestionWinConfig");
    }

    public int getSurveyResState() {
        logCall("getSurveyResState", "");
        return 0;
    }

    public void getSurveyWinConfig() {
        // Requests the survey window settings under the SURVEY category.
        OperatorService.request("getSurveyWinConfig", OperatorService.params(), OperatorService.SURVEY, "getSurveyWinConfig");
    }

    public void openIntegralActivity() {
        OperatorService.request("openIntegralActivity", OperatorService.params(), OperatorService.INTEGRAL_DATA, "openIntegralActivity");
    }

    public void openNewIntegralActivity(String gameType) {
        // The V3 form below differs only in the method name and tag it sends.
        OperatorService.request("openNewIntegralActivity", OperatorService.params("gameType", gameType), OperatorService.INTEGRAL_DATA, "openNewIntegralActivity");
    }

    public void openNewIntegralActivityV3(String gameType) {
        OperatorService.request("openNewIntegralActivityV3", OperatorService.params("gameType", gameType), OperatorService.INTEGRAL_DATA, "openNewIntegralActivityV3");
    }

    public void openQuestionH5(String questionId) {
        OperatorService.request("openQuestionH5", OperatorService.params("questionId", questionId), OperatorService.QUESTION, "openQuestionH5");
    }

    public void openQuestionnaire(String gameType) {
        OperatorService.request("openQuestionnaire", OperatorService.params("gameType", gameType), OperatorService.QUESTION, "openQuestionnaire");
    }

    public void openSurveyH5(String surveyId) {
        OperatorService.request("openSurveyH5", OperatorService.params("surveyId", surveyId), OperatorService.SURVEY, "openSurveyH5");
    }

    public void reportIntegral(String data) {
        // The data string is sent as it stands under "data".
        OperatorService.request("reportIntegral", OperatorService.params("data", data), OperatorService.INTEGRAL_DATA, "reportIntegral");
    }


    // ---- Cash / PvP / invite ----
    public void cashMoney(int type, String appId, String userId, float money, int coins) {
        // In this section the last argument is a number that identifies the call within its
        // category; for example, cashMoney is 1 and getCashConfig is 2 under CASH_INFO.
        OperatorService.request("cashMoney", OperatorService.params("type", type, "appId", appId, "userId", userId, "money", money, "coins", coins), OperatorService.CASH_INFO, 1);
    }

    public void getCashConfig() {
        // Tag 2 within CASH_INFO.
        OperatorService.request("getCashConfig", OperatorService.params(), OperatorService.CASH_INFO, 2);
    }

    public void getHbGroupMsg(int type, String message) {
        // Here the caller's own type is used as the tag, unlike the fixed numbers of the other
        // calls.
        OperatorService.request("getHbGroupMsg", OperatorService.params("type", type, "msg", message), OperatorService.HB_GROUP_INFO, type);
    }

    public void getInviteDevoteList(int type, int exchangeSetId) {
        // The invite calls are numbered 1 to 11 under INVITE_INFO, in the order of the methods.
        OperatorService.request("getInviteDevoteList", OperatorService.params("type", type, "exchangeSetId", exchangeSetId), OperatorService.INVITE_INFO, 1);
    }

    public void getInviteDrawList(int type, int exchangeSetId) {
        OperatorService.request("getInviteDrawList", OperatorService.params("type", type, "exchangeSetId", exchangeSetId), OperatorService.INVITE_INFO, 2);
    }

    public void getInviteInfo() {
        OperatorService.request("getInviteInfo", OperatorService.params(), OperatorService.INVITE_INFO, 3);
    }

    public void inviteADReport(int ad) {
        OperatorService.request("inviteADReport", OperatorService.params("ad", ad), OperatorService.INVITE_INFO, 4);
    }

    public void inviteBindWX(String userCode, String nickName, String headImgUrl, String headUrl) {
        // The user code, nickname and avatar urls are sent under the names kUserCode, kNickName,
        // kHeadImgUrl and kHeadUrl.
        OperatorService.request("inviteBindWX", OperatorService.params("kUserCode", userCode, "kNickName", nickName, "kHeadImgUrl", headImgUrl, "kHeadUrl", headUrl), OperatorService.INVITE_INFO, 5);
    }

    public void inviteGetRankInfo() {
        OperatorService.request("inviteGetRankInfo", OperatorService.params(), OperatorService.INVITE_INFO, 6);
    }

    public void inviteLogin() {
        OperatorService.request("inviteLogin", OperatorService.params(), OperatorService.INVITE_INFO, 7);
    }

    public void invitePassReport(int type) {
        OperatorService.request("invitePassReport", OperatorService.params("type", type), OperatorService.INVITE_INFO, 8);
    }

    public void inviteShare() {
        OperatorService.request("inviteShare", OperatorService.params(), OperatorService.INVITE_INFO, 9);
    }

    public void inviteVisit() {
        OperatorService.request("inviteVisit", OperatorService.params(), OperatorService.INVITE_INFO, 10);
    }

    public void inviteWithDraw(int type, float count) {
        // The count goes as a float under "count".
        OperatorService.request("inviteWithDraw", OperatorService.params("type", type, "count", count), OperatorService.INVITE_INFO, 11);
    }

    public void netCashAwardCoins(int count) {
        // The net-cash calls are numbered 1 to 20 under NET_CASH_INFO, in the order of the
        // methods.
        OperatorService.request("netCashAwardCoins", OperatorService.params("count", count), OperatorService.NET_CASH_INFO, 1);
    }

    public void netCashBindAL(String userName) {
        OperatorService.request("netCashBindAL", OperatorService.params("sUserName", userName), OperatorService.NET_CASH_INFO, 2);
    }

    public void netCashBindWX(String userCode, String nickName, String headImgUrl, String headUrl) {
        OperatorService.request("netCashBindWX", OperatorService.params("kUserCode", userCode, "kNickName", nickName, "kHeadImgUrl", headImgUrl, "kHeadUrl", headUrl), OperatorService.NET_CASH_INFO, 3);
    }

    public void netCashCustomWithDraw(String json, float rmb) {
        OperatorService.request("netCashCustomWithDraw", OperatorService.params("cjson", json, "rmb", rmb), OperatorService.NET_CASH_INFO, 4);
    }

    public void netCashEnterWallet() {
        OperatorService.request("netCashEnterWallet", OperatorService.params(), OperatorService.NET_CASH_INFO, 5);
    }

    public void netCashGetCoins() {
        OperatorService.request("netCashGetCoins", OperatorService.params(), OperatorService.NET_CASH_INFO, 6);
    }

    public void netCashGetNewWithDraw(String appId, String userId, float money) {
        OperatorService.request("netCashGetNewWithDraw", OperatorService.params("appId", appId, "userId", userId, "money", money), OperatorService.NET_CASH_INFO, 7);
    }

    public void netCashGetPiggly() {
        OperatorService.request("netCashGetPiggly", OperatorService.params(), OperatorService.NET_CASH_INFO, 8);
    }

    public void netCashGetPigglyInfo() {
        OperatorService.request("netCashGetPigglyInfo", OperatorService.params(), OperatorService.NET_CASH_INFO, 9);
    }

    public void netCashGetRecordRequire(String s0) {
        // s0 is sent under "slsn".
        OperatorService.request("netCashGetRecordRequire", OperatorService.params("slsn", s0), OperatorService.NET_CASH_INFO, 10);
    }

    public void netCashGetRequireWithDraw(String appId, String userId, float money) {
        // The float and int overloads send the same name and parameters but different tags, 11 and
        // 12.
        OperatorService.request("netCashGetRequireWithDraw", OperatorService.params("appId", appId, "userId", userId, "money", money), OperatorService.NET_CASH_INFO, 11);
    }

    public void netCashGetRequireWithDraw(String appId, String userId, int money) {
        // The int money goes as an Integer, so the two overloads also differ in the type of
        // "money".
        OperatorService.request("netCashGetRequireWithDraw", OperatorService.params("appId", appId, "userId", userId, "money", money), OperatorService.NET_CASH_INFO, 12);
    }

    public void netCashGetUserInfo(String userId, String basicId) {
        OperatorService.request("netCashGetUserInfo", OperatorService.params("userId", userId, "basicId", basicId), OperatorService.NET_CASH_INFO, 13);
    }

    public void netCashGetWithDrawConfig() {
        OperatorService.request("netCashGetWithDrawConfig", OperatorService.params(), OperatorService.NET_CASH_INFO, 14);
    }

    public void netCashLimitWithdraw(String key, int type, float rmb) {
        // netCashLimitWithdraw, netCashWithDrawCoins and netCashWithdraw take the same key, type
        // and rmb values and differ only in method name and tag.
        OperatorService.request("netCashLimitWithdraw", OperatorService.params("key", key, "type", type, "rmb", rmb), OperatorService.NET_CASH_INFO, 15);
    }

    public void netCashLogin() {
        OperatorService.request("netCashLogin", OperatorService.params(), OperatorService.NET_CASH_INFO, 16);
    }

    public void netCashQuickAward(int type, String s1, int activeState) {
        // s1 is sent as "slsn" and activeState as "activestate".
        OperatorService.request("netCashQuickAward", OperatorService.params("type", type, "slsn", s1, "activestate", activeState), OperatorService.NET_CASH_INFO, 17);
    }

    public void netCashWXLogin(String userCode, String nickName, String headImgUrl, String headUrl) {
        OperatorService.request("netCashWXLogin", OperatorService.params("kUserCode", userCode, "kNickName", nickName, "kHeadImgUrl", headImgUrl, "kHeadUrl", headUrl), OperatorService.NET_CASH_INFO, 18);
    }

    public void netCashWithDrawCoins(String key, int type, float rmb) {
        OperatorService.request("netCashWithDrawCoins", OperatorService.params("key", key, "type", type, "rmb", rmb), OperatorService.NET_CASH_INFO, 19);
    }

    public void netCashWithdraw(String key, int type, float rmb) {
        OperatorService.request("netCashWithdraw", OperatorService.params("key", key, "type", type, "rmb", rmb), OperatorService.NET_CASH_INFO, 20);
    }

    public void pvpAdReport(int type) {
        // The PvP calls are numbered 1 to 8 under PVP_INFO, in the order of the methods.
        OperatorService.request("pvpAdReport", OperatorService.params("type", type), OperatorService.PVP_INFO, 1);
    }

    public void pvpBindWX(String userCode, String nickName, String headImgUrl) {
        OperatorService.request("pvpBindWX", OperatorService.params("kUserCode", userCode, "kNickName", nickName, "kHeadImgUrl", headImgUrl), OperatorService.PVP_INFO, 2);
    }

    public void pvpGameStart(String pvpId) {
        OperatorService.request("pvpGameStart", OperatorService.params("pvpid", pvpId), OperatorService.PVP_INFO, 3);
    }

    public void pvpLogin(String adId, String appId, String playerName) {
        // The parameter names are lower case: adid, appid and playername.
        OperatorService.request("pvpLogin", OperatorService.params("adid", adId, "appid", appId, "playername", playerName), OperatorService.PVP_INFO, 4);
    }

    public void pvpReceiveAward(String type) {
        OperatorService.request("pvpReceiveAward", OperatorService.params("type", type), OperatorService.PVP_INFO, 5);
    }

    public void pvpTicketReport(int i0, int count) {
        // The first argument is sent as "stype" and the count as "num".
        OperatorService.request("pvpTicketReport", OperatorService.params("stype", i0, "num", count), OperatorService.PVP_INFO, 6);
    }

    public void pvpWithDraw(String name) {
        OperatorService.request("pvpWithDraw", OperatorService.params("name", name), OperatorService.PVP_INFO, 7);
    }

    public void pvpWithDrawList(int type, int exchangeSetId) {
        OperatorService.request("pvpWithDrawList", OperatorService.params("type", type, "exchangeSetId", exchangeSetId), OperatorService.PVP_INFO, 8);
    }

}
