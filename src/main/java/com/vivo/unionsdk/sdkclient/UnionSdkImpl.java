/*
 * Implements the SDK client calls on top of SdkClientBase. Initialization sets up the login and
 * plugin managers and posts a start report. Login, payment, real-name lookup and missed-order
 * calls are passed on to LoginManager, PayManager, DataRequest and MissOrderManager. Several other
 * features answer their callbacks at once with fixed values instead of doing any work. The
 * context, appId and startTime fields are set only by initSdk when it runs in the main process.
 * Because of that, exit reporting, jumpTo and registerOrderResultEventHandler depend on initSdk
 * having run first, and queryOrderResult throws unless a handler was registered before it.
 */
package com.vivo.unionsdk.sdkclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.info.PayParams;
import com.vivo.sdkplugin.info.PluginInfoManager;
import com.vivo.sdkplugin.missorder.MissOrderManager;
import com.vivo.unionsdk.ApiConstants;
import com.vivo.unionsdk.account.LoginManager;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.request.DataLoadListener;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataRequest;
import com.vivo.unionsdk.request.RequestError;
import com.vivo.unionsdk.request.ResponseData;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ads.strings.StringDecoder;

import org.json.JSONObject;

public class UnionSdkImpl extends SdkClientBase {
    /**
     * Stays null when initSdk returns early for a secondary process, so every later method that
     * reads it depends on a completed main-process init.
     */
    private Context context;
    private String appId;
    /**
     * The start time in milliseconds, recorded by initSdk. The exit report subtracts it from the
     * current time: an init at 1000 and an exit at 61000 reports 60000.
     */
    private long startTime;
    /**
     * Set by registerOrderResultEventHandler and null until then. While it is null,
     * queryOrderResult throws and reportOrderComplete returns without doing anything.
     */
    private MissOrderManager orderResultHandler;

    @Override
    public void initSdk(Context context, String appId, Map<String, String> extra, SdkInitCallback sdkInitCallback,
            InitCallback initCallback) {
        // The base init must run first because it sets otherProcess and configInfo, which the
        // lines below read.
        super.initSdk(context, appId, extra, sdkInitCallback, initCallback);
        // In a secondary process only the base init and a debug log happen: no manager is set up,
        // no field is stored and no start report is sent.
        if (otherProcess) {
            LOG.d(StringDecoder.decode(new byte[]{}, 62),
                    StringDecoder.decode(new byte[]{}, 47));
            return;
        }
        LoginManager.getInstance().init(context, configInfo);
        this.context = context;
        this.appId = appId;
        PluginInfoManager.getInstance().init(this.context);

        // 上报起跳
        startTime = System.currentTimeMillis();
        // The start report holds the timestamp captured just above plus two fixed entries. It is
        // posted with type 1 under the app's package name.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put(StringDecoder.decode(new byte[]{}, 78), String.valueOf(startTime));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 153));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 22));
        PayReporter.postReport(paramsMap, this.context, 1, this.context.getPackageName(), null);
    }

    @Override
    public void login(Activity activity) {
        // The login work runs off the UI thread in a LoginWorker that holds this instance and the
        // calling activity.
        ThreadUtils.runOnWorkerThread(new LoginWorker(this, activity));

    }

