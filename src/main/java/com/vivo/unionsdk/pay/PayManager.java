/*
 * Runs one payment at a time through a single shared instance. pay or payWithMode clears the
 * per-payment state and turns the payment info plus any stored order params into a parameter map.
 * It appends that map to a base URL, marks the payment active, opens the URL through LoginManager
 * and reports a session event. setPayResult stores the outcome the client sends back.
 * dispatchResult later passes that outcome to the caller's callback, using code -1 if none was
 * stored, then reports it and resets. resume reopens the stored URL, and each reopening makes one
 * later dispatchResult call return early.
 */
package com.vivo.unionsdk.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.info.PayParams;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.account.LoginManager;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.Map;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

public class PayManager {
    /**
     * Created lazily by getInstance, so every caller shares the fields below.
     */
    private static PayManager sInstance;
    private VivoPayCallback callback;
    /**
     * Set only after the URL is built and cleared by reset, so isPaying reports whether a payment
     * is in flight.
     */
    private boolean paying;
    private VivoPayInfo payInfo;
    private String payUrl;
    /**
     * Counts resume relaunches not yet matched by a dispatchResult call; each one cancels one
     * dispatch.
     */
    private int pendingResumes;
    /**
     * Kept across reset and cleared only by release, so stored order params are added to every
     * later payment until they are replaced.
     */
    private PayOrderParams orderParams;
    /**
     * Null means the client reported no outcome, and dispatchResult then builds a -1 result.
     */
    private OrderResultInfo resultInfo;
    /**
     * Picks which of two values one request parameter gets in both pay methods.
     */
    private boolean testMode = false;

    public static synchronized PayManager getInstance() {
        if (sInstance == null) sInstance = new PayManager();
        return sInstance;
    }

    /**
     * Leaves callback and orderParams alone; the next pay call overwrites callback.
     */
    private void reset() {
        paying = false;
        resultInfo = null;
        payUrl = null;
        payInfo = null;
        pendingResumes = 0;
    }

    public boolean isPaying() { return paying; }

    /**
     * Unlike reset, also drops the stored order params.
     */
    public void release() {
        reset();
        orderParams = null;
    }

    private void reportPaySession(Context context) {
        String[] p = {};
        PayReporter.reportEvent(context, StringDecryptor.decryptString(new byte[]{}, 9), p);
    }

    /**
     * Whatever the parser returns replaces the current order params, which addOrderParams then
     * uses.
     */
    public void parseOrderParams(String rawString) { orderParams = CookieHelper.parseCookieInfo(rawString); }

    /**
     * A null argument keeps the previous order params. Otherwise the order id fills the first two
     * constructor slots, and the same params also go to LoginManager.
     */
    public void updateOrderParams(PayParams params) {
        if (params == null) return;
        orderParams = new PayOrderParams(params.getOrderId(), params.getOrderId(), params.getExtra());
        LoginManager.getInstance().setLoginInfo(params);
    }

    public void pay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        // Clearing first drops any earlier stored result or relaunch count before the new payment
        // starts.
        reset();
        this.callback = callback;
        this.payInfo = payInfo;
        PayReporter.reportPayInfo(activity, payInfo);

