/*
 * Acts as the single controller for a game SDK client: it turns calls for login, pay, recharge,
 * sign pay, real-name queries, vibration, community, exit and missed-order checks into commands
 * sent through CommandClient, and routes replies back to stored callbacks. init2 must run first,
 * because it sets the context, the main-thread handler, ConfigManager, PayLauncher and
 * ConnectionManager. Most public calls post to that handler and ask checkAccountState whether the
 * connection state is 0. If it is not, the request is parked in pendingAction and its fields, a
 * progress dialog is shown, and launchClient(0) replays it later. Pay results come back through
 * the onOrder* methods, keyed by order number in payCallbacks.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.callback.PayListener;
import com.vivo.sdkplugin.callback.ResultCallback;
import com.vivo.sdkplugin.info.PayParams;
import com.vivo.sdkplugin.info.PluginInfoManager;
import com.vivo.sdkplugin.missorder.MissOrderManager;
import com.vivo.unionsdk.ApiConstants;
import com.vivo.unionsdk.ConfigManager;
import com.vivo.unionsdk.ConfigStore;
import com.vivo.unionsdk.PayRecordStore;
import com.vivo.unionsdk.account.state.ActivityListener;
import com.vivo.unionsdk.account.state.StateDispatcher;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CancelVibrateCommand;
import com.vivo.unionsdk.cmd.ClientLaunchCommand;
import com.vivo.unionsdk.cmd.ClientLoginCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.ClientRequestLogoutCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.ConfigurationChangedCommand;
import com.vivo.unionsdk.cmd.GameVibrateCommand;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.cmd.HideAssitViewCommand;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpIndirectCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cmd.MissOrderHandlerCommand;
import com.vivo.unionsdk.cmd.QueryVibrateEnableStatusCommand;
import com.vivo.unionsdk.cmd.RegisterLoginCommand;
import com.vivo.unionsdk.cmd.RegisterSecretaryCommand;
import com.vivo.unionsdk.cmd.RequestCommunityCommand;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.cmd.RoleInfoReportCommand;
import com.vivo.unionsdk.cmd.ShowAssitViewCommand;
import com.vivo.unionsdk.cmd.ShowCoolLightCommand;
import com.vivo.unionsdk.cmd.ShowSecretaryCommand;
import com.vivo.unionsdk.cmd.VivoUnionCommand;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.pluginbind.ConnectionManager;
import com.vivo.unionsdk.pluginbind.PluginBindClient;
import com.vivo.unionsdk.pluginbind.PluginClientBase;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

/**
 * SDK 客户端核心控制类，负责连接、登录、支付等请求的分发。
 */
public class UnionController {

    /**
     * Created lazily by getInstance under the class lock; every field below lives on this one
     * object, so all callers share the same pending request and callback maps.
     */
    private static UnionController instance;

    /**
     * 流水号计数器
     */
    private static int requestCounter;

    /**
     * 初始化标志
     */
    private boolean initialized = true;

    /**
     * 自检页标志
     */
    private boolean selfCheck = true;

    /**
     * 上下文对象
     */
    private Context context;

    /**
     * 包名
     */
    private String packageName;

    /**
     * 接入场景
     */
    private int appType;

    /**
     * PayLauncher built in init2; it decides whether pay, account-center and sign-pay flows may
     * start, answers the ability checks, and has its flags reset on reconnect, logout and exit.
     */
    private PayLauncher assistManager;

    /**
     * 后台连接管理
     */
    private ConnectionManager accountStateManager;

    /**
     * 主线程handler
     */
    private Handler handler;