    @Override
    public void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        Map<String, String> params = new HashMap<>();
        // The request credentials come from the cookie stored for COOKIE_DOMAIN: its auth token
        // and open id, followed by the general account parameters that UrlHelpers appends.
        PayParams cookieData = CookieHelper.parseCookieDetails(ApiConstants.COOKIE_DOMAIN);
        String authToken = cookieData.getAuthToken();
        params.put(StringDecoder.decode(new byte[]{}, 188), authToken);
        String openId = cookieData.getOpenId();
        params.put(StringDecoder.decode(new byte[]{}, 219), openId);
        UrlHelpers.appendAccountGeneralParams(activity, params);
        DataLoadListener dataLoadListener = new DataLoadListener() {
            @Override
            public void onDataLoadFailed(RequestError error) {
                callback.onGetRealNameInfoFailed();
            }

            @Override
            public void onDataLoadSucceeded(ResponseData data) {
                // This cast holds because the parser defined below builds the response object for
                // this request.
                RealNameInfo realNameInfo = (RealNameInfo) data;
                int authStatus = realNameInfo.getAuthStatus();
                // Success needs both a result code of 200 and an auth status other than -1. Any
                // other response, like a failed load, reports failure with no status.
                if (realNameInfo.isSuccess()) {
                    callback.onGetRealNameInfoSucc(true, authStatus);
                } else {
                    callback.onGetRealNameInfoFailed();
                }

            }
        };

