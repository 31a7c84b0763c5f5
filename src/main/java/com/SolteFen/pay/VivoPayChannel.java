/*
 * Integrates the vivo union SDK as a payment channel: init wires up the login, real-name,
 * channel-info, missed-order and exit handlers, and pay builds a signed VivoPayInfo through
 * PayOrderTask and passes it to VivoUnionSDK.payV2. Results come back through payCallback or
 * onActivityResult, which set a status code on currentPayOrder and pass it to onPayFinish, and
 * onPayFinish clears payInProgress. A payment started while no transaction number is stored sets
 * pendingPay and starts login, and a successful login starts a fresh PayOrderTask. A polling task
 * started at init runs until the login listener marks it finished, and its stop listener then runs
 * checkAndLogin. Unsettled orders are queried on the first resume and on pay status -100, and the
 * missed-order handler replays matching fee items and reports the orders complete.
 */
package com.SolteFen.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talmetec.dispatch.AnalyticsHub;
import com.payment.PayChannelBase;
import com.devicekit.DeviceInfoHelper;
import com.qq.e.base.IInApp;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import ad.sdk.core.AdSdkManager;
import app.settings.remote.NoticeConfig;
import com.vivo.mobilead.util.thread.ThreadUtils2;
import app.sdk.ads.task.login.account.callback.LoginCallback;
import app.ads.task.util.Logger;
import app.ads.task.util.PreferenceStore;
import app.ads.task.util.Prefs;
import com.vivo.httpdns.util.ProcessNameHelper;
import app.device.query.OrderQueryListener;
import app.config2.ApiResponse;
import app.config2.ConfigItem;
import app.config2.ConfigOptions2;
import app.config2.LabelCount;
import app.hook.InstrumentationHook;
import app.hook.LoginTipDialog;
import app.hook.PollingTask;
import app.hook.SignUtil;
import app.vivo.account.VivoAccountManager;
import app.hook.callback.HookCallback;
import app.device.info.ConfigXmlReader;
import app.device.info.PaymentParams;
import app.device.info.RequestCallbacks;
import app.device.info.RequestManager;
import app.device.info.PayAgent;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import app.startup.dialog.util.AppProcessUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VivoPayChannel extends PayChannelBase {
    /**
     * Single-thread scheduler used only by startOrderPolling to run pollTask every 200 ms; nothing
     * in this class shuts it down.
     */
    public ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    {
        // created at construction and never used
        Executors.newScheduledThreadPool(1);
    }
    /**
     * Counts onResume calls so that only the first resume schedules the missed-order query.
     */
    public int resumeCount = 0;
    /**
     * Set to true by both the login-success and login-cancel callbacks and never reset here;
     * checkAndLogin's 15-second retry calls login again only while it is still false.
     */
    public boolean loggedIn;
    /**
     * Created lazily on the first login cancel and reused on later cancels, with the callback set
     * again before each show.
     */
    public LoginTipDialog accountDialog;
    /**
     * Runs on scheduler; loginListener sets its finished flag, and the stop listener set in
     * startOrderPolling calls checkAndLogin.
     */
    public PollingTask pollTask = new PollingTask();
    /**
     * Registered with AdSdkManager in startOrderPolling; any result ends polling, because
     * resultCode is ignored.
     */
    public AdSdkManager.ResultListener loginListener = new AdSdkManager.ResultListener() {
        @Override
        public void onResult(int resultCode) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 165));
            pollTask.setFinished(true);
        }
    };
    /**
     * Attached to the login tip dialog in the login-cancel callback: the success path starts vivo
     * login again and the failure path exits the app.
     */
    public HookCallback accountListener = new HookCallback() {
        @Override
        public void onHookSuccess() {
            Logger.debug(StringDecoder.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 16));
            Logger.debug(StringDecryptor.decryptString(new byte[]{}, 133), StringDecryptor.decryptString(new byte[]{}, 180));
            AnalyticsHub.getInstance().event(AdSdkManager.getSharedInstance().getContext(), StringDecryptor.decryptString(new byte[]{}, 186));
            VivoUnionSDK.login(AdSdkManager.getSharedInstance().getActivity());
        }

        @Override
        public void onHookFailure() {
            AppProcessUtils.exitApp(AdSdkManager.getSharedInstance().getActivity());
        }
    };

    /**
     * Returned unchanged by getPayType.
     */
    public static final int PAY_TYPE = 107;
    /**
     * Returned unchanged by getPayAttribute.
     */
    public static final int PAY_ATTRIBUTE = 3;
    /**
     * Boxed flag set at the start of every pay call and cleared only in onPayFinish; onResume uses
     * it to end a payment that is still open one second after the activity comes back.
     */
    public Boolean payInProgress = false;

    /**
     * Assigned in pay only when the channel is initialised; PayOrderTask, buildOrderNo,
     * payCallback and onActivityResult all read it without a null check, so they depend on pay
     * having set it first.
     */
    public PaymentParams currentPayOrder = null;

    public static final String PLACEHOLDER_TEXT = null;

    public static final String PLACEHOLDER_STRING = null;


    /**
     * True while a payment waits for login; init clears it, startPayment sets it when no
     * transaction number is stored, and the login-success callback clears it before starting a new
     * PayOrderTask.
     */
    public boolean pendingPay;

    /**
     * Built once per payment attempt: the constructor gathers the app id, sign key and order
     * number, and startPayment either starts login or posts the signed payV2 request.
     */
    public class PayOrderTask {

        public ProgressDialog progressDialog;
        public String appId;
        public String signKey;
        public String cpOrderNo;
        public String vivoSignature;

        public PayOrderTask() {
            // The app id and sign key come from PayAgent settings under decoded keys; the value
            // read by the line after this one is discarded.
            appId = PayAgent.getPayAgentClassNames().readSettingValue(StringDecryptor.decryptString(new byte[]{}, 215));
            PayAgent.getPayAgentClassNames().readSettingValue(StringDecryptor.decryptString(new byte[]{}, 15));
            signKey = PayAgent.getPayAgentClassNames().readSettingValue(StringDecryptor.decryptString(new byte[]{}, 5));

            //CP订单号，长度达到64时截取前60位
            cpOrderNo = buildOrderNo();
            // Order numbers of 64 characters or more are cut to their first 60; a 70-character
            // number keeps characters 0 to 59, and a 63-character one is kept whole.
            if (cpOrderNo.length() >=64){

                cpOrderNo = cpOrderNo.substring(0,60);
            }

            // 解析格式化后的金额，结果不使用
            Double.parseDouble(formatAmount(currentPayOrder.getCount()));
            // payDetail is built but not used afterwards, and the two getOrderId calls after it
            // discard their results.
            String payDetail = currentPayOrder.getCount() + "";
            currentPayOrder.getOrderId();
            currentPayOrder.getOrderId();

            // Stays null until the delayed runnable in startPayment signs the parameters.
            vivoSignature = null;
        }

        /**
         * Reads the stored transaction number first; an empty value routes to login instead of
         * payment, so the request never goes out with an empty ext uid.
         */
        public void startPayment() {
            String transNo = loadStoredTransNo();
            Logger.debugMessage(StringDecoder.decode(new byte[]{}, 83), StringDecryptor.decryptString(new byte[]{}, 11) + transNo);
            // TextUtils.isEmpty treats both null and "" as empty, and loadStoredTransNo defaults
            // to "" when nothing is stored.
            if (TextUtils.isEmpty(transNo)) {
                Logger.debugMessage(StringDecoder.decode(new byte[]{}, 198), StringDecryptor.decryptString(new byte[]{}, 40));
                pendingPay = true;
                Logger.debug(StringDecryptor.decryptString(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 239));
                AnalyticsHub.getInstance().event(AdSdkManager.getSharedInstance().getContext(), StringDecoder.decode(new byte[]{}, 245));
                VivoUnionSDK.login(AdSdkManager.getSharedInstance().getActivity());
            } else {
                // The progress dialog covers the 500 ms delay before the request is built, and the
                // runnable dismisses it first.
                progressDialog = ProgressDialog.show(AdSdkManager.getSharedInstance().getContext(), StringDecoder.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 249));
                // The notify URL is computed once, outside the runnable, so the signed map and the
                // builder both get the same value.
                final String encrypted = DeviceInfoHelper.buildNotifyUrl(StringDecryptor.decryptString(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 30));
                // new Handler() with no argument binds to the calling thread's Looper, so
                // startPayment has to run on a thread that has one, such as the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PayOrderTask.this.progressDialog != null) {
                            PayOrderTask.this.progressDialog.dismiss();
                        }
                        // Read again at run time, so a transaction number saved during the 500 ms
                        // delay is the one used for setExtUid.
                        String transNo = loadStoredTransNo();
                        // This map is exactly what SignUtil.sign signs, so every value must match
                        // what goes into the builder below: amount as count plus "", the same
                        // cpOrderNo, the same notify URL and the same extInfo string.
                        HashMap<String, String> paramsMap = new HashMap<>();
                        paramsMap.put(StringDecryptor.decryptString(new byte[]{}, 211), appId);

                        paramsMap.put(StringDecryptor.decryptString(new byte[]{}, 57), cpOrderNo);
                        paramsMap.put(StringDecoder.decode(new byte[]{}, 238), currentPayOrder.getCount() + "");
                        // The order id goes in under two keys, matching the builder, which uses it
                        // as both product name and product description.
                        paramsMap.put(StringDecryptor.decryptString(new byte[]{}, 196), currentPayOrder.getOrderId());

                        paramsMap.put(StringDecryptor.decryptString(new byte[]{}, 134), currentPayOrder.getOrderId());
                        paramsMap.put(StringDecoder.decode(new byte[]{}, 252), encrypted);

                        // Holds the device hash, package name, payer name and subject; a
                        // JSONException is only printed, so a partly filled object would still be
                        // signed and sent.
                        JSONObject extInfo = new JSONObject();
                        try {
                            extInfo.put(StringDecoder.decode(new byte[]{}, 194), DeviceInfoHelper.getDeviceHash());
                            extInfo.put(StringDecoder.decode(new byte[]{}, 89), DeviceInfoHelper.getPackageName());
                            extInfo.put(StringDecryptor.decryptString(new byte[]{}, 44), currentPayOrder.getPayerName());
                            extInfo.put(StringDecoder.decode(new byte[]{}, 132), currentPayOrder.getSubject());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // extInfo.toString() is called separately for the map and for the builder,
                        // and both calls serialise the same unchanged object.
                        paramsMap.put(StringDecryptor.decryptString(new byte[]{}, 239), extInfo.toString());


                        // This concatenation is only logged; the signature actually sent is
                        // computed on the next lines.
                        String signature = StringDecryptor.decryptString(new byte[]{}, 85) + extInfo.toString();
                        Logger.debug(StringDecryptor.decryptString(new byte[]{}, 35), signature);

                        // Signed with the key read in the constructor, and stored in the field so
                        // the builder and any later reader see the same value.
                        vivoSignature = SignUtil.sign(paramsMap, signKey);
                        //生成用来支持V2版本支付接口的VivoPayInfo
                        VivoPayInfo chargePlayInfo = new VivoPayInfo.Builder()
                                .setProductName(currentPayOrder.getOrderId())
                                .setProductDesc(currentPayOrder.getOrderId())
                                .setCpOrderNo(cpOrderNo)
                                .setNotifyUrl(encrypted)
                                .setOrderAmount(currentPayOrder.getCount() + "")
                                .setVivoSignature(vivoSignature)
                                .setAppId(appId)
                                .setExtInfo(extInfo.toString())
                                .setExtUid(transNo)
                                .build();

                        Logger.debugTagged(StringDecoder.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 2)
                                + chargePlayInfo.toMapParams().toString());
                        // Results come back asynchronously to payCallback.onVivoPayResult on this
                        // channel instance.
                        VivoUnionSDK.payV2(AdSdkManager.getSharedInstance().getActivity(), chargePlayInfo, VivoPayChannel.this.payCallback);
                    }
                }, 500);
            }
        }

        /**
         * 金额格式化
         */
        public final String formatAmount(int number) {
            // Input is an amount in the smallest unit. For 1 to 9 and for 10 to 99 a decoded
            // prefix is added in front of the number; for 100 and up it is split into digits, so
            // 1234 gives yuan 12, jiao 3 and fen 4, with a decoded separator after the yuan part.
            // Zero and negative amounts get a fixed decoded string.
            String amount;
            if (number > 0 && number < 10) {
                amount = StringDecryptor.decryptString(new byte[]{}, 12) + number;
            } else if (number >= 10 && number < 100) {
                amount = StringDecryptor.decryptString(new byte[]{}, 31) + number;
            } else if (number >= 100) {
                int yuan = number / 100;
                int jiao = (number % 100) / 10;
                // number % 10 is the last digit, and jiao takes the tens digit of the remainder,
                // so 1205 gives jiao 0 and fen 5.
                int fen = number % 10;
                amount = yuan + StringDecryptor.decryptString(new byte[]{}, 136) + jiao + fen;
            } else {
                amount = StringDecoder.decode(new byte[]{}, 24);
            }
            return amount;
        }
    }

    /**
     * The order number is built by concatenation: a timestamp formatted with a decoded pattern,
     * the last three digits of the current millis, four characters of a formatted random number,
     * and then the serial number, the hardware id and an optional subject, each after a decoded
     * separator.
     */
    public final String buildOrderNo() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 10));
        String strCurDate = "";
        long millon = System.currentTimeMillis();
        String millis = String.valueOf(millon);
        strCurDate += dateFormat.format(new Date(millon));
        // For a millis string ending in 456, "456" is appended, which separates numbers created
        // within the same formatted time unit.
        strCurDate += millis.substring(millis.length() - 3, millis.length());
        // Masking with 0xffffffffL turns the signed int into its unsigned value as a long, so -1
        // becomes 4294967295 before it is formatted.
        long rand_1 = new Random().nextInt() & 0xffffffffL;
        // substring(0, 4) keeps the first four characters of the formatted random value, so the
        // decoded format has to produce at least four characters.
        strCurDate += String.format(StringDecryptor.decryptString(new byte[]{}, 184), rand_1).substring(0, 4);
        strCurDate += StringDecoder.decode(new byte[]{}, 150);
        strCurDate += DeviceInfoHelper.getSerialNumber();

        strCurDate += StringDecoder.decode(new byte[]{}, 89);
        strCurDate += DeviceInfoHelper.getCachedHardwareId();

        // The subject is added only when it is non-null and non-empty; otherwise the number ends
        // with the hardware id.
        if (currentPayOrder.getSubject() != null && !currentPayOrder.getSubject().isEmpty()) {
            strCurDate += StringDecryptor.decryptString(new byte[]{}, 71);
            strCurDate += currentPayOrder.getSubject();
        }
        return strCurDate;
    }

    /**
     * Passes the same LabelCount object first to onRequestStart and then to dispatchResult. The
     * counts used in this class are 0 after login success, 1 on login cancel and logout, and 2
     * when checkAndLogin finds its flag false.
     */
    public void dispatchPayEvent(String label, int count) {
        LabelCount labelCount = new LabelCount(label, count);
        RequestCallbacks.getInstance().onRequestStart(labelCount);
        RequestCallbacks.getInstance().dispatchResult(labelCount);
    }

    public final void startOrderPolling() {
        // The listener is added before the task is scheduled, so a result arriving at any time
        // after this marks the poll finished.
        AdSdkManager.getSharedInstance().addResultListener(loginListener);
        // Initial delay 0 starts polling at once; with a fixed delay, each run starts 200 ms after
        // the previous one ends, so runs never overlap on the single thread.
        ScheduledFuture<?> scheduledFuture = scheduler.scheduleWithFixedDelay(pollTask, 0, 200, TimeUnit.MILLISECONDS);
        // The task is given its own future, and its stop listener calls checkAndLogin.
        pollTask.setFuture(scheduledFuture);
        pollTask.setStopListener(new PollingTask.OnStopListener() {
            @Override
            public void onStop() {
                checkAndLogin();
            }
        });

    }

    @Override
    public String getFeeInfoFileName() {
        return StringDecoder.decode(new byte[]{}, 101);
    }


    @Override
    public int getPayAttribute() {
        return PAY_ATTRIBUTE;
    }

    @Override
    public int getPayType() {
        return PAY_TYPE;
    }

    @Override
    public boolean init(Context context) {
        // A context that is not an IInApp only loads the fee info and skips all SDK setup, and
        // this path never sets the init flag.
        if (!(context instanceof IInApp)) {
            if (initFeeInfo(context)) {
                onInitFinish();
                return true;
            }
            return false;
        }

        if (isInited()) {
            return true;
        }

        // The flag is set before any setup, so a second init with an IInApp context returns true
        // early even if this call's fee load fails.
        mIsInited = true;
        pendingPay = false;
        Logger.debug(StringDecoder.decode(new byte[]{}, 161), StringDecryptor.decryptString(new byte[]{}, 104));
        // Setup order: order-query listener, activity hook, privacy agreement, channel info, SDK
        // handlers, login callback, polling and exit callback; the fee info is loaded last.
        RequestManager.getInstance().addListener(queryListener);
        InstrumentationHook.postHook(AdSdkManager.getSharedInstance().getActivity());
        VivoAccountManager.getInstance().agreePrivacy(context);
        loadChannelInfo();
        registerSdkHandlers(AdSdkManager.getSharedInstance().getApplication());
        startAccountLogin();
        startOrderPolling();
        restartApp();
        if (initFeeInfo(context)) {
            onInitFinish();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Registers the vivo account callback on the current shared activity; a successful login is
     * what resumes a payment left pending by startPayment.
     */
    public final void startAccountLogin() {
        final Activity activity = AdSdkManager.getSharedInstance().getActivity();
        VivoAccountManager.getInstance().registerLoginCallback(activity, new LoginCallback() {
            @Override
            public void onVivoAccountLogin(String username, String id, String token) {
                // Set before the id and token check, so a login that returns empty credentials
                // still stops checkAndLogin's 15-second retry.
                loggedIn = true;
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(token)) {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 101), StringDecryptor.decryptString(new byte[]{}, 88));
                    AnalyticsHub.getInstance().event(AdSdkManager.getSharedInstance().getContext(), StringDecoder.decode(new byte[]{}, 31));

                }
                dispatchPayEvent(StringDecryptor.decryptString(new byte[]{}, 126), 0);
                queryRealNameInfo();
                // Stores the id in MMKV as it arrives, including null or empty values.
                saveTransNo(id);
                // The pending payment is resumed only after the id is saved; if the stored
                // transaction number is still empty, the new task's startPayment sets pendingPay
                // and starts login again.
                if (pendingPay) {
                    pendingPay = false;
                    new PayOrderTask().startPayment();
                }
            }

            @Override
            public void onVivoAccountLoginCancel() {
                dispatchPayEvent(StringDecoder.decode(new byte[]{}, 177), 1);
                // A cancel also counts as logged in for the retry check, and the tip dialog then
                // gives the user the choice between logging in again and exiting the app.
                loggedIn = true;
                if (accountDialog == null) {
                    accountDialog = new LoginTipDialog(AdSdkManager.getSharedInstance().getContext());
                }
                accountDialog.setCallback(accountListener);
                accountDialog.show();
            }

            @Override
            public void onVivoAccountLogout(int code) {
                // Logout only dispatches the event; loggedIn and the stored transaction number are
                // left as they are.
                dispatchPayEvent(StringDecoder.decode(new byte[]{}, 201), 1);
            }

        });
    }

    /**
     * Returns true when the context class matches neither the notice title nor the launcher
     * activity name, so checkAndLogin acts only when the context is one of those two.
     */
    public final boolean verifyLaunchActivity(Context context) {
        String defaultTitle = NoticeConfig.getInstance().getTitle();
        String launchName = getLauncherActivityName(context);
        // A null context compares as the empty class name.
        String contextClass = context != null ? context.getClass().getName() : "";
        String logCurrent = StringDecryptor.decryptString(new byte[]{}, 116) + defaultTitle + StringDecryptor.decryptString(new byte[]{}, 207) + contextClass + StringDecoder.decode(new byte[]{}, 19) + launchName;
        Logger.debug(StringDecoder.decode(new byte[]{}, 133), logCurrent);

        boolean isActivityValid = (defaultTitle.equals(contextClass) || launchName.equals(contextClass));
        String logValid = StringDecoder.decode(new byte[]{}, 204) + isActivityValid;
        Logger.debug(StringDecoder.decode(new byte[]{}, 213), logValid);

        // The inverted result is what checkAndLogin tests with a negation.
        return !isActivityValid;
    }

    /**
     * Runs when polling stops. Outside the main process, or when the context is neither the title
     * class nor the launcher class, it only logs; otherwise the flag from AppProcessUtils decides
     * between starting login and dispatching a count-2 event.
     */
    public final void checkAndLogin() {
        if (!new ProcessNameHelper(AdSdkManager.getSharedInstance().getContext()).isMainProcess()) {
            String TAG = StringDecryptor.decryptString(new byte[]{}, 228);
            String feedbackMessage = StringDecoder.decode(new byte[]{}, 249);
            Logger.debug(TAG, feedbackMessage);
        } else if (!verifyLaunchActivity(AdSdkManager.getSharedInstance().getContext())) {
            boolean otherFlag = AppProcessUtils.checkOtherFlag();
            String TAG = StringDecryptor.decryptString(new byte[]{}, 168) + otherFlag;
            Logger.debugMessage(StringDecryptor.decryptString(new byte[]{}, 40), TAG);
            if (otherFlag) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 186));
                AnalyticsHub.getInstance().event(AdSdkManager.getSharedInstance().getContext(), StringDecoder.decode(new byte[]{}, 51));
                // Login starts at once, and the runnable below starts it again after 15 s only if
                // neither login callback has set loggedIn by then.
                VivoUnionSDK.login(AdSdkManager.getSharedInstance().getActivity());
                ThreadUtils2.postMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!loggedIn) {
                            Logger.debug(StringDecoder.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 198));
                            VivoUnionSDK.login(AdSdkManager.getSharedInstance().getActivity());
                        }
                    }
                }, 15 * 1000);
            } else {
                dispatchPayEvent(StringDecryptor.decryptString(new byte[]{}, 196), 2);
            }
        } else {

            String TAG = StringDecryptor.decryptString(new byte[]{}, 87);
            String feedbackMessage = StringDecoder.decode(new byte[]{}, 127);
            Logger.debug(TAG, feedbackMessage);
        }
    }

    /**
     * Asks the SDK for channel info only while a stored boolean is false; the callback stores a
     * flag and the raw result, and passes a non-empty result to VivoAccountManager as the open id.
     */
    public final void loadChannelInfo() {
        boolean isChannelInfoDispatched = Prefs.getBoolean(StringDecoder.decode(new byte[]{}, 205), false);
        String TAG = StringDecryptor.decryptString(new byte[]{}, 227) + isChannelInfoDispatched;
        Logger.debug(StringDecryptor.decryptString(new byte[]{}, 210), TAG);
        if (!isChannelInfoDispatched) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 164));
            AnalyticsHub.getInstance().event(AdSdkManager.getSharedInstance().getContext(), StringDecoder.decode(new byte[]{}, 171));
            VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
                @Override
                public void onReadResult(final String result) {
                    Prefs.putBoolean(StringDecoder.decode(new byte[]{}, 29), true);
                    Prefs.putString(StringDecoder.decode(new byte[]{}, 124), result);
                    String TAG = StringDecoder.decode(new byte[]{}, 255) + result;
                    Logger.debug(StringDecoder.decode(new byte[]{}, 41), TAG);
                    // An empty result is still stored, but no open id is set and no event is sent.
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    VivoAccountManager.getInstance().setOpenId(result);
                    Logger.debug(StringDecryptor.decryptString(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 45));
                    AnalyticsHub.getInstance().event(AdSdkManager.getSharedInstance().getContext(), StringDecryptor.decryptString(new byte[]{}, 46));
                }
            });
        }
    }

    /**
     * Finds the package's activities that match a decoded action and category, logs each match,
     * and returns the class name of the first one; it returns null for a null context or when the
     * package info lookup fails.
     */
    public final String getLauncherActivityName(Context context) {
        if (context == null) {
            return null;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return null;
        }
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 132), null);
        intent.addCategory(StringDecryptor.decryptString(new byte[]{}, 44));
        intent.setPackage(packageInfo.packageName);
        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo01 : apps) {
            String TAG = StringDecryptor.decryptString(new byte[]{}, 29) + resolveInfo01;
            Logger.debug(StringDecoder.decode(new byte[]{}, 199), TAG);
        }
        ResolveInfo resolveInfo = apps.iterator().next();
        if (resolveInfo != null) {
            return resolveInfo.activityInfo.name;
        }
        return null;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Logger.debug(StringDecryptor.decryptString(new byte[]{}, 193), StringDecryptor.decryptString(new byte[]{}, 168));
        // Only request code 10086 is handled, and it maps the result bundle to status codes: 0 on
        // success, 2 when the response code equals a decoded constant, and 1 otherwise.
        switch (requestCode) {
            case 10086:
                //支付
                Bundle payBundle = data.getBundleExtra(StringDecryptor.decryptString(new byte[]{}, 32));
                String orderNo = payBundle.getString(StringDecryptor.decryptString(new byte[]{}, 58));
                boolean paySuccess = payBundle.getBoolean(StringDecryptor.decryptString(new byte[]{}, 146));
                String respCode = payBundle.getString(StringDecoder.decode(new byte[]{}, 123));
                payBundle.getString(StringDecryptor.decryptString(new byte[]{}, 20));
                // Each branch sets a status code and calls onPayFinish, which also clears
                // payInProgress, and the codes match the ones payCallback uses.
                if (paySuccess) {
                    currentPayOrder.setStatusCode(0);
                    currentPayOrder.setStatusText(StringDecryptor.decryptString(new byte[]{}, 162));
                    onPayFinish(currentPayOrder);
                    Logger.debug(StringDecoder.decode(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 45) + orderNo);
                } else {
                    if (StringDecryptor.decryptString(new byte[]{}, 28).equals(respCode)) {
                        Logger.debug(StringDecryptor.decryptString(new byte[]{}, 149), StringDecryptor.decryptString(new byte[]{}, 74) + orderNo);
                        currentPayOrder.setStatusCode(2);
                        currentPayOrder.setStatusText(StringDecryptor.decryptString(new byte[]{}, 133));
                    } else {
                        Logger.debug(StringDecoder.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 7) + orderNo);
                        currentPayOrder.setStatusCode(1);
                        currentPayOrder.setStatusText(StringDecryptor.decryptString(new byte[]{}, 184));
                    }
                    onPayFinish(currentPayOrder);
                }
                break;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null intent is ignored; the privilege callback runs only when the decoded extra equals
        // a decoded marker value.
        if (intent != null) {
            String defaultData = intent.getStringExtra(StringDecryptor.decryptString(new byte[]{}, 171));

            if (StringDecoder.decode(new byte[]{}, 224).equals(defaultData)) {
                PayAgent.getPayAgentClassNames().runVivoPrivilegeCallback();
            }
        }

    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
    }

    @Override
    public void onPayFinish(PaymentParams params) {
        // Cleared before the base call, so the one-second abort in onResume sees the payment as
        // done once any result has arrived.
        payInProgress = false;
        super.onPayFinish(params);
    }

    @Override
    public void onResume(final Activity activity) {
        super.onResume(activity);
        resumeCount++;
        // Only the first resume schedules the missed-order query, 5 s later, so orders left
        // unsettled from an earlier session are queried once per instance.
        if (resumeCount == 1) {
            // 判断手机是否有未处理完成的订单
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 45), StringDecryptor.decryptString(new byte[]{}, 137));
                    queryMissOrderResult();
                }
            }, 5000);

        }
        // When the app returns while a payment is still open, a worker thread waits one second and
        // then checks on the UI thread. For example, if no SDK callback has arrived within that
        // second, the order finishes with status -2.
        if (payInProgress) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        //1秒后仍在支付中则结束本次支付
                        Thread.sleep(1000);
                        AdSdkManager.getSharedInstance().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again on the UI thread because a callback during the
                                // sleep may already have finished the order and cleared the flag.
                                if (payInProgress && currentPayOrder != null) {
                                    currentPayOrder.setStatusCode(-2);
                                    onPayFinish(currentPayOrder);
                                }
                            }
                        });
                    } catch (InterruptedException e) {

                        e.printStackTrace();
                    }

                }
            }).start();
        }
    }

    /**
     * Builds the map for an analytics event from the certification result and the age. Success
     * sets one value for the first field; a failure keeps the default unless the AppProcessUtils
     * flag is set, in which case a separate event is sent and another value is used.
     */
    public final void reportRealNameStatus(boolean realNameSucc, int age) {
        String age18 = StringDecryptor.decryptString(new byte[]{}, 211);
        boolean hookSuccess = AppProcessUtils.checkOtherFlag();
        if (realNameSucc) {
            // 认证成功
            age18 = StringDecoder.decode(new byte[]{}, 110);
        } else {
            // 认证失败处理
            if (hookSuccess) {
                Logger.debug(StringDecryptor.decryptString(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 146));
                AnalyticsHub.getInstance().event(AdSdkManager.getSharedInstance().getContext(), StringDecryptor.decryptString(new byte[]{}, 162));
                age18 = StringDecryptor.decryptString(new byte[]{}, 44);
            }
        }

        String minor;
        // Ages of 18 and over take the first value; younger ages, including 0, start from a second
        // value.
        if (age >= 18) {
            minor = StringDecoder.decode(new byte[]{}, 115);
        }// 成年
        else {
            minor = StringDecryptor.decryptString(new byte[]{}, 82);
            // Only ages from 1 to 17 with the flag set take the third value and the extra event
            // with errorMap; age 17 without the flag keeps the second value.
            if (age < 18 && age > 0 && hookSuccess) {
                // 未成年
                HashMap<String, String> errorMap = new HashMap<String, String>();
                errorMap.put(StringDecoder.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 66));
                Logger.debug(StringDecoder.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 234));
                AnalyticsHub.getInstance().event(AdSdkManager.getSharedInstance().getContext(), StringDecryptor.decryptString(new byte[]{}, 208), errorMap);
                minor = StringDecoder.decode(new byte[]{}, 140);
            }
        }

        HashMap<String, String> passMap = new HashMap<String, String>();
        passMap.put(StringDecoder.decode(new byte[]{}, 4), age18);
        passMap.put(StringDecryptor.decryptString(new byte[]{}, 13), minor);
        passMap.put(StringDecryptor.decryptString(new byte[]{}, 37), StringDecryptor.decryptString(new byte[]{}, 1));
        // The age entry is added only for positive ages, so an age of 0 sends the map with its
        // three fixed entries.
        if (age > 0) {
            String aa = String.valueOf(age);
            passMap.put(StringDecryptor.decryptString(new byte[]{}, 104), aa);
        }
        Logger.debug(StringDecoder.decode(new byte[]{}, 154), StringDecryptor.decryptString(new byte[]{}, 56));
        AnalyticsHub.getInstance().event(AdSdkManager.getSharedInstance().getContext(), StringDecryptor.decryptString(new byte[]{}, 80), passMap);
    }

    /**
     * Called after each successful login; a failed query does nothing, so no real-name event is
     * sent in that case.
     */
    public final void queryRealNameInfo() {
        VivoUnionSDK.getRealNameInfo(AdSdkManager.getSharedInstance().getActivity(), new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean certification, int age) {
                String tag = StringDecryptor.decryptString(new byte[]{}, 69) + certification + StringDecryptor.decryptString(new byte[]{}, 12) + age;
                Logger.debug(StringDecoder.decode(new byte[]{}, 118), tag);
                // certification 为true则表示已通过认证, age表示年龄
                reportRealNameStatus(certification, age);
            }

            @Override
            public void onGetRealNameInfoFailed() {
                // 实名信息查询失败
            }
        });
    }


    /**
     * Builds a URI from decoded parts around the package name, which appears twice, and starts
     * that activity with one extra; it runs through the callback registered in
     * registerSdkHandlers.
     */
    public final void openAppDetail() {
        Activity activity = AdSdkManager.getSharedInstance().getActivity();
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 162));
        intent.setData(Uri.parse(StringDecryptor.decryptString(new byte[]{}, 194) + activity.getPackageName() + StringDecryptor.decryptString(new byte[]{}, 121) + activity.getPackageName()));
        intent.putExtra(StringDecryptor.decryptString(new byte[]{}, 144), StringDecryptor.decryptString(new byte[]{}, 51));
        activity.startActivity(intent);
    }

    public final void saveTransNo(String ppp) {
        // Writes the id to MMKV as it arrives.
        Prefs.getMMKV().putString(StringDecoder.decode(new byte[]{}, 201), ppp);
    }

    public final String loadStoredTransNo() {
        // Returns "" when no value is stored, which startPayment and queryMissOrderResult treat as
        // empty.
        return Prefs.getMMKV().getString(StringDecryptor.decryptString(new byte[]{}, 54), "");
    }

    public final void queryMissOrderResult() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 229));
        String transNo = loadStoredTransNo();
        // An empty transaction number is only logged; the SDK query is still made with it.
        if (TextUtils.isEmpty(transNo)) {
            Logger.debugMessage(StringDecryptor.decryptString(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 170));
        }
        VivoUnionSDK.queryMissOrderResult(transNo);
    }

    public VivoPayCallback payCallback = new VivoPayCallback() {
        @Override
        public void onVivoPayResult(int status, OrderResultInfo orderInfo) {
            String orderResult = StringDecoder.decode(new byte[]{}, 182) + (orderInfo != null ? orderInfo.getCpOrderNumber() : "") + StringDecryptor.decryptString(new byte[]{}, 46) + status;
            Logger.debug(StringDecryptor.decryptString(new byte[]{}, 180), orderResult);
            // Status 0 finishes the order as success and records its transaction number in
            // RequestManager, both in a stored list and as a subscriber item keyed by payer name
            // with the transaction number as value.
            if (status == 0) {
                currentPayOrder.setStatusCode(0);
                currentPayOrder.setStatusText(StringDecoder.decode(new byte[]{}, 29));
                String paySuccess = StringDecryptor.decryptString(new byte[]{}, 122) + currentPayOrder.getPayerName();
                Logger.debug(StringDecoder.decode(new byte[]{}, 111), paySuccess);
                // The transaction number falls back to "" when orderInfo is null, so the stored
                // entries can be empty.
                String transNo = orderInfo != null ? orderInfo.getTransNo() : "";
                RequestManager.getInstance().addToStoredList(StringDecoder.decode(new byte[]{}, 182), transNo);
                RequestManager requestManager = RequestManager.getInstance();
                ConfigItem.ConfigItemBuilder itemBuilder = new ConfigItem.ConfigItemBuilder();
                itemBuilder.setKey(currentPayOrder.getPayerName());
                itemBuilder.setValue(transNo);
                ConfigItem item = itemBuilder.build();
                requestManager.addSubscriber(StringDecryptor.decryptString(new byte[]{}, 152), item);
            } else if (status == -1) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 139) + (orderInfo != null ? orderInfo.getProductPrice() : StringDecryptor.decryptString(new byte[]{}, 240)));
                currentPayOrder.setStatusCode(2);
                currentPayOrder.setStatusText(StringDecryptor.decryptString(new byte[]{}, 2));
            } else if (status == -100) {
                queryMissOrderResult();
                return;
            } else {
                Logger.debug(StringDecoder.decode(new byte[]{}, 118), StringDecryptor.decryptString(new byte[]{}, 185) + (orderInfo != null ? orderInfo.getProductPrice() : StringDecoder.decode(new byte[]{}, 221)));
                currentPayOrder.setStatusCode(1);
                currentPayOrder.setStatusText(StringDecryptor.decryptString(new byte[]{}, 38));
            }
            // Reached from the 0, -1 and other branches, but not from -100.
            onPayFinish(currentPayOrder);
        }
    };

    public OrderQueryListener queryListener = new OrderQueryListener() {
        @Override
        public void onResult(ConfigOptions2 config, ApiResponse data) {
            // Does nothing unless the config is enabled; a null response looks up the empty key.
            Logger.debug(StringDecryptor.decryptString(new byte[]{}, 120), StringDecryptor.decryptString(new byte[]{}, 139) + config.isEnabled());
            if (!config.isEnabled()) {
                return;
            }
            String key = data != null ? data.getName() : "";
            // Looks for an item like the one payCallback stores on success, with the transaction
            // number as its value.
            ConfigItem item = RequestManager.getInstance().findSubscriber(StringDecryptor.decryptString(new byte[]{}, 138), key);
            if (item != null) {
                String transNo = item.getValue();
                Logger.debug(StringDecoder.decode(new byte[]{}, 59), StringDecryptor.decryptString(new byte[]{}, 208));
                // A matching order is reported complete to the SDK, then removed from the stored
                // list and unsubscribed, so it is reported only once.
                VivoUnionSDK.reportOrderComplete(Arrays.asList(transNo), true);
                RequestManager.getInstance().removeFromStoredList(StringDecryptor.decryptString(new byte[]{}, 161), transNo);
                RequestManager.getInstance().unsubscribe(StringDecryptor.decryptString(new byte[]{}, 171), transNo);

            } else {
                Logger.debug(StringDecoder.decode(new byte[]{}, 15), StringDecryptor.decryptString(new byte[]{}, 146));
            }
        }

    };

    /**
     * Initialises the preference store with the current activity, registers the app-detail and
     * exit-game callbacks with PayAgent, and registers the missed-order handler; a Throwable from
     * registration is only logged.
     */
    public final void registerSdkHandlers(Context context) {
        PreferenceStore.init(AdSdkManager.getSharedInstance().getActivity());
        PayAgent.getPayAgentClassNames().setOpenAppDetailCallback(new Runnable() {
            @Override
            public void run() {
                openAppDetail();
            }
        });
        PayAgent.getPayAgentClassNames().setOpenExitGameCallback(new Runnable() {
            @Override
            public void run() {
                Logger.debug(StringDecoder.decode(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 133));
                // The vivo exit dialog is shown on the UI thread; confirming runs PayAgent's exit
                // callback and then exits the app, and cancelling only logs.
                AdSdkManager.getSharedInstance().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        VivoUnionSDK.exit(AdSdkManager.getSharedInstance().getActivity(), new VivoExitCallback() {
                            @Override
                            public void onExitConfirm() {
                                Logger.debug(StringDecryptor.decryptString(new byte[]{}, 39), StringDecryptor.decryptString(new byte[]{}, 111));
                                PayAgent.getPayAgentClassNames().runExitCallback();
                                AppProcessUtils.exitApp(AdSdkManager.getSharedInstance().getActivity());
                            }

                            @Override
                            public void onExitCancel() {
                                Logger.debug(StringDecryptor.decryptString(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 126));
                            }
                        });
                    }
                });
            }
        });
        try {
            Logger.debug(StringDecryptor.decryptString(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 242));
            VivoUnionSDK.registerMissOrderEventHandler(context, new MissOrderEventHandler() {
                @Override
                public void process(List missOrderList) {
                    String size = StringDecoder.decode(new byte[]{}, 198) + missOrderList;
                    Logger.debug(StringDecryptor.decryptString(new byte[]{}, 43), size);

                    // A null or empty list returns without reporting anything to the SDK.
                    if (missOrderList == null || missOrderList.size() == 0) {
                        return;
                    }

                    String paySize;
                    List<String> missOrderTransNumbers = new ArrayList<String>();
                    for (int i = 0; i < missOrderList.size(); i++) {
                        // Null entries are skipped entirely and are not reported.
                        if (missOrderList.get(i) == null) {
                            continue;
                        }
                        String orderNumber = StringDecoder.decode(new byte[]{}, 68) + ((OrderResultInfo) missOrderList.get(i)).getCpOrderNumber();
                        Logger.debug(StringDecryptor.decryptString(new byte[]{}, 116), orderNumber);
                        // Entries with an empty price are also skipped without being reported, so
                        // they are not added to the completion list.
                        if (TextUtils.isEmpty(((OrderResultInfo) missOrderList.get(i)).getProductPrice())) {
                            continue;
                        }
                        //补单
                        for (ConfigXmlReader.FeeItem item : mFeeInfo.getItems()) {
                            // The price is parsed as an int and compared with each fee item's
                            // level; every matching item is replayed through onPayStart with
                            // status 0. For example, price "600" replays all fee items whose level
                            // is 600.
                            if (item.getLevel() == Integer.parseInt(((OrderResultInfo) missOrderList.get(i)).getProductPrice())) {
                                PaymentParams payOrder = new PaymentParams();
                                payOrder.setRemark(item.getID());
                                payOrder.setMerchantCode(item.getCode());
                                payOrder.setCount(item.getLevel());
                                payOrder.setOrderId(item.getLabel());
                                payOrder.setStatusCode(0);
                                PayAgent.getPayAgentClassNames().onPayStart(payOrder);
                            }
                        }

                        // The transaction number is added once an entry has a price, even when no
                        // fee item matched it.
                        missOrderTransNumbers.add(((OrderResultInfo) missOrderList.get(i)).getTransNo());
                    }
                    paySize = StringDecoder.decode(new byte[]{}, 179) + missOrderTransNumbers.size();
                    Logger.debug(StringDecoder.decode(new byte[]{}, 153), paySize);
                    // All collected numbers are reported complete in one call; this can be an
                    // empty list if every entry was skipped.
                    VivoUnionSDK.reportOrderComplete(missOrderTransNumbers, true);
                }
            });
        } catch (Throwable t) {
            String msg = StringDecryptor.decryptString(new byte[]{}, 102) + t;
            Logger.debugTagged(StringDecryptor.decryptString(new byte[]{}, 214), msg);
        }
    }

    public final void restartApp() {
        // Only registers the exit callback with PayAgent; nothing is killed when this method runs.
        PayAgent.getPayAgentClassNames().setExitCallback(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
                // killProcess ends the process first, so System.exit after it is reached only if
                // the kill has not yet taken effect.
                System.exit(0);
            }
        });

    }

    @Override
    public void pay(Activity activity, PaymentParams payOrder) {
        // Set before the init check; the uninitialised path finishes at once with status -2, and
        // onPayFinish clears the flag again.
        payInProgress = true;
        if (!isInited()) {
            payOrder.setStatusCode(-2);
            onPayFinish(payOrder);
        } else {
            // The order must be stored before the task is built, because the PayOrderTask
            // constructor reads it to build the order number.
            currentPayOrder = payOrder;
            new PayOrderTask().startPayment();
        }
    }

    @Override
    public void reportUserGameInfo(String userId, String userName, int level, String serverId, String serverName, String roleName, int vipLevel, int balance, String guildName) {
        // Only the user id, level and user name are passed on, and the two remaining role fields
        // are sent as empty strings.
        VivoUnionSDK.reportRoleInfo(new VivoRoleInfo(userId, level + "", userName, "", ""));
    }
}