    /**
     * 包变化广播，收到后重新启动连接
     */
    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {

        // Runs on the main thread when a package broadcast arrives; only one specific package's
        // add and remove events lead to a reconnect.
        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            String action = intent.getAction();
            // For package broadcasts the data URI has the form package:name, so the
            // scheme-specific part is the package name; it stays null when the intent has no data.
            Uri uri = intent.getData();
            String packageName = null;
            if (uri != null) {
                packageName = uri.getSchemeSpecificPart();
            }
            LOG.i(StringDecryptor.decode(new byte[]{}, 216), StringDecryptor.decode(new byte[]{}, 104) + action
                    + StringDecoder.decode(new byte[]{}, 224) + packageName);

            // Broadcasts for any other package, or with no package at all, are ignored.
            if (!StringDecoder.decode(new byte[]{}, 83).equals(packageName)) {
                return;
            }

            if (StringDecryptor.decode(new byte[]{}, 59).equals(action)) {
                // Removing before posting collapses a burst of broadcasts into one reconnect that
                // runs 500 ms after the last one; both actions are handled identically.
                handler.removeCallbacks(assistRunnable);
                handler.postDelayed(assistRunnable, 500);
            } else if (StringDecryptor.decode(new byte[]{}, 143).equals(action)) {
                handler.removeCallbacks(assistRunnable);
                handler.postDelayed(assistRunnable, 500);
            }
        }

    };


    /**
     * Set true only by registerMissOrderHandler and false when registerMissOrder finds the version
     * unsupported; requestLogoutOrExit2 and sendMissOrderList refuse to run while it is false.
     */
    private boolean missOrderRegistered;

    /**
     * 排查订单管理类
     */
    private MissOrderManager missOrderManager;

    /**
     * 排查订单回调
     */
    private MissOrderEventHandler missOrderHandler;


    /**
     * 监听关闭操作。
     */
    private Thread shutdownHookThread = null;

    /**
     * Set by sendCommandWithPayListener and fed by notifyPayListener; it is not cleared after use,
     * so it keeps receiving until clearPayListener runs.
     */
    private PayListener payListener;

    /**
     * cp支付回调。
     */
    private HashMap<String, VivoPayCallback> payCallbacks = new HashMap<String, VivoPayCallback>();

    /**
     * 签约支付回调。
     */
    private HashMap<String, SignPayResultCallback> signPayCallbacks = new HashMap<String, SignPayResultCallback>();

    /**
     * 通用调用的回调存储
     */
    private Map<String, VivoCallback> callbacks = new HashMap<>();

    /**
     * Posted by packageReceiver: it restarts the connection and then clears PayLauncher flags so
     * that flows can start again on the new connection.
     */
    private Runnable assistRunnable = new Runnable() {

        @Override
        public void run() {
            accountStateManager.start();

            if (assistManager != null) {
                assistManager.resetFlags();
            }
        }
    };

    /**
     * Activity captured when a request is parked while the connection is not ready; launchClient
     * passes it back to the replayed call and to dismissProgressDialog.
     */
    private Activity activity;
    /**
     * 连接就绪前的请求，缓存起来待连接后执行
     */
    private VivoPayInfo payInfo;
    /**
     * Shared by parked pay requests (actions 1 and 2) and recharge requests (action 3), so a later
     * parked request overwrites an earlier one's callback.
     */
    private VivoPayCallback payCallback;

    /**
     * Only read when pendingAction 2 is replayed through payWithPayMode.
     */
    private int payMode;

    /**
     * 连接就绪前缓存的待执行操作，-1 表示无
     */
    private int pendingAction = -1;
    /**
     * 登录信息
     */
    private String pendingAccountName;
    /**
     * Together with pendingAccountName, pendingOpenId and pendingExtraData, holds a parked
     * registerLogin call; the replay only happens when pendingAccountName is non-null.
     */
    private String pendingAccessToken;

    /**
     * 小秘书处理。
     */
    private boolean secretaryRegistered = false;
    /**
     * Set by registerSecretaryHandler; notifyMessageCount relies on it being set whenever
     * secretaryRegistered is true.
     */
    private SecretaryHandler secretaryHandler;

    /**
     * 账号登录登出监听。
     */
    private HashSet<VivoAccountCallback> accountCallbacks;
    /**
     * Built in init2 with the app type; start, stop, prepare and the foreground/background hooks
     * are only driven when appType is 0 or 1 (foreground/background only for 0).
     */
    private ConfigManager configManager;

    /**
     * Only one dialog is tracked; showProgressDialog dismisses the previous one before replacing
     * this reference.
     */
    private ProgressDialog progressDialog;

    /**
     * Two-element array holding x then y; filled lazily from PayRecordStore on first show, or by
     * setAssistPosition, which also persists it.
     */
    private int[] assistPosition;

    /**
     * signPayInfo and signPayCallback hold a parked sign-pay request (action 5); launchClient
     * clears both after replaying it.
     */
    private SignPayInfo signPayInfo;
    private SignPayResultCallback signPayCallback;

    /**
     * One-shot callback: finishRealNameCallback invokes it and sets it to null, and
     * onRealNameResult does nothing while it is null.
     */
    private FillRealNameCallback realNameCallback;


    /**
     * Parked recharge parameters for action 3; unlike pay action 1, they are not cleared after the
     * replay.
     */
    private VivoRechargeInfo rechargeInfo;

    /**
     * 退出回调
     */
    private VivoExitCallback exitCallback;

    /**
     * Set by sendCommandWithListener; notifyGameMessage may call it many times until
     * clearGameMessageListener runs.
     */
    private ResultCallback gameMessageListener;

    /**
     * 实名信息查询回调
     */
    private VivoRealNameInfoCallback realNameInfoCallback;
    /**
     * 振动状态查询回调
     */
    private VibrateStatusCallback vibrateStatusCallback;

    /**
     * 社区回调
     */
    private VivoCommunityCallback communityCallback;

    /**
     * pendingOpenId and pendingExtraData are the remaining arguments of a parked registerLogin,
     * passed back unchanged on replay.
     */
    private String pendingOpenId;
    private String pendingExtraData;

    /**
     * Only incremented in retryPendingOrders, so the assist view is re-shown from there at most
     * five times for this instance.
     */
    private int relaunchCount;

    /**
     * 未收到支付结果的订单通知游戏，必要时重新显示助手。
     */
    public void retryPendingOrders() {
        // The top activity is checked before anything else because the later re-show of the assist
        // view is only attempted while some activity is tracked.
        final boolean validObject = StateDispatcher.getInstance().getActivity() != null;
        LOG.i(StringDecryptor.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 111) + validObject);
        try {
            // Every order still waiting for a result is answered with -100, using its map key as
            // the transNo; for example, a recharge stored under "3" reports transNo 3.
            for (Map.Entry<String, VivoPayCallback> entry : payCallbacks.entrySet()) {
                final String key = entry.getKey();
                final VivoPayCallback order = entry.getValue();
                notifyPayResult(-100, new OrderResultInfo.Builder().transNo(key).build(), order);
            }
            // Cleared after the loop, so a result that arrives later for one of these orders finds
            // no callback and is dropped by notifyPayResult.
            payCallbacks.clear();
            PluginClientBase backup = accountStateManager.getSession();
            // The assist view is only re-shown for a PluginBindClient session whose remote side is
            // not below version 620, and only while an activity exists.
            if (backup instanceof PluginBindClient && validObject && !((PluginBindClient) backup).isVersionBelow620()) {
                if (relaunchCount < 5) {
                    ++relaunchCount;
                    LOG.d(StringDecryptor.decode(new byte[]{}, 4), StringDecryptor.decode(new byte[]{}, 103));
                    showAssistViewIfNeeded(StringDecryptor.decode(new byte[]{}, 187));
                }
            }
        } catch (Exception e) {
            // Any exception from the loop or the re-show is only logged; the caller gets no error.
            LOG.e(StringDecoder.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 206) + e);
        }
    }

    /**
     * Private so that getInstance is the only way to obtain the controller.
     */
    private UnionController() {

    }

    /**
     * After this, init2 accepts a new initialization because it only checks context for null;
     * until then, checkAccountState throws and most entry points return early.
     */
    public void clearContext(){
        context = null;
    }

    /**
     * Synchronized so that two threads calling it at the same time still get one shared instance.
     */
    public static synchronized UnionController getInstance() {
        if (instance == null) {
            instance = new UnionController();
        }
        return instance;
    }

    /**
     * 注册包变化广播
     */
    private void registerPackageReceiver() {
        // Listens for two package actions with the package data scheme; context must already be
        // set, which init2 ensures before calling this.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, 4));
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, 11));
        intentFilter.addDataScheme(StringDecryptor.decode(new byte[]{}, 147));
        context.registerReceiver(packageReceiver, intentFilter);
    }

    /**
     * Records an event with no arguments each time a pay flow has been allowed to start in payBase
     * or payWithPayMode.
     */
    private void reportLaunchEvent() {
        PayReporter.reportEvent(context, StringDecryptor.decode(new byte[]{}, 52), new String[]{});
    }

    /**
     * Tells the remote side to enable missed-order handling, then builds the manager with whatever
     * missOrderHandler is current; called when registerMissOrder finds the connection ready, or
     * when launchClient replays action 6.
     */
    private void registerMissOrderHandler() {
        MissOrderHandlerCommand orderHandlerCommand = new MissOrderHandlerCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), orderHandlerCommand);
        missOrderManager = new MissOrderManager(context, missOrderHandler);
        missOrderRegistered = true;
    }

    /**
     * Sends the registration command and marks the secretary as registered, which lets
     * notifyMessageCount forward counts.
     */
    private void registerSecretary() {
        RegisterSecretaryCommand registerSecretaryCommand = new RegisterSecretaryCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), registerSecretaryCommand);
        secretaryRegistered = true;
    }

    /**
     * 监听界面状态变化及配置变化。
     */
    private void registerLoginListeners() {
        // Reacts to activity states from StateDispatcher; only states 4 to 7 do anything, and
        // showAssistViewIfNeeded itself only acts in state 4.
        StateDispatcher.getInstance().addListener(new ActivityListener() {
            @Override
            public void onStateChanged(int state) {
                switch (state) {
                    case 4: {
                        // In state 4, a running ConfigManager is stopped before the assist view is
                        // shown, for appType 0 or 1.
                        if ((appType == 0 || appType == 1) && configManager.isRunning()) {
                            configManager.stop();
                        }

                        showAssistViewIfNeeded(StringDecryptor.decode(new byte[]{}, 69));

                        if (appType == 0) {
                            configManager.onForeground();
                        }
                        break;
                    }
                    case 5: {
                        // In state 5 the hide request carries a 200 ms delay, and it is only sent
                        // if the state is no longer 4 at call time.
                        hideAssistViewIfNeeded(200, StringDecryptor.decode(new byte[]{}, 225));
                        if (appType == 0) {
                            configManager.onBackground();
                        }
                        break;
                    }
                    case 6: {
                        // State 6 waits 200 ms and acts only if the state is still 6, so a quick
                        // return to another state cancels the logout (code 20001) and the
                        // ConfigManager start.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (StateDispatcher.getInstance().getState() == 6) {
                                    requestLogout(20001);
                                    if ((appType == 0 || appType == 1) && !configManager.isRunning()) {
                                        configManager.start();
                                    }
                                }
                            }
                        }, 200);
                        break;
                    }
                    case 7: {
                        // State 7 hides the assist view with no delay, unlike the 200 ms used for
                        // state 5.
                        hideAssistViewIfNeeded(0, StringDecoder.decode(new byte[]{}, 90));
                        if (appType == 0) {
                            configManager.onBackground();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        // Configuration changes are forwarded only when the connection is ready;
        // checkAccountState(false) shows no toast but may trigger a reconnect.
        context.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                if (checkAccountState(false)) {
                    CommandClient.getInstance().
                            sendCommandToServer(context.getPackageName(), new ConfigurationChangedCommand());
                }
            }

            @Override
            public void onLowMemory() {

            }
        });
    }

    /**
     * Shows a modal, non-cancelable dialog while a parked request waits; nothing is shown for a
     * null or finishing activity, but the request stays parked anyway.
     */
    private void showProgressDialog(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Avoids stacking dialogs when several requests are parked in a row.
        dismissProgressDialog(activity);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(ApiConstants.getString(StringDecoder.decode(new byte[]{}, 238)));

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // After 3000 ms the dialog is dismissed whatever happened; if the connection is still not
        // in state 0 a toast is also shown, and the parked request remains until launchClient
        // runs.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                dismissProgressDialog(activity);
                if (accountStateManager != null && accountStateManager.getState() != 0) {
                    Toast.makeText(context, ApiConstants.getString(StringDecoder.decode(new byte[]{}, 241)),
                            Toast.LENGTH_SHORT).show();
                }
            }

        }, 3000);

    }

    /**
     * The dismiss is skipped for a finishing activity, and the progressDialog reference is kept
     * either way.
     */
    private void dismissProgressDialog(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Logs and drops the callback for one order key; removing a key that is absent does nothing.
     */
    private void removePayCallback(String id) {
        LOG.d(StringDecoder.decode(new byte[]{}, 153), StringDecryptor.decode(new byte[]{}, 157) + id);
        payCallbacks.remove(id);
    }

    /**
     * 跳转到论坛页面。
     */
    private void jumpToForum() {
        // Chooses a route from whether stored account info exists for this package and from the
        // version code of another package. For example, account present and version 1540 sends
        // JumpIndirectCommand; account present and version 900 jumps to a named activity; no
        // account and version 1500 jumps with type 2; an account with version 500 falls to the
        // in-client page.
        int versionCode = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 85));
        boolean hasAccount = PluginInfoManager.getInstance().getInfoByPackage(packageName) != null;
        if (hasAccount && versionCode >= 600) {
            if (versionCode >= 1540) {
                JumpIndirectCommand command = new JumpIndirectCommand();
                command.setParams(VivoConstants.JumpType.FORUM);
                CommandClient.getInstance().sendCommandToServer(packageName, command);
            } else {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put(StringDecryptor.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 232));
                params.put(StringDecryptor.decode(new byte[]{}, 67), StringDecryptor.decode(new byte[]{}, 226));
                // The target activity name is built by replacing a placeholder in a template
                // string with this app's package name.
                String activity = StringDecryptor.decode(new byte[]{}, 156)
                        .replace(StringDecryptor.decode(new byte[]{}, 100), packageName);
                JumpUtils.jumpTo(getTopActivity(), activity, packageName, params);
            }
        } else if (!hasAccount && versionCode >= 1500) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(StringDecoder.decode(new byte[]{}, 216), String.valueOf(true));
            // Only reached without stored account info and with version 1500 or higher; versions
            // below that use the in-client branch.
            JumpUtils.jumpTo(getTopActivity(), 2, packageName, params);
        } else {
            // 客户端内界面
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(StringDecryptor.decode(new byte[]{}, 203), String.valueOf(26));
            params.put(StringDecoder.decode(new byte[]{}, 237), String.valueOf(true));
            JumpUtils.jumpToClientActivity(getTopActivity(), StringDecryptor.decode(new byte[]{}, 59),
                    context.getPackageName(), params);
        }
    }

    /**
     * 代扣支付。
     *
     * @param activity 当前activity。
     * @param order 支付参数对象。
     * @param payCallback VivoPayCallback支付结果回调接口。
     */
    public void payWithHold(Activity activity, VivoPayInfo order, VivoPayCallback payCallback) {
        // Withhold pay needs an agreement number; without it, failure -1 is reported straight away
        // through notifyPayResult, which does nothing if the callback is null.
        if (order == null || TextUtils.isEmpty(order.getCpAgreementNo())) {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(order), payCallback);
            return;
        }
        order.setWithHoldPay(true);
        // Goes through payBySdk, so the order must also carry a non-empty cp order number or it
        // fails with -1 there.
        payBySdk(activity, order, payCallback);
    }

    public void launchClient(int serviceType) {
        LOG.i(StringDecryptor.decode(new byte[]{}, 71), StringDecryptor.decode(new byte[]{}, 181) + serviceType
                + StringDecoder.decode(new byte[]{}, 100) + accountStateManager.getSession()
                + StringDecoder.decode(new byte[]{}, 134) + getAppTypeOf(context, context.getPackageName())
                + StringDecryptor.decode(new byte[]{}, 63) + "4771" + StringDecoder.decode(new byte[]{}, 86)
                + StringDecryptor.decode(new byte[]{}, 74) + StringDecryptor.decode(new byte[]{}, 52)
                + context.getPackageName());
        // When the startup reporter is disabled, the service type is only recorded and no launch
        // work is done.
        if (!StartupReporter.getInstance().isEnabled()) {
            LOG.i(StringDecryptor.decode(new byte[]{}, 25), StringDecryptor.decode(new byte[]{}, 80));
            StartupReporter.getInstance().setReportState(serviceType);
            return;
        }

        // Only service type 0 is handled; any other value does nothing after logging.
        switch (serviceType) {
            case 0: {
                if (context == null) {
                    return;
                }
                // Both managers are initialized before any command is sent, and the current
                // session is handed to CommandClient before the launch command.
                PluginInfoManager.getInstance().init(context);
                CommandClient.getInstance().init(context);

                CommandClient.getInstance().onInvokerChanged(accountStateManager.getSession());
                ClientLaunchCommand clientLaunchCommand = new ClientLaunchCommand();
                clientLaunchCommand.setParams(ChannelInfoManager.getInstance().getChannelInfo(), Helpers.formatPackageVersion(context));
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), clientLaunchCommand);

                // A reconnect command always follows the launch command, whether or not login info
                // is stored.
                ClientReconnectRemoteCommand reconnectRemoteCommand = new ClientReconnectRemoteCommand();
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), reconnectRemoteCommand);

                // If account info is stored for this package, login state is restored on the
                // remote side, along with the parent account's info when the account has a parent
                // and that parent is found.
                PayParams param = PluginInfoManager.getInstance().getInfoByPackage(context.getPackageName());
                if (param != null) {
                    LOG.d(StringDecryptor.decode(new byte[]{}, 230), StringDecryptor.decode(new byte[]{}, 215) + param.getOpenId());
                    RestoreLoginStateCommand restoreLoginStateCommand = new RestoreLoginStateCommand();
                    restoreLoginStateCommand.setCommandPrams(param);
                    if (param.hasParent()) {
                        PayParams parentPrams = PluginInfoManager.getInstance().getInfo(param.getName());
                        if (parentPrams != null) {
                            LOG.d(StringDecryptor.decode(new byte[]{}, 71), StringDecryptor.decode(new byte[]{}, 108) + parentPrams.getOpenId());
                            restoreLoginStateCommand.addParentParam(parentPrams);
                        }
                    }
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), restoreLoginStateCommand);
                }
                assistManager.onActivityResumed();

                PayReporter.syncCookies(context);

                // ConfigManager is prepared only for appType 0 or 1, matching the start and stop
                // rules in registerLoginListeners.
                if (appType == 0 || appType == 1) {
                    configManager.prepare();
                }

                // The hook thread is created once and reused; on later launches addShutdownHook
                // throws IllegalArgumentException for an already registered hook, which the catch
                // below only logs.
                if (shutdownHookThread == null) {
                    shutdownHookThread = ThreadUtils.sThreadFactory.newThread(new Runnable() {
                        @Override
                        public void run() {
                            LOG.i(StringDecryptor.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 137));
                            sendHideAssistView(packageName, 0, StringDecryptor.decode(new byte[]{}, 40));
                        }
                    });
                }
                try {
                    Runtime.getRuntime().addShutdownHook(shutdownHookThread);
                } catch (Exception e) {
                    LOG.e(StringDecryptor.decode(new byte[]{}, 255), StringDecryptor.decode(new byte[]{}, 152), e);
                }
                showAssistViewIfNeeded(StringDecryptor.decode(new byte[]{}, 16));

                // pendingAction holds one slot, so only the most recent parked request is
                // replayed. It is not reset here; the replayed method sets it to -1 once its
                // posted runnable sees state 0.
                if (pendingAction == 0) {
                    dismissProgressDialog(activity);
                    if (activity != null) {
                        openAccountCenter(activity);
                    }
                } else if (pendingAction == 1) {
                    dismissProgressDialog(activity);
                    if (activity != null && payInfo != null && payCallback != null) {
                        payBase(activity, payInfo, payCallback);
                        // Pay (action 1) and sign-pay (action 5) clear their parked fields after
                        // replay; actions 2, 3 and 4 leave theirs set.
                        activity = null;
                        payInfo = null;
                        payCallback = null;
                    }
                } else if (pendingAction == 2) {
                    dismissProgressDialog(activity);
                    if (activity != null && payInfo != null && payCallback != null) {
                        payWithPayMode(activity, payInfo, payCallback, payMode);
                    }
                } else if (pendingAction == 3) {
                    dismissProgressDialog(activity);
                    if (activity != null && rechargeInfo != null && payCallback != null) {
                        recharge(activity, rechargeInfo, payCallback);
                    }
                } else if (pendingAction == 4) {
                    dismissProgressDialog(activity);
                    if (activity != null && pendingAccountName != null) {
                        registerLogin(activity, pendingAccountName, pendingAccessToken, pendingOpenId, pendingExtraData);
                    }
                } else if (pendingAction == 5) {
                    dismissProgressDialog(activity);
                    if (activity != null && signPayInfo != null && signPayCallback != null) {
                        signPay(activity, signPayInfo, signPayCallback);
                        activity = null;
                        signPayInfo = null;
                        signPayCallback = null;
                    }
                } else if (pendingAction == 6) {
                    // A parked missed-order registration is applied directly, without a readiness
                    // check and without dismissing any dialog.
                    registerMissOrderHandler();
                }

                break;
            }
            default:
                break;
        }
    }

    /**
     * Asks the missed-order manager to query orders on the main thread, then reports an event. It
     * needs a successful registerMissOrder first; if registered with no manager present, it
     * throws.
     */
    public void requestLogoutOrExit2(String originFlag) {
        if (!missOrderRegistered) {
            LOG.e(StringDecryptor.decode(new byte[]{}, 112), StringDecryptor.decode(new byte[]{}, 83));
            return;
        }
        if (missOrderManager == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 215));
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                missOrderManager.queryOrders();
            }
        });
        PayReporter.reportEvent(context, StringDecoder.decode(new byte[]{}, 56), new String[]{});
    }

    /**
     * For appType 0 or 2 a logout only resets PayLauncher flags. Other types send a logout command
     * tagged with the caller's code (20000 exit, 20001 state 6, 20002 logout) unless the version
     * is below 1500 and no account is stored.
     */
    public void requestLogout(int from) {
        if (appType != 0 && appType != 2) {
            if (context == null) {
                return;
            }

            boolean hasAccount = PluginInfoManager.getInstance().getInfoByPackage(context.getPackageName()) != null;
            LOG.i(StringDecoder.decode(new byte[]{}, 189), StringDecryptor.decode(new byte[]{}, 50) + from
                    + StringDecoder.decode(new byte[]{}, 91) + hasAccount);

            // For example, version 1400 with no stored account sends nothing, but version 1400
            // with an account, or version 1600 without one, sends the command.
            if (1500 > Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 134)) && !hasAccount) {
                return;
            }
            ClientRequestLogoutCommand clientRequestLogoutCommand = new ClientRequestLogoutCommand();
            clientRequestLogoutCommand.setCommandParams(from);
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), clientRequestLogoutCommand);
        } else {
            if (assistManager != null) {
                assistManager.resetFlags();
            }
        }
    }

    public void logout() {
        requestLogout(20002);
    }

    /**
     * Returns null before init2, when the connection manager does not exist yet.
     */
    public PluginClientBase getAccountState() {
        return accountStateManager == null ? null : accountStateManager.getSession();
    }

    public Activity getTopActivity() {
        return StateDispatcher.getInstance().getActivity();
    }

    /**
     * Restarts the connection unless it is already in state 0; before init2 it does nothing.
     */
    public void refreshAccountState() {
        if (accountStateManager != null) {
            if (accountStateManager.getState() == 0) {
                LOG.d(StringDecoder.decode(new byte[]{}, 133), StringDecryptor.decode(new byte[]{}, 29));
                return;
            }
            accountStateManager.start();
        }
    }

    public boolean isSelfCheck() {
        return selfCheck;
    }

    /**
     * A null activity is ignored. Otherwise, on the main thread, it either opens the account
     * center or parks action 0 and shows the dialog.
     */
    public void openAccountCenter(final Activity aty) {
        if (aty == null) {
            return;
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {

                if (isAccountReady()) {
                    ChannelInfoManager.getInstance().loadChannelInfo();
                    pendingAction = -1;
                    // The jump is only sent when PayLauncher allows the flow for this activity and
                    // app type; otherwise the request is dropped silently.
                    if (assistManager.startPayFlow(aty, appType)) {
                        HashMap<String, String> paramsMap = new HashMap<String, String>();
                        String syncString = String.valueOf(false);
                        paramsMap.put(StringDecoder.decode(new byte[]{}, 204), syncString);
                        // The stored assist token is sent as a parameter, together with a flag set
                        // to false.
                        String token = PayRecordStore.getInstance(context).getAssistToken();
                        paramsMap.put(StringDecryptor.decode(new byte[]{}, 2), token);
                        // A per-package boolean from ConfigStore adds one extra true parameter.
                        if (ConfigStore.getInstance(aty).getBoolean(aty.getPackageName(), false)) {
                            LOG.i(StringDecryptor.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 47));
                            paramsMap.put(StringDecryptor.decode(new byte[]{}, 156), String.valueOf(true));
                        }
                        PayReporter.reportEvent(context, StringDecoder.decode(new byte[]{}, 19), new String[]{});
                        JumpCommand command = new JumpCommand(aty, 2, paramsMap);
                        CommandClient.getInstance().sendCommandToServer(aty.getPackageName(), command);
                    }
                } else {
                    pendingAction = 0;
                    activity = aty;
                    showProgressDialog(aty);
                    LOG.i(StringDecryptor.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 17));
                }
            }

        });
    }

    /**
     * Dropped silently when not ready, apart from the toast from isAccountReady, and also dropped
     * when PayLauncher reports no pay ability.
     */
    public void showCoolLight(final int level) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (isAccountReady()) {
                    if (!assistManager.hasPayAbility()) {
                        LOG.w(StringDecryptor.decode(new byte[]{}, 120), StringDecryptor.decode(new byte[]{}, 35));
                        return;
                    }
                    ShowCoolLightCommand command = new ShowCoolLightCommand();
                    command.setLevel(level);
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
                }
            }
        });
    }

    /**
     * 请求获取社区。
     */
    public void requestCommunity(final VivoCommunityCallback jsCallback) {
        // Does nothing before init2; the readiness check runs later on the main thread.
        if (this.context == null) {
            return;
        }

        postToMainThread(new Runnable() {

            @Override
            public void run() {
                if (isAccountReady()) {
                    // Only one community callback is held, so a second request before the reply
                    // replaces the first callback.
                    communityCallback = jsCallback;
                    PluginClientBase connection = accountStateManager.getSession();
                    // Remote sides below version 620 get an immediate false result with null
                    // strings, and the callback is cleared.
                    if (connection instanceof PluginBindClient && ((PluginBindClient) connection).isVersionBelow620()) {
                        communityCallback.onCommunityResult(false, null, null);
                        communityCallback = null;
                        return;
                    }
                    RequestCommunityCommand requestCommunityCommand = new RequestCommunityCommand();
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), requestCommunityCommand);
                }
            }
        });

    }

    /**
     * One-shot delivery: the callback is cleared after use, so duplicate replies are ignored.
     */
    public void onCommunityResult(boolean success, String first, String second) {
        if (communityCallback != null) {
            communityCallback.onCommunityResult(success, first, second);
            communityCallback = null;
        }
    }

    /**
     * 发送通讯秘书消息数量。
     *
     * @param number 消息数量。
     */
    public void notifyMessageCount(int number) {
        // Counts are forwarded only after registerSecretaryHandler has registered the secretary;
        // otherwise they are only logged.
        if (!secretaryRegistered) {
            LOG.e(StringDecryptor.decode(new byte[]{}, 132), StringDecryptor.decode(new byte[]{}, 133));
            return;
        }
        secretaryHandler.onMessageCountChanged(number);
    }

    /**
     * 上报角色信息。
     *
     * @param roleInfo 角色信息。
     */
    public void reportRoleInfo(final VivoRoleInfo roleInfo) {
        // Sent only when the connection is ready at the time the posted runnable runs; otherwise
        // it is dropped, not parked.
        if (this.context == null) {
            return;
        }

        postToMainThread(new Runnable() {

            @Override
            public void run() {
                if (isAccountReady()) {
                    RoleInfoReportCommand roleInfoReportCommand = new RoleInfoReportCommand();
                    roleInfoReportCommand.setCommandParams(roleInfo);
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), roleInfoReportCommand);
                }
            }

        });
    }

    /**
     * 支付请求。
     *
     * @param activity 当前activity。
     * @param order 支付参数。
     * @param payCallback VivoPayCallback。
     */
    public void payBySdk(Activity activity, VivoPayInfo order, VivoPayCallback payCallback) {
        // A missing order or an empty cp order number reports -1 straight away; otherwise the
        // order is marked as pushed by the SDK and goes through payBase.
        if (order == null || TextUtils.isEmpty(order.getCpOrderNo())) {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(order), payCallback);
            return;
        }
        order.setPushBySdk(true);
        payBase(activity, order, payCallback);
    }


    /**
     * 直接支付。
     *
     * @param activity 当前activity。
     * @param order 支付参数。
     * @param payCallback VivoPayCallback。
     */
    public void payDirect(Activity activity, VivoPayInfo order, VivoPayCallback payCallback) {
        // Same path as payBySdk, with the same cp order number requirement.
        payBySdk(activity, order, payCallback);
    }

    /**
     * 支付接口。
     *
     * @param activity 当前activity。
     * @param order 支付参数。
     * @param payCallback VivoPayCallback。
     * @param payMode 支付方式。
     */
    public void payWithMode(Activity activity, VivoPayInfo order, VivoPayCallback payCallback, int payMode) {
        // Same validation as payBySdk, but the pay mode is carried through payWithPayMode.
        if (order == null || TextUtils.isEmpty(order.getCpOrderNo())) {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(order), payCallback);
            return;
        }
        order.setPushBySdk(true);
        payWithPayMode(activity, order, payCallback, payMode);
    }

    /**
     * 查询实名信息。
     *
     * @param activity 当前activity
     * @param realNameInfoCallback 回调接口
     */
    public void requestRealName(final Activity activity, final VivoRealNameInfoCallback realNameInfoCallback) {
        // A null activity is ignored without calling the callback.
        if (activity == null) {
            return;
        }

        postToMainThread(new Runnable() {

            @Override
            public void run() {
                if (isAccountReady()) {
                    UnionController.this.realNameInfoCallback = realNameInfoCallback;
                    int version = Helpers.getAppVersionCode(activity, StringDecryptor.decode(new byte[]{}, 230));
                    // Versions from 1 to 639 fail at once; version 0 and versions 640 and above
                    // send the query. For example, 630 fails, while 0 and 640 send the command
                    // whose reply goes to onRealNameInfo.
                    if (version > 0 && version < 640) {
                        if (UnionController.this.realNameInfoCallback != null) {
                            UnionController.this.realNameInfoCallback.onGetRealNameInfoFailed();
                            UnionController.this.realNameInfoCallback = null;
                        }
                    } else {
                        GetRealNameInfoCommand getRealNameInfoCommand = new GetRealNameInfoCommand();
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), getRealNameInfoCommand);
                    }
                }
            }
        });
    }

    /**
     * 通用调用，结果通过回调返回
     *
     * @param from 来源
     * @param callback 回调
     */
    public void requestUnionCallback(final Context appContext, final String from, final String argsJson, final VivoCallback callback) {
        LOG.d(StringDecryptor.decode(new byte[]{}, 192), StringDecryptor.decode(new byte[]{}, 180) + from);
        // A null context is ignored without calling the callback.
        if (appContext == null) {
            return;
        }
        postToMainThread(new Runnable() {

            @Override
            public void run() {
                if (isAccountReady()) {
                    int version = Helpers.getAppVersionCode(appContext, StringDecoder.decode(new byte[]{}, 44));
                    // The cutoff is at most 640, so version 640 gets an immediate result here
                    // while requestRealName would send its command for 640. The immediate result
                    // uses a fixed code and an empty JSON string.
                    if (version <= 640) {
                        callback.onCallbackResult(from, StringDecoder.decode(new byte[]{}, 174), "");
                    } else {
                        // Callbacks are keyed by the from value, so two calls with the same from
                        // before a reply keep only the later callback.
                        callbacks.put(from, callback);
                        VivoUnionCommand command = new VivoUnionCommand();
                        command.setCommandParams(from, argsJson);
                        CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), command);
                    }
                }
            }
        });
    }

    /**
     * The entry is removed even when no callback is registered, so a reply is delivered at most
     * once per from key.
     */
    public void onCallbackResult(String from, String resultCode, String jsonStr) {
        VivoCallback callback = callbacks.get(from);
        if (callback != null) {
            callback.onCallbackResult(from, resultCode, jsonStr);
        }
        callbacks.remove(from);
    }

    /**
     * 充值接口。
     *
     * @param activity 当前activity。
     * @param info 充值参数。
     * @param callback VivoPayCallback。
     */
    public void recharge(final Activity activity, final VivoRechargeInfo info, final VivoPayCallback callback) {
        // A null activity is ignored; the request is then handled or parked on the main thread.
        if (activity == null) {
            return;
        }
        postToMainThread(new Runnable() {

            @Override
            public void run() {
                if (isAccountReady()) {
                    pendingAction = -1;
                    // The transNo comes from the shared counter, so it is assigned afresh on each
                    // call, including a parked replay; the first recharge in a process gets "0".
                    info.setTransNo(String.valueOf(nextSequence()));
                    Map<String, String> params = info.toMapParams();
                    // The callback is stored before the version check, so the failure branch can
                    // look it up and then remove it again.
                    payCallbacks.put(info.getTransNo(), callback);
                    params.put(StringDecryptor.decode(new byte[]{}, 85), String.valueOf(true));
                    int version = Helpers.getAppVersionCode(activity, StringDecoder.decode(new byte[]{}, 184));
                    // Remote versions below 622 fail with -1 at once; 622 and above send jump type
                    // 13 with the recharge parameters.
                    if (version < 622) {
                        String cpOrderNumberStr = info.getTransNo();
                        OrderResultInfo order = new OrderResultInfo.Builder().transNo(cpOrderNumberStr).build();
                        notifyPayResult(-1, order, payCallbacks.get(cpOrderNumberStr));
                        payCallbacks.remove(cpOrderNumberStr);
                    } else {
                        JumpCommand jumpCommand = new JumpCommand(activity, 13, params);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCommand);
                    }

                } else {
                    // Parked as action 3 with its own info, sharing the activity and payCallback
                    // fields with the pay actions.
                    pendingAction = 3;
                    UnionController.this.activity = activity;
                    rechargeInfo = info;
                    payCallback = callback;
                    showProgressDialog(activity);
                }
            }

        });
    }

    /**
     * Unlike most entry points, readiness is checked at once on the caller's thread, and a context
     * set to null makes the call return early.
     */
    public void registerLogin(final Activity aty, final String name, final String token, final String openId, final String extraData) {
        if (this.context == null) {
            return;
        }
        if (isAccountReady()) {
            this.pendingAction = -1;

            final PayParams account = new PayParams();
            account.setName(name);
            account.setToken(token);
            account.setOpenId(openId);
            account.setExtraData(extraData);

            // 先在本地保存一份账号信息，再通知服务端
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread: the account is registered locally before the
                    // command is sent, so the stored info exists when the remote side answers.
                    PluginInfoManager.getInstance().register(context.getPackageName(), account, null);
                    RegisterLoginCommand registerLoginCommand = new RegisterLoginCommand();
                    registerLoginCommand.setCommandParams(name, token, openId, extraData);
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), registerLoginCommand);
                }
            });
        } else {
            // The dialog is shown before the arguments are stored; launchClient replays only when
            // pendingAccountName is non-null.
            pendingAction = 4;
            showProgressDialog(aty);
            pendingAccountName = name;
            this.activity = aty;
            pendingAccessToken = token;
            pendingOpenId = openId;
            pendingExtraData = extraData;
        }
    }

    /**
     * 打印支付数据。
     *
     * @param order 支付参数对象。
     */
    private void logPayInfoDetail(VivoPayInfo order) {
        // Writes the whole order's string form to the debug log.
        LOG.d(StringDecryptor.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 232) + order);
    }

    /**
     * A null order or activity returns with no callback call. For appType 2, the current package
     * is set from the order's ext uid at once, before readiness is known.
     */
    public void payBase(final Activity activity, final VivoPayInfo payInfo, final VivoPayCallback callback) {
        if (payInfo == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (appType == 2) {
            PluginInfoManager.getInstance().setCurrentPackage(payInfo.getExtUid());
        }
        postToMainThread(new Runnable() {

            @Override
            public void run() {
                if (isAccountReady()) {
                    pendingAction = -1;
                    // Orders with a second number need PayLauncher's activity version check; if it
                    // fails, the call ends with no callback.
                    if (payInfo.hasSecondNum() && !assistManager.ensureActivityVersion(activity)) {
                        return;
                    }
                    if (assistManager.startPayWithInfo(activity, payInfo, callback, appType)) {
                        reportLaunchEvent();
                        // The callback is stored under getCallbackKey; the onOrder* methods later
                        // look it up by cp order number or by transNo, depending on their flag.
                        payCallbacks.put(payInfo.getCallbackKey(), callback);

                        JumpCommand jumpCommand = null;
                        int version = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 135));
                        // 按支付类型及客户端版本构造跳转命令并发送
                        if (payInfo.isWithHoldPay()) {
                            // Withhold pay always uses jump type 45 with account-filled
                            // parameters, before any version or identity check.
                            jumpCommand = new JumpCommand(activity, 45, buildPayParams(payInfo));
                        } else if (TextUtils.isEmpty(payInfo.getExtUid()) && TextUtils.isEmpty(payInfo.getAccessOpenid())) {
                            // Without ext uid and access openid, versions below 1500 convert
                            // units, register the client with code 0 and use type 27. The command
                            // is only built for a PluginBindClient session and stays null
                            // otherwise; 1500 and above use type 39.
                            if (version < 1500) {
                                payInfo.unitConvert();
                                PluginClientBase connection = accountStateManager.getSession();
                                if (connection instanceof PluginBindClient) {
                                    ((PluginBindClient) connection).registerClientWithCode(0);
                                    jumpCommand = new JumpCommand(activity, 27, payInfo.toMapParams());
                                }
                            } else {
                                jumpCommand = new JumpCommand(activity, 39, payInfo.toMapParams());
                            }
                        } else {
                            // With identity fields, versions below 1500 register the client code
                            // before using type 3: appType, or 1 when appType is -1. For example,
                            // appType 2 at version 1400 registers code 2.
                            if (version < 1500) {
                                int clientCode = 1;
                                if (appType != -1) {
                                    clientCode = appType;
                                }
                                PluginClientBase connection = accountStateManager.getSession();
                                if (connection instanceof PluginBindClient) {
                                    ((PluginBindClient) connection).registerClientWithCode(clientCode);
                                }
                            }

                            Map<String, String> params = buildPayParams(payInfo);
                            jumpCommand = new JumpCommand(activity, 3, params);
                        }

                        logPayInfoDetail(payInfo);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCommand);
                        PayReporter.reportPayInfo(activity, payInfo);
                    }
                } else {
                    // Parked as action 1; launchClient replays it through payBase and then clears
                    // these fields.
                    pendingAction = 1;
                    UnionController.this.activity = activity;
                    UnionController.this.payInfo = payInfo;
                    payCallback = callback;
                    showProgressDialog(activity);
                }
            }

        });
    }

    /**
     * Works like payBase, but PayLauncher's fallbackToJumpPay gets the pay mode and whether an ext
     * uid is present, and the mode is added to the parameters.
     */
    public void payWithPayMode(final Activity activity, final VivoPayInfo payInfo, final VivoPayCallback callback, final int mode) {
        if (payInfo == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        postToMainThread(new Runnable() {

            @Override
            public void run() {
                if (isAccountReady()) {
                    pendingAction = -1;

                    boolean needIntent = !TextUtils.isEmpty(payInfo.getExtUid());
                    if (payInfo.hasSecondNum() && !assistManager.ensureActivityVersion(activity)) {
                        return;
                    }
                    if (assistManager.fallbackToJumpPay(activity, payInfo, callback, mode, appType, needIntent)) {
                        reportLaunchEvent();
                        payCallbacks.put(payInfo.getCallbackKey(), callback);

                        Map<String, String> params = null;
                        JumpCommand jumpCommand = null;
                        // 按客户端版本构造跳转命令并发送
                        if (TextUtils.isEmpty(payInfo.getExtUid()) && TextUtils.isEmpty(payInfo.getAccessOpenid())) {
                            // Without identity fields, versions below 1500 convert units and use
                            // type 27 only for a PluginBindClient session; 1500 and above use type
                            // 39. Both put the mode under a decoded key.
                            int version = Helpers.getAppVersionCode(context, StringDecryptor.decode(new byte[]{}, 69));
                            if (version < 1500) {
                                payInfo.unitConvert();
                                params = payInfo.toMapParams();
                                params.put(StringDecryptor.decode(new byte[]{}, 183), String.valueOf(mode));

                                PluginClientBase connection = accountStateManager.getSession();
                                if (connection instanceof PluginBindClient) {
                                    ((PluginBindClient) connection).registerClientWithCode(0);
                                    jumpCommand = new JumpCommand(activity, 27, params);
                                }
                            } else {

                                params = payInfo.toMapParams();
                                params.put(StringDecryptor.decode(new byte[]{}, 165), String.valueOf(mode));

                                jumpCommand = new JumpCommand(activity, 39, params);
                            }
                        } else {
                            // With identity fields the parameters are filled from the account, and
                            // type 40 is built only when the session is a PluginBindClient.
                            PluginClientBase connection = accountStateManager.getSession();
                            params = buildPayParams(payInfo);
                            params.put(StringDecoder.decode(new byte[]{}, 81), String.valueOf(mode));

                            if (connection instanceof PluginBindClient) {
                                jumpCommand = new JumpCommand(activity, 40, params);
                            }
                        }
                        logPayInfoDetail(payInfo);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCommand);
                        PayReporter.reportPayInfo(activity, payInfo);
                    }
                } else {
                    // Parked as action 2, storing the mode in payMode; its fields stay set after
                    // replay.
                    pendingAction = 2;
                    UnionController.this.activity = activity;
                    UnionController.this.payInfo = payInfo;
                    payCallback = callback;
                    payMode = mode;
                    showProgressDialog(activity);
                }
            }

        });
    }

    /**
     * 构造带账号信息的支付参数。
     *
     * @param order 支付参数对象。
     */
    private Map<String, String> buildPayParams(VivoPayInfo order) {
        // Changes the order in place before turning it into a map. appType 1 copies uid, openId
        // (as ext uid) and token from the stored account, and appType 2 copies ext uid into uid.
        String token = null;
        Map<String, String> params = null;
        if (this.appType == 1) {
            PayParams account = PluginInfoManager.getInstance().getInfoByPackage(this.packageName);
            if (account != null) {
                token = account.getOpenId();
                order.setUid(account.getUid());
                order.setExtUid(account.getOpenId());
                order.setToken(account.getToken());
            }
        } else if (this.appType == 2) {
            order.setUid(order.getExtUid());
        } else {
            LOG.e(StringDecoder.decode(new byte[]{}, 132), StringDecoder.decode(new byte[]{}, 218));
        }
        params = order.toMapParams();
        // The extra token entry holds the account openId only for appType 1 with a stored account;
        // in every other case it is null.
        params.put(StringDecoder.decode(new byte[]{}, 177), token);
        return params;
    }

    /**
     * Sent only when checkAccountState(false) returns true, so it shows no toast but may restart a
     * dropped connection.
     */
    private void showAssistView(String packageName, int xPosition, int yPosition, boolean isFullScreen, String from) {
        if (checkAccountState(false)) {
            ShowAssitViewCommand command = new ShowAssitViewCommand();
            command.setCommandParams(xPosition, yPosition, isFullScreen, from);
            CommandClient.getInstance().sendCommandToServer(packageName, command);
        }
    }

    /**
     * Same readiness rule as showAssistView; it also runs from the shutdown hook.
     */
    private void sendHideAssistView(String packageName, long delayTime, String from) {
        if (checkAccountState(false)) {
            HideAssitViewCommand command = new HideAssitViewCommand();
            command.setCommandParams(delayTime, from);
            CommandClient.getInstance().sendCommandToServer(packageName, command);
        }
    }

    private void showAssistViewIfNeeded(String from) {
        LOG.d(StringDecoder.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 75));

        boolean installClientProcess = PluginInfoManager.getInstance().getInfoByPackage(context.getPackageName()) != null;
        boolean versionNotSuport = Helpers.getAppVersionCode(context, StringDecryptor.decode(new byte[]{}, 178)) < 1500;
        // The view is skipped when no account is stored for this package and either the version is
        // below 1500 or initialized is false.
        if (!installClientProcess && (versionNotSuport || !initialized)) {
            LOG.i(StringDecoder.decode(new byte[]{}, 0), StringDecryptor.decode(new byte[]{}, 99) + installClientProcess
                    + StringDecryptor.decode(new byte[]{}, 39) + versionNotSuport
                    + StringDecoder.decode(new byte[]{}, 128) + initialized);
            return;
        }
        // Only state 4 shows the view. The position is read once from storage, and full screen is
        // assumed when no top activity exists.
        if (StateDispatcher.getInstance().getState() == 4) {
            if (assistPosition == null) {
                assistPosition = PayRecordStore.getInstance(context).getPosition();
            }
            Activity activity  = getTopActivity();
            boolean isFullScreen = true;
            if (activity != null) {
                isFullScreen = Helpers.isFullScreen(activity);
            }
            showAssistView(context.getPackageName(), assistPosition[0], assistPosition[1], isFullScreen, from);
        }
    }

    private void hideAssistViewIfNeeded(long delay, String from) {
        LOG.d(StringDecryptor.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 116) + from);
        // Only hides when the current state is not 4, so a hide requested while the app is in
        // state 4 is not sent.
        if (StateDispatcher.getInstance().getState() != 4) {
            sendHideAssistView(context.getPackageName(), delay, from);
        }
    }

    /**
     * The toast-showing form of the connection check, used by the user-facing entry points.
     */
    private boolean isAccountReady() {
        return checkAccountState(true);
    }

    /**
     * 检查后台连接状态，未连接时重新启动连接。
     */
    private boolean checkAccountState(boolean alert) {
        // Throws before init2 or after clearContext; every caller must run with context set.
        if (this.context == null) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 83));
        }
        final int state = accountStateManager.getState();
        switch (state) {
            case 2:
            case 0: {
                break;
            }
            // States other than 0 and 2 are logged with a stack trace and, when alert is true,
            // also shown as a toast.
            default: {
                if (alert) {
                    Toast.makeText(context, ApiConstants.getString(StringDecoder.decode(new byte[]{}, 77)),
                            Toast.LENGTH_SHORT).show();
                }
                LOG.w(StringDecryptor.decode(new byte[]{}, 86), StringDecryptor.decode(new byte[]{}, 42) + state, new Throwable());
                break;
            }
        }
        // Throws if the stored package name is empty or differs from the context's package.
        if (!isCurrentPackage(context)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 181));
        }

        // A restart is posted only for states other than 0, 1 and 2. For example, state 3 toasts
        // and reconnects, state 1 toasts without reconnecting, and state 2 does neither; all three
        // return false.
        if (state != 0 && state != 2 && state != 1) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    LOG.i(StringDecryptor.decode(new byte[]{}, 227), StringDecoder.decode(new byte[]{}, 91) + state);
                    accountStateManager.start();
                }

            });
        }
        return state == 0;
    }

    /**
     * Before init2 the handler is null, so runnables are dropped silently. handler.post always
     * queues, even from the main thread, so the runnable runs after the current call returns.
     */
    private void postToMainThread(Runnable r) {
        if (handler != null) {
            handler.post(r);
        }
    }

    /**
     * 账号登录。
     */
    public void onAccountLogin(PayParams account) {
        // Treats the login as manual, so account callbacks are notified.
        onAccountLoginResult(account, false, StringDecryptor.decode(new byte[]{}, 199));
    }

    /**
     * 账号登录结果。
     */
    public void onAccountLoginResult(PayParams account, boolean isAutoLogin, String userName) {
        LOG.i(StringDecryptor.decode(new byte[]{}, 202), StringDecryptor.decode(new byte[]{}, 146) + isAutoLogin);

        if (context == null) {
            return;
        }
        // Shows the assist view and sends the login command with the stored access token for both
        // auto and manual logins.
        showAssistViewIfNeeded(StringDecryptor.decode(new byte[]{}, 59));
        ClientLoginCommand loginRequestCommand = new ClientLoginCommand();
        loginRequestCommand.setCommandParams(PayRecordStore.getInstance(context).getAccessToken(), isAutoLogin);
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), loginRequestCommand);
        // Only manual logins notify account callbacks (state 0) and report an event.
        if (!isAutoLogin) {
            onAccountStateChanged(0, account, -1);

            PayReporter.reportEvent(context, StringDecoder.decode(new byte[]{}, 2), new String[]{});
        }
    }

    /**
     * 账号状态变化：0 登录，2 登出，其他为取消登录。
     */
    private void onAccountStateChanged(int state, PayParams account, int code) {
        if (context != null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            // The login flag is true only for state 0 with a non-null account, and commit writes
            // it synchronously on the calling thread.
            boolean isLogin = state == 0 && account != null;
            sp.edit().putBoolean(StringDecryptor.decode(new byte[]{}, 149), isLogin).commit();
            if (account != null) {
                PayRecordStore.getInstance(context).setUid(account.getUid());
            }
        }

        if (accountCallbacks != null) {
            for (VivoAccountCallback callBack : accountCallbacks) {
                if (callBack == null) {
                    continue;
                }
                LOG.d(StringDecryptor.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 143) + callBack.toString());
                if (state == 0) {
                    // If the nickname is empty, the user name is passed to callbacks instead;
                    // PayManager is updated with the account once per callback.
                    String nickName = account.getNickName();
                    if (TextUtils.isEmpty(nickName)) {
                        LOG.i(StringDecryptor.decode(new byte[]{}, 90), StringDecryptor.decode(new byte[]{}, 140));
                        nickName = account.getUserName();
                    }
                    callBack.onVivoAccountLogin(account.getOpenId(), nickName, account.getToken());
                    PayManager.getInstance().updateOrderParams(account);
                    continue;
                }
                if (state == 2) {
                    callBack.onVivoAccountLogout(code);
                    continue;
                }
                // Any state other than 0 and 2 reaches this line, including state 1 from
                // notifyPayError.
                callBack.onVivoAccountLoginCancel();
            }
        }
    }

    /**
     * 支付结果
     *
     * @param resultCode 结果码
     * @param order 订单信息
     */
    public void notifyPayResult(int resultCode, OrderResultInfo order, VivoPayCallback payCallback) {
        // A null order or callback does nothing, including no report. Otherwise the callback runs
        // first, then an event with the result code and transNo is reported.
        if (order == null || payCallback == null) {
            return;
        } else {
            payCallback.onVivoPayResult(resultCode, order);
            PayReporter.reportEvent(context, StringDecryptor.decode(new byte[]{}, 205),
                    new String[]{null, String.valueOf(resultCode), order.getTransNo()});
        }
    }

    /**
     * 支付成功通知。
     */
    public void onOrderResult(OrderResultInfo order, boolean isCpTransNo) {
        LOG.d(StringDecryptor.decode(new byte[]{}, 55), StringDecryptor.decode(new byte[]{}, 27) + order.toString());
        String orderNumber;
        // The flag picks the lookup key: true uses the cp order number, false the transNo; the
        // result is always 0.
        if (isCpTransNo) {
            orderNumber = order.getCpOrderNumber();
        } else {
            orderNumber = order.getTransNo();
        }
        notifyPayResult(0, order, payCallbacks.get(orderNumber));
        // Removed even if absent, so a repeated success for the same order reaches the callback
        // only once.
        removePayCallback(orderNumber);
    }

    /**
     * 带结果码的支付结果通知。
     */
    public void onOrderPayResult(OrderResultInfo order, String code, boolean isCpTransNo) {
        LOG.d(StringDecryptor.decode(new byte[]{}, 40), StringDecryptor.decode(new byte[]{}, 204) + order.toString()
                + StringDecryptor.decode(new byte[]{}, 167) + code);

        String cpOrderNumber;
        if (isCpTransNo) {
            cpOrderNumber = order.getCpOrderNumber();
        } else {
            cpOrderNumber = order.getTransNo();
        }
        VivoPayCallback payCallback = payCallbacks.get(cpOrderNumber);
        if (payCallback != null) {
            // The code defaults to -100 when empty or not numeric. For example, "abc" gives -100
            // and "9000" gives 9000.
            int resultCode = -100;
            try {
                if (!TextUtils.isEmpty(code)) {
                    resultCode = Integer.valueOf(code);
                }
            } catch (NumberFormatException e) {
                LOG.i(StringDecoder.decode(new byte[]{}, 117), e.toString());
            }
            notifyPayResult(resultCode, order, payCallback);
        }
        // The key is removed whether or not a callback was found.
        removePayCallback(cpOrderNumber);
    }

    /**
     * 支付取消通知。
     */
    public void onOrderCancel(OrderResultInfo order, boolean isUserCancel, boolean isCpTransNo) {
        LOG.d(StringDecryptor.decode(new byte[]{}, 28), StringDecryptor.decode(new byte[]{}, 167) + order.toString()
                + StringDecoder.decode(new byte[]{}, 31) + isUserCancel);

        String orderNumber;
        if (isCpTransNo) {
            orderNumber = order.getCpOrderNumber();
        } else {
            orderNumber = order.getTransNo();
        }
        // Cancel always reports -1; isUserCancel is only logged.
        notifyPayResult(-1, order, payCallbacks.get(orderNumber));
        removePayCallback(orderNumber);
    }

    /**
     * Delegates directly to PayLauncher; before init2 assistManager is null.
     */
    public void setAssistState(int payMode, boolean paramsType) {
        assistManager.jumpToResultPage(payMode, paramsType);
    }

    /**
     * Passes the dismiss, orientation and position values to PayLauncher unchanged.
     */
    public void setAssistLayout(boolean isDismiss, boolean isLandscape, int postion) {
        assistManager.handleResume(isDismiss, isLandscape, postion);
    }

    /**
     * 保存悬浮位置。
     */
    public void setAssistPosition(int xPosition, int yPosition) {
        // Updates the cached position that showAssistViewIfNeeded uses and persists it; context
        // must be set.
        if (assistPosition == null) {
            assistPosition = new int[2];
        }
        assistPosition[0] = xPosition;
        assistPosition[1] = yPosition;
        PayRecordStore.getInstance(context).setPosition(xPosition, yPosition);
    }

    /**
     * 实名认证结果回调。
     */
    public void onRealNameResult(String code, String isSuccess) {
        LOG.d(StringDecryptor.decode(new byte[]{}, 122), StringDecryptor.decode(new byte[]{}, 26) + code
                + StringDecoder.decode(new byte[]{}, 158) + isSuccess);
        // parseBoolean is case-insensitive, so "TRUE" gives status 1; "false", other text and null
        // give 2. The code value is only logged.
        if (realNameCallback != null) {
            if (isSuccess != null) {
                if (Boolean.parseBoolean(isSuccess)) {
                    finishRealNameCallback(1);
                } else {
                    finishRealNameCallback(2);
                }
            } else {
                finishRealNameCallback(2);
            }
        }
    }

    /**
     * 实名信息查询结果。
     */
    public void onRealNameInfo(boolean isAuth, int idType) {
        if (realNameInfoCallback != null) {
            // An id type of -1 means failure; any other value is passed on as success. The
            // callback is cleared after one reply.
            if (idType == -1) {
                realNameInfoCallback.onGetRealNameInfoFailed();
            } else {
                realNameInfoCallback.onGetRealNameInfoSucc(isAuth, idType);
            }
            realNameInfoCallback = null;
        }
    }

    /**
     * Reports the status, calls the callback and clears it; callers make sure the callback is
     * non-null first.
     */
    private void finishRealNameCallback(final int code) {
        PayReporter.reportEvent(context, StringDecryptor.decode(new byte[]{}, 151), new String[]{String.valueOf(code)});
        realNameCallback.onRealNameStatus(code);
        realNameCallback = null;
    }

    private int getAppType() {
        return appType;
    }

    /**
     * The running package uses this controller's appType; any other package's type is asked from
     * CommandServer.
     */
    public static int getAppTypeOf(Context appContext, String pkgName) {
        int appType;
        if (isCurrentPackage(appContext)) {
            appType = getInstance().getAppType();
        } else {
            appType = CommandServer.getInstance(appContext).getAppType(pkgName);
        }
        return appType;
    }

    /**
     * Returns false before init2 because packageName is still null.
     */
    private static boolean isCurrentPackage(Context context) {
        final String curPkg = getInstance().getPackageName();
        return !TextUtils.isEmpty(curPkg) && curPkg.equals(context.getPackageName());
    }

    private String getPackageName() {
        return packageName;
    }


    /**
     * 添加账号登录监听。
     *
     * @param accountCallback VivoAccountCallback。
     */
    public void addAccountCallback(Activity activity, final VivoAccountCallback accountCallback) {
        // A null callback is ignored. The set is created lazily on the main thread, and a HashSet
        // ignores duplicates; before init2 the post is dropped.
        if (accountCallback ==null) {
            return;
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (accountCallbacks == null) {
                    accountCallbacks = new HashSet<VivoAccountCallback>();
                }
                accountCallbacks.add(accountCallback);
            }
        });
    }

    /**
     * 签约支付接口。
     *
     * @param activity 当前activity。
     * @param signPayInfo 签约支付参数。
     * @param signPayCallback SignPayResultCallback。
     */
    public void signPay(final Activity activity, final SignPayInfo signPayInfo, final SignPayResultCallback signPayCallback) {
        // A null callback returns silently, a null info reports -3 at once, and a null activity
        // returns silently; the rest runs on the main thread.
        if (signPayCallback == null) {
            return;
        }
        if (signPayInfo == null) {
            signPayCallback.onSignPayResult(-3, null);
            return;
        }
        if (activity == null) {
            return;
        }
        postToMainThread(new Runnable() {

            @Override
            public void run() {
                if (isAccountReady()) {
                    pendingAction = -1;
                    // When ready, invalid info reports -3 and a failed version check reports -1;
                    // neither case stores the callback.
                    if (!signPayInfo.check()) {
                        LOG.d(StringDecryptor.decode(new byte[]{}, 9), signPayInfo.toString());
                        signPayCallback.onSignPayResult(-3, null);
                        return;
                    }

                    if (!assistManager.checkPayVersion3370(activity)) {
                        signPayCallback.onSignPayResult(-1, null);
                        return;
                    }
                    // The callback is keyed by agreement number, so a second sign pay with the
                    // same number replaces the first before any reply.
                    signPayCallbacks.put(signPayInfo.getCpAgreementNo(), signPayCallback);
                    // A missing uid is filled from the stored account for this package when one
                    // exists.
                    if (TextUtils.isEmpty(signPayInfo.getUid())) {
                        PayParams account = PluginInfoManager.getInstance().getInfoByPackage(packageName);
                        if (account != null) {
                            signPayInfo.setUid(account.getUid());
                        }
                    }
                    JumpCommand jumpCommand = new JumpCommand(activity, 49, signPayInfo.toMapParams());
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCommand);

                } else {
                    // Parked as action 5; launchClient replays it and then clears the parked
                    // fields.
                    pendingAction = 5;
                    UnionController.this.activity = activity;
                    UnionController.this.signPayInfo = signPayInfo;
                    UnionController.this.signPayCallback = signPayCallback;
                    showProgressDialog(activity);
                }

            }

        });
    }

    /**
     * 签约支付回调。
     *
     * @param errorCode 错误码。
     * @param errorMsg 错误信息。
     * @param agreementNo 签约协议号。
     */
    public void onSignPayCallback(String errorCode, String errorMsg, String agreementNo) {
        LOG.d(StringDecryptor.decode(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 126) + errorCode
                + StringDecryptor.decode(new byte[]{}, 220) + errorMsg
                + StringDecryptor.decode(new byte[]{}, 217) + agreementNo);
        // Replies with an empty agreement number cannot be matched and are dropped.
        if (TextUtils.isEmpty(agreementNo)) {
            return;
        }
        int errorCodeInt = -100;
        try {
            if (!TextUtils.isEmpty(errorCode)) {
                errorCodeInt = Integer.valueOf(errorCode);
            }
        } catch (NumberFormatException e) {
            LOG.i(StringDecryptor.decode(new byte[]{}, 102), e.toString());
        }
        // remove returns and drops the callback in one step, so each agreement number gets at most
        // one result; the code defaults to -100 like onOrderPayResult.
        SignPayResultCallback signPayCallback = signPayCallbacks.remove(agreementNo);
        if (signPayCallback != null) {
            signPayCallback.onSignPayResult(errorCodeInt, errorMsg);
        }
    }


    /**
     * Returns the current value and then increments it: the first call yields 0, the next 1.
     */
    public static int nextSequence() {
        return requestCounter++;
    }

    /**
     * Reads the account name from ConfigStore using the application context; context must be set.
     */
    public String getAccountName() {
        return ConfigStore.getInstance(context).getAccountName();
    }


    public void sendExitEventText(String from) {
    }

    /**
     * Uses the no-toast check; nothing is sent without the extra ability, and the result arrives
     * through onSecretaryEnable.
     */
    public void showSecretary() {

        postToMainThread(new Runnable() {

            @Override
            public void run() {
                if (checkAccountState(false)) {
                    if (!assistManager.hasExtraAbility()) {
                        return;
                    }
                    ShowSecretaryCommand showSecretaryCommand = new ShowSecretaryCommand();
                    CommandClient.getInstance().sendCommandToServer(packageName, showSecretaryCommand);
                }
            }
        });
    }

    public void onExitConfirmed(String resultCode) {
        LOG.d(StringDecryptor.decode(new byte[]{}, 68), StringDecryptor.decode(new byte[]{}, 52) + resultCode);
        // A logout with code 20000 is requested before the game is told the exit is confirmed;
        // flags are reset even when no exit was pending.
        if (exitCallback != null) {
            requestLogout(20000);
            exitCallback.onExitConfirm();
            exitCallback = null;
        }

        if(assistManager != null){
            assistManager.resetFlags();
        }
    }

    public void onExitCancel(String resultCode) {
        LOG.d(StringDecryptor.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 127) + resultCode);
        // One-shot: the callback is cleared, so a duplicate cancel is ignored.
        if (exitCallback != null) {
            exitCallback.onExitCancel();
            exitCallback = null;
        }
    }

    public void onAccountLogout(int code) {
        LOG.i(StringDecryptor.decode(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 139) + code);
        // Codes 0 and 1 notify account callbacks as a logout with that code; any other code only
        // resets PayLauncher flags. In all cases the assist view is hidden with no delay.
        if (code != 0 && code != 1) {
            if (assistManager != null) {
                assistManager.resetFlags();
            }
        } else {
            onAccountStateChanged(2, null, code);
        }
        sendHideAssistView(context.getPackageName(), 0, StringDecoder.decode(new byte[]{}, 100));
    }

    public void exitGame(final Activity aty, final VivoExitCallback exitCallback) {
        if (aty == null) {
            return;
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                // The callback is stored first so onExitConfirmed or onExitCancel can find it. It
                // is confirmed at once when the session is not a PluginBindClient or is below
                // version 600; otherwise jump type 31 is sent and the reply is awaited.
                UnionController.this.exitCallback = exitCallback;
                PluginClientBase backup = accountStateManager.getSession();
                if (backup instanceof PluginBindClient) {
                    if (((PluginBindClient) backup).isVersionBelow600()) {
                        UnionController.this.exitCallback.onExitConfirm();
                        UnionController.this.exitCallback = null;
                        return;
                    }
                    JumpCommand jumpCommand = new JumpCommand(aty, 31, null);
                    CommandClient.getInstance().sendCommandToServer(aty.getPackageName(), jumpCommand);
                } else {
                    UnionController.this.exitCallback.onExitConfirm();
                    UnionController.this.exitCallback = null;
                }

            }

        });

    }

    /**
     * Passes the order to the pay listener if one is set; the listener is kept for later calls.
     */
    public void notifyPayListener(VivoPayInfo order) {
        if (payListener != null) {
            payListener.onPayInfo(order);
        }
    }

    public void clearPayListener() {
        payListener = null;
    }

    /**
     * Forwards the enable result when a handler is registered and does nothing otherwise.
     */
    public void onSecretaryEnable(boolean isPass, int secretaryType) {
        if (secretaryHandler != null) {
            secretaryHandler.onSecretaryEnable(isPass, secretaryType);
        }
    }

    public void handleJumpType(VivoConstants.JumpType jumpType) {
        // Null types and calls before init2 are only logged; types other than FORUM and SECRETARY
        // are ignored.
        if (jumpType == null) {
            LOG.e(StringDecryptor.decode(new byte[]{}, 213), StringDecryptor.decode(new byte[]{}, 138));
            return;
        }
        if (context == null) {
            LOG.e(StringDecoder.decode(new byte[]{}, 222), StringDecryptor.decode(new byte[]{}, 143));
            return;
        }
        switch (jumpType) {
            case FORUM:
                jumpToForum();
                break;
            case SECRETARY:
                showSecretary();
                break;
            default:
        }
    }


    /**
     * 设置小秘书消息处理接口。
     *
     * @param context 当前上下文。
     * @param handler SecretaryHandler。
     */
    public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
        // A null handler throws. When not ready the handler gets (false, 1), without extra ability
        // (false, 2), and otherwise registration is sent and the result comes later through
        // onSecretaryEnable.
        if (handler == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 124));
        }
        this.secretaryHandler = handler;

        // Checked synchronously on the caller's thread with no toast, so calling this before init2
        // throws.
        boolean hasLogin = checkAccountState(false);
        if (hasLogin) {
            if (!assistManager.hasExtraAbility()) {
                secretaryHandler.onSecretaryEnable(false, 2);
            } else {
                registerSecretary();
            }
        } else {
            secretaryHandler.onSecretaryEnable(false, 1);
        }
    }

    public void queryVibrateStatus(final VibrateStatusCallback vibrateCallback) {
        postToMainThread(new Runnable() {

            @Override
            public void run() {
                // The callback is stored before the checks, so the immediate answers reach it
                // through onVibrateStatus: 1 when not ready, 2 without ability, and otherwise the
                // command's reply.
                vibrateStatusCallback = vibrateCallback;

                if (!isAccountReady()) {
                    onVibrateStatus(1);
                    return;
                }

                if (!assistManager.hasOtherPayAbility()) {
                    onVibrateStatus(2);
                    return;
                }

                QueryVibrateEnableStatusCommand queryStatusCommand = new QueryVibrateEnableStatusCommand();
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), queryStatusCommand);

            }
        });
    }

    /**
     * Needs the same readiness and ability as queryVibrateStatus, but failures are only logged.
     */
    public void playVibrateEffect(final int position) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (!isAccountReady()) {
                    return;
                }
                if (!assistManager.hasOtherPayAbility()) {
                    LOG.w(StringDecoder.decode(new byte[]{}, 145), StringDecryptor.decode(new byte[]{}, 105));
                    return;
                }
                GameVibrateCommand gameVibrateCommand = new GameVibrateCommand();
                gameVibrateCommand.setEffectID(position);
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), gameVibrateCommand);
            }
        });
    }

    /**
     * Uses the same checks as playVibrateEffect; when they pass, it sends the cancel command.
     */
    public void cancelVibrate() {
        postToMainThread(new Runnable() {

            @Override
            public void run() {
                if (!isAccountReady()) {
                    return;
                }
                if (!assistManager.hasOtherPayAbility()) {
                    LOG.w(StringDecoder.decode(new byte[]{}, 201), StringDecoder.decode(new byte[]{}, 214));
                    return;
                }
                CancelVibrateCommand cancelVibrateCommand = new CancelVibrateCommand();
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cancelVibrateCommand);
            }
        });
    }

    /**
     * Unlike the other callbacks, the listener is not cleared after a call and receives every
     * state code until cleared.
     */
    public void notifyGameMessage(int stateCode) {
        if (gameMessageListener != null) {
            gameMessageListener.onResult(stateCode);
        }
    }

    public void clearGameMessageListener() {
        gameMessageListener = null;
    }

    /**
     * One-shot: the callback is cleared after one status, so later statuses are dropped.
     */
    public void onVibrateStatus(int status) {
        if (vibrateStatusCallback != null) {
            vibrateStatusCallback.onReceivedVibrateStatus(status);
            vibrateStatusCallback = null;
        }
    }

    /**
     * 将订单信息交给排查订单管理类处理。
     *
     * @param jsonOrderInfo 订单信息
     */
    public void sendMissOrderId(final String jsonOrderInfo) {
        // Order data that arrives before the manager exists is ignored.
        if(missOrderManager != null){
            missOrderManager.handleOrderJson(jsonOrderInfo);
        }
    }

    public void registerMissOrder(Context application, MissOrderEventHandler handler) {
        // The version check runs first, so an unsupported version returns after reporting an
        // event, even before init2 or with a null handler.
        if (!assistManager.isVersionSupported(application)) {
            PayReporter.reportEvent(context, StringDecoder.decode(new byte[]{}, 191), new String[0]);
            missOrderRegistered = false;
            LOG.e(StringDecoder.decode(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 34));
            return;
        }
        if (context == null) {
            throw new RuntimeException(StringDecryptor.decode(new byte[]{}, 80));
        }
        if (handler == null) {
            throw new RuntimeException(StringDecryptor.decode(new byte[]{}, 76));
        }
        // When ready, an existing handler is kept and a new one is ignored. When parked as action
        // 6 the new handler replaces the old one, and the parking also overwrites any other parked
        // request.
        if (isAccountReady()) {
            pendingAction = -1;
            if (missOrderHandler == null) {
                missOrderHandler = handler;
            }
            registerMissOrderHandler();
        } else {
            pendingAction = 6;
            missOrderHandler = handler;
            LOG.i(StringDecoder.decode(new byte[]{}, 6), StringDecryptor.decode(new byte[]{}, 63));
        }
    }

    public void sendCommandWithListener(BaseCommand command, ResultCallback listener, String invokeFrom) {
        // Replaces any previous listener; the command is sent through VerifyManager under the
        // given source.
        gameMessageListener = listener;
        VerifyManager.getInstance().sendCommand(invokeFrom, command);
    }

    /**
     * Like sendCommandWithListener, but it stores a pay listener.
     */
    public void sendCommandWithPayListener(BaseCommand command, PayListener listener, String invokeFrom) {
        payListener = listener;
        VerifyManager.getInstance().sendCommand(invokeFrom, command);
    }

    /**
     * 上传已补单的订单号
     *
     * @param ordersJson 订单列表
     */
    public void sendMissOrderList(final List<String> ordersJson) {
        // Null or empty lists are logged and dropped before any registration check.
        if (ordersJson == null || ordersJson.isEmpty()) {
            LOG.e(StringDecoder.decode(new byte[]{}, 240), StringDecryptor.decode(new byte[]{}, 161));
            return;
        }
        if (!missOrderRegistered) {
            LOG.e(StringDecoder.decode(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 207));
            return;
        }
        if (missOrderManager == null) {
            throw new RuntimeException(StringDecryptor.decode(new byte[]{}, 114));
        }
        // The upload is posted, so even on the main thread it runs after this method returns, and
        // hasMatchingOrder below sees the state from before the upload.
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                missOrderManager.sendCompleteOrder(ordersJson);
            }
        });
        StringBuilder order = new StringBuilder();
        // Entries are joined with a separator between them and none at the end; for example, three
        // entries produce two separators.
        for (int i = 0; i < ordersJson.size(); i++) {
            order.append(ordersJson.get(i));
            if (i < ordersJson.size() - 1) {
                order.append(StringDecryptor.decode(new byte[]{}, 47));
            }
        }
        boolean matchResult = missOrderManager.hasMatchingOrder(ordersJson);
        // The report is skipped only when every entry is empty; its middle value depends on
        // whether any order matched.
        if (!TextUtils.isEmpty(order.toString())) {
            PayReporter.reportEvent(context, StringDecoder.decode(new byte[]{}, 205),
                    matchResult ? StringDecoder.decode(new byte[]{}, 43) : StringDecryptor.decode(new byte[]{}, 163),
                    order.toString());
        }
    }

    public void showAssistView2() {
        // Shows the view under the same rules as showAssistViewIfNeeded, tagged with a fixed
        // source string.
        showAssistViewIfNeeded(StringDecryptor.decode(new byte[]{}, 36));
    }

    public void hideAssistView() {
        // Hides with no delay, and only when the current state is not 4.
        hideAssistViewIfNeeded(0, StringDecryptor.decode(new byte[]{}, 87));
    }

    public void notifyPayError(String cpOrderNumber) {
        LOG.i(StringDecoder.decode(new byte[]{}, 140), StringDecryptor.decode(new byte[]{}, 60));
        // State 1 makes account callbacks receive onVivoAccountLoginCancel, and no stored uid
        // changes because the account is null.
        onAccountStateChanged(1, null, -1);
        PayReporter.reportEvent(context, StringDecoder.decode(new byte[]{}, 156),
                new String[]{StringDecryptor.decode(new byte[]{}, 133), cpOrderNumber});
    }

    public void init2(Context context, String appId, boolean debug, VivoConfigInfo configInfo) {
        // Later calls are ignored while context is set, so only the first configuration counts
        // until clearContext.
        if (this.context != null) {
            LOG.w(StringDecryptor.decode(new byte[]{}, 0), StringDecryptor.decode(new byte[]{}, 203));
            return;
        }

        this.context = context.getApplicationContext();
        initialized = true;

        // InitManager receives the caller's context, not the application context stored above.
        InitManager.getInstance().init(context, appId, configInfo);
        selfCheck = configInfo.isSelfCheck();
        appType = configInfo.getAppType();
        packageName = this.context.getPackageName();
        LOG.i(StringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 81) + packageName);
        // Every posted runnable runs on the main looper, which is where the parked fields and
        // callback maps are normally changed.
        handler = new Handler(this.context.getMainLooper());

        configManager = new ConfigManager(this.context, appType);

        // The receiver is registered before PayLauncher and ConnectionManager exist; its runnable
        // is only posted after a 500 ms delay.
        registerPackageReceiver();

        assistManager = new PayLauncher(this.context);
        accountStateManager = new ConnectionManager(this.context, appId, appType);

        // The connection is started only when the startup reporter is enabled; otherwise
        // launchClient just records the service type.
        if (StartupReporter.getInstance().isEnabled()) {
            accountStateManager.start();
        }

        // Listeners are registered last, after configManager and handler exist, because their
        // callbacks use both.
        registerLoginListeners();
    }
}