        DataParser parser = new DataParser() {
            @Override
            public ResponseData parseData(JSONObject json) {
                // Reads two integer fields from the response JSON into a new RealNameInfo, which
                // the listener above receives.
                RealNameInfo realNameInfo = new RealNameInfo();
                realNameInfo.setResultCode(JsonParser.getInt(json, StringDecoder.decode(new byte[]{}, 197)));
                realNameInfo.setAuthStatus(JsonParser.getInt(json, StringDecoder.decode(new byte[]{}, 11)));
                return realNameInfo;
            }

            @Override
            public boolean ignorResultCodeCheck() {
                return true;
            }
        };
        DataRequest.sendRequest(StringDecoder.decode(new byte[]{}, 165), params, dataLoadListener, parser);
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback callback) {
        PayManager.getInstance().pay(activity, vivoPayInfo, callback);
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback callback, int payType) {
        // The payType chosen by the caller is passed straight to PayManager.payWithMode.
        PayManager.getInstance().payWithMode(activity, vivoPayInfo, callback, payType);
    }

    @Override
    @Deprecated
    public void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {

    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo vivoRechargeInfo, VivoPayCallback callback) {
        // No recharge is performed: the callback receives code -11 with no result data.
        callback.onVivoPayResult(-11, null);
    }

    @Override
    public void exit(Activity activity, VivoExitCallback callback) {
        // Without an activity no dialog can be built, and without a callback there is nowhere to
        // deliver the choice, so the call does nothing.
        if (null == activity || null == callback) {
            return;
        }

        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(
                StringDecoder.decode(new byte[]{}, 128)).setNegativeButton(
                StringDecoder.decode(new byte[]{}, 78), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog and tells the game; no exit report is
                        // sent.
                        dialog.cancel();
                        callback.onExitCancel();
                    }
                }).setPositiveButton(
                StringDecoder.decode(new byte[]{}, 150), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The order on confirm is: close the dialog, notify the game, release
                        // PayManager, then post the exit report.
                        dialog.cancel();
                        callback.onExitConfirm();
                        PayManager.getInstance().release();

                        // 上报退出
                        long runLong = System.currentTimeMillis() - startTime;
                        HashMap<String, String> paramsMap = new HashMap<>();
                        paramsMap.put(StringDecoder.decode(new byte[]{}, 250),
                                String.valueOf(System.currentTimeMillis()));
                        paramsMap.put(
                                StringDecoder.decode(new byte[]{},
                                        0), StringDecoder.decode(new byte[]{}, 183));
                        paramsMap.put(
                                StringDecoder.decode(new byte[]{},
                                        22), String.valueOf(runLong));
                        PayReporter.postReport(paramsMap, context, 1,
                                context.getPackageName(), null);
                    }
                }).setCancelable(false).create();
        // Because the dialog cannot be dismissed by back or by an outside touch, the user must
        // press a button, so exactly one of the two callbacks is called.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        // The jumpType argument is ignored; the method only shows a short toast, using the context
        // stored by initSdk.
        Toast.makeText(context, StringDecoder.decode(new byte[]{}, 29), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback callback) {
        // Community info is always reported as unavailable, with empty strings.
        callback.onCommunityResult(false, "", "");
    }

    @Override
    public PayParams getUserInfo(String type) {
        // The type argument is not used; the method returns LoginManager's current login info.
        return LoginManager.getInstance().getLoginInfo();
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        LoginManager.getInstance().registerCallback(activity, callback);
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback callback) {
        // Reports the fixed status 3 without querying anything.
        callback.onReceivedVibrateStatus(3);
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
        // A null handler throws; any other handler is told the secretary is disabled, with the
        // fixed code 4.
        if (handler == null) {
            throw new RuntimeException(
                    StringDecoder.decode(new byte[]{}, 181));
        }
        handler.onSecretaryEnable(false, 4);
    }

    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler eventHandler) {
        // This check needs the context stored by initSdk; the Context argument passed in is not
        // used.
        if (this.context == null) {
            throw new RuntimeException(
                    StringDecoder.decode(new byte[]{}, 25));
        }
        // In a secondary process no manager is created, so a later queryOrderResult there throws.
        if (otherProcess) {
            return;
        }
        orderResultHandler = new MissOrderManager(this.context, eventHandler);
        // Registering the handler also calls PayManager.setTestMode(true).
        PayManager.getInstance().setTestMode(true);
    }

    @Override
    public void queryOrderResult(String orderNumber) {
        if (null == orderResultHandler) {
            throw new RuntimeException(
                    StringDecoder.decode(new byte[]{}, 70));
        }

        // The missed-order request is posted to the UI thread with the stored appId. The event
        // report that follows is sent right away on the calling thread, without waiting for that
        // request.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                orderResultHandler.requestMissOrders(orderNumber, appId);
            }
        });
        PayReporter.reportEvent(context,
                StringDecoder.decode(new byte[]{}, 248), new String[]{
                        StringDecoder.decode(new byte[]{}, 229)});
    }

    @Override
    public void reportOrderComplete(final List<String> orderNumbers, boolean success) {
        // Unlike queryOrderResult, a missing handler is ignored here without an error.
        if (orderResultHandler == null) {
            return;
        }
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                orderResultHandler.reportMissOrders(orderNumbers, appId);
            }
        });
        // Joins the order numbers with a separator between items only, so [a, b, c] becomes a,
        // separator, b, separator, c. An empty list produces an empty string.
        StringBuilder missOrderIds = new StringBuilder();
        int i = 0;
        while (i < orderNumbers.size()) {
            missOrderIds.append(orderNumbers.get(i));
            if (i < orderNumbers.size() - 1) {
                missOrderIds.append(
                        StringDecoder.decode(new byte[]{}, 67));
            }
            i++;
        }
        // The result of hasMatchingOrder picks which of two fixed result strings goes into the
        // report.
        boolean contains = orderResultHandler.hasMatchingOrder(orderNumbers);
        // An empty joined string skips the report. The success argument plays no part in the
        // report.
        if (!TextUtils.isEmpty(missOrderIds.toString())) {
            String orderResult =
                    contains ? StringDecoder.decode(new byte[]{}, 24) :
                            StringDecoder.decode(new byte[]{}, 16);
            PayReporter.reportEvent(context,
                    StringDecoder.decode(new byte[]{}, 138), orderResult, missOrderIds.toString());
        }
    }

    /**
     * The response model built by the real-name parser. Its private constructor means only the
     * enclosing class can create it.
     */
    public static class RealNameInfo extends ResponseData {
        public int authStatus;
        public int resultCode;

        private RealNameInfo() {
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public void setAuthStatus(int authStatus) {
            this.authStatus = authStatus;
        }

        public int getAuthStatus() {
            return authStatus;
        }

        public boolean isSuccess() {
            // For example, result code 200 with status 0 gives true, 200 with status -1 gives
            // false, and 500 with any status gives false.
            if (resultCode == 200 && authStatus != -1) {
                return true;
            }
            return false;
        }
    }
}