        Map<String, String> req = payInfo.toMapParams();
        req.put(StringDecoder.decode(new byte[]{}, 40), StringDecryptor.decryptString(new byte[]{}, 15));
        String b = payInfo.getOrderAmount();
        req.put(StringDecoder.decode(new byte[]{}, 32), b);
        b = payInfo.getProductDesc();
        req.put(StringDecoder.decode(new byte[]{}, 155), b);
        req.put(StringDecryptor.decryptString(new byte[]{}, 233), StringDecryptor.decryptString(new byte[]{}, 1));
        // A transaction number picks one of two fixed key/value pairs, so the request always
        // carries exactly one of them.
        if (TextUtils.isEmpty(payInfo.getTransNo())) {
            req.put(StringDecryptor.decryptString(new byte[]{}, 139), StringDecryptor.decryptString(new byte[]{}, 238));
        } else {
            req.put(StringDecryptor.decryptString(new byte[]{}, 70), StringDecryptor.decryptString(new byte[]{}, 140));
        }
        addOrderParams(req);
        b = Helpers.formatPackageVersion(activity);
        req.put(StringDecoder.decode(new byte[]{}, 208), b);
        req.put(StringDecoder.decode(new byte[]{}, 238), StringDecryptor.decryptString(new byte[]{}, 76));
        b = testMode ? StringDecoder.decode(new byte[]{}, 72) : StringDecryptor.decryptString(new byte[]{}, 225);
        req.put(StringDecoder.decode(new byte[]{}, 165), b);
        Map<String, String> extra = payInfo.getExtraMap();
        // Only when the extra map exists and has the checked key is one extra value copied into
        // the request.
        if (extra != null) {
            if (extra.containsKey(StringDecoder.decode(new byte[]{}, 187))) {
                req.put(StringDecryptor.decryptString(new byte[]{}, 202), extra.get(StringDecoder.decode(new byte[]{}, 14)));
            }
        }
        payUrl = UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 181), req);
        // Marked active only after the URL exists, so resume, which needs payUrl, works from here
        // on.
        paying = true;
        LoginManager.getInstance().openUrlInClient(activity, payUrl, 1);
        reportPaySession(activity.getApplicationContext());
    }

    /**
     * Adds nothing when the map or orderParams is null, so payments without order params still go
     * ahead.
     */
    private void addOrderParams(Map<String, String> req) {
        if (req != null) {
            if (orderParams != null) {
                String b;
                b = orderParams.getParentId();
                req.put(StringDecoder.decode(new byte[]{}, 158), b);
                b = orderParams.getClickUrl();
                req.put(StringDecoder.decode(new byte[]{}, 194), b);
                b = orderParams.getDeepLink();
                req.put(StringDecoder.decode(new byte[]{}, 160), b);
            }
        }
    }

    /**
     * Differs from pay by sending mode as a decimal string (mode 2 becomes "2"), using a different
     * base URL and skipping the extra-map lookup.
     */
    public void payWithMode(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int mode) {
        reset();
        this.callback = callback;
        this.payInfo = payInfo;
        PayReporter.reportPayInfo(activity, payInfo);

        Map<String, String> req = payInfo.toMapParams();
        req.put(StringDecryptor.decryptString(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 189));
        String data = String.valueOf(mode);
        req.put(StringDecryptor.decryptString(new byte[]{}, 92), data);
        String b = payInfo.getOrderAmount();
        req.put(StringDecryptor.decryptString(new byte[]{}, 151), b);
        b = payInfo.getProductDesc();
        req.put(StringDecoder.decode(new byte[]{}, 148), b);
        req.put(StringDecryptor.decryptString(new byte[]{}, 145), StringDecryptor.decryptString(new byte[]{}, 221));
        if (TextUtils.isEmpty(payInfo.getTransNo())) {
            req.put(StringDecryptor.decryptString(new byte[]{}, 100), StringDecryptor.decryptString(new byte[]{}, 242));
        } else {
            req.put(StringDecryptor.decryptString(new byte[]{}, 120), StringDecryptor.decryptString(new byte[]{}, 133));
        }
        addOrderParams(req);
        b = Helpers.formatPackageVersion(activity);
        req.put(StringDecoder.decode(new byte[]{}, 65), b);
        req.put(StringDecryptor.decryptString(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 83));
        b = testMode ? StringDecoder.decode(new byte[]{}, 140) : StringDecryptor.decryptString(new byte[]{}, 77);
        req.put(StringDecoder.decode(new byte[]{}, 10), b);
        payUrl = UrlHelpers.appendParams(StringDecryptor.decryptString(new byte[]{}, 31), req);
        paying = true;
        LoginManager.getInstance().openUrlInClient(activity, payUrl, 1);
        reportPaySession(activity.getApplicationContext());
    }

    public void resume(Activity activity) {
        // Does nothing unless a payment is stored, that is after a pay call and before its
        // dispatchResult. For example, two resumes make the next two dispatchResult calls return
        // early, and the third one delivers.
        if (TextUtils.isEmpty(payUrl) || payInfo == null) return;
        ++pendingResumes;
        LoginManager.getInstance().openUrlInClient(activity, payUrl, 1);
    }

    public void setPayResult(int code, String orderNum, String billNum) {
        // Outside an active payment the outcome is dropped. The price comes from payInfo, not from
        // the client, and the callback is not called here.
        if (payInfo != null && callback != null) {
            String m = StringDecryptor.decryptString(new byte[]{}, 250) + code + StringDecryptor.decryptString(new byte[]{}, 132) + orderNum + StringDecoder.decode(new byte[]{}, 119) + billNum;
            LOG.d(StringDecoder.decode(new byte[]{}, 179), m);
            resultInfo = new OrderResultInfo.Builder().transNo(billNum).cpOrderNumber(orderNum).productPrice(payInfo.getOrderAmount()).resultCode(code).build();
        }
    }

    /**
     * Needs a prior pay call, because payInfo and callback are read without null checks.
     */
    public void dispatchResult(Context context) {
        // Each relaunch done by resume() swallows one result dispatch.
        if (pendingResumes > 0) {
            --pendingResumes;
            return;
        }
        if (resultInfo == null) {
            // Fallback result: the transaction number and order number come from payInfo and the
            // code is -1.
            resultInfo = new OrderResultInfo.Builder().transNo(payInfo.getTransNo()).cpOrderNumber(payInfo.getCpOrderNo()).productPrice(payInfo.getOrderAmount()).resultCode(-1).build();
        }
        callback.onVivoPayResult(resultInfo.getResultCode(), resultInfo);
        // The transaction number reported comes from payInfo, not from the result.
        reportResult(context, resultInfo.getResultCode(), payInfo.getTransNo());
        String n = StringDecryptor.decryptString(new byte[]{}, 78) + resultInfo.getResultCode() + StringDecryptor.decryptString(new byte[]{}, 174) + resultInfo.getTransNo();
        LOG.d(StringDecoder.decode(new byte[]{}, 92), n);
        // Clears payInfo and payUrl, so resume stops relaunching until the next payment.
        reset();
    }

    private void reportResult(Context context, int code, String transno) {
        // Event params are a fixed label, the code as a decimal string and the transaction number.
        String[] p = {StringDecryptor.decryptString(new byte[]{}, 19), String.valueOf(code), transno};
        PayReporter.reportEvent(context, StringDecoder.decode(new byte[]{}, 252), p);
    }

    /**
     * Only changes the parameter value chosen by later pay and payWithMode calls.
     */
    public void setTestMode(boolean mode) { this.testMode = mode; }
}
