/*
 * Runs in-app payments: orderPay collects order fields, stores a snapshot of the current order in
 * orderTempInfo, reports an analytics event, registers a trade-id listener and passes the order to
 * PaymentBridge. When a trade id arrives, the snapshot is cloned into payMaps under that id and
 * persisted through PreferenceStore; getPayGiftParam later reads it back and can delete it. Order
 * checks, token lookups and unshipped-order queries run on new threads; consumeOrderLocked and
 * getUnshippedOrderList block their caller on a CountDownLatch. Lifecycle, certification, market
 * and exit-game calls are forwarded to the PayAgent from getPayAgentClassNames.
 */
package app.device.info;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.talmetec.dispatch.AnalyticsHub;
import com.devicekit.DeviceInfoHelper;
import com.jwvqpe.PaymentBridge;
import com.payment.PayChannelBase;

import app.config2.ApiResponse;
import app.config2.ConfigOptions2;
import ad.sdk.core.AdSdkManager;
import app.ads.task.singleton.SingletonBase;
import app.ads.sdk.task.config.AdConfigHolder;
import app.ads.callback.AppServiceApi;
import app.http.HttpClient;
import app.ads.task.util.Base64Strings;
import app.ads.task.util.Logger;
import com.vivo.mobilead.util.thread.ThreadUtils2;
import app.ads.task.util.PreferenceStore;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton; getInstance passes this class to SingletonBase.getInstance, so the payMaps,
 * orderTempInfo and callback fields below are shared by every caller and by the worker and
 * callback threads.
 */
public class OrderPayManager extends SingletonBase {
    /**
     * Maps a trade or order id to its order snapshot. It is reloaded from PreferenceStore whenever
     * it is null or empty, and the whole map is written back as JSON objects after each change.
     */
    private HashMap<String, HashMap<String, String>> payMaps = new HashMap();
    /**
     * Snapshot of the order most recently started by a parameterised orderPay. Those overloads
     * replace it with a new map; getPayGiftParam and clearOrderTempInfo clear it in place.
     */
    private HashMap<String, String> orderTempInfo = new HashMap();
    /**
     * Receives the result of getUnshippedOrderListInThread; while it is null that result is only
     * logged.
     */
    private UnshippedCallback unshippedCallback = null;

    /**
     * Builds the string map used as an order snapshot, turning each number into its decimal
     * string, and returns a new map on each call.
     */
    private HashMap<String, String> buildOrderParams(String orderId, int price, int price2, String subject, String returnUrl, int level, String uniqueMerchantId, String extraInfo) {
        Logger.debug(StringDecoder.decode(new byte[0], 59), new StringBuilder().append(StringDecoder.decode(new byte[0], 164)).append(orderId).toString());
        HashMap<String, String> orderParams = new HashMap();
        orderParams.put(StringDecryptor.decryptString(new byte[0], 168), orderId);
        orderParams.put(StringDecryptor.decryptString(new byte[0], 128), new StringBuilder().append("").append(price).toString());
        orderParams.put(StringDecoder.decode(new byte[0], 52), uniqueMerchantId);
        orderParams.put(StringDecoder.decode(new byte[0], 177), new StringBuilder().append("").append(price2).toString());
        orderParams.put(StringDecryptor.decryptString(new byte[0], 228), subject);
        orderParams.put(StringDecoder.decode(new byte[0], 47), returnUrl);
        String decryptString;
        String decryptString2;
        // With a level the stored value is the price per level, otherwise the whole price
        if (level != 0) {
            // Integer division truncates: price 600 with level 3 stores "200", while price 100
            // with level 3 stores "33".
            decryptString = new StringBuilder().append("").append(price / level).toString();
            decryptString2 = StringDecryptor.decryptString(new byte[0], 101);
        } else {
            decryptString = new StringBuilder().append("").append(price).toString();
            decryptString2 = StringDecryptor.decryptString(new byte[0], 48);
        }
        orderParams.put(decryptString2, decryptString);
        // The level is stored as well, including 0, so a reader can tell which of the two price
        // keys above was written.
        orderParams.put(StringDecryptor.decryptString(new byte[0], 23), new StringBuilder().append("").append(level).toString());
        // StringBuilder.append turns a null extraInfo into the text "null" rather than leaving the
        // value null.
        orderParams.put(StringDecoder.decode(new byte[0], 84), new StringBuilder().append("").append(extraInfo).toString());
        Logger.debug(StringDecryptor.decryptString(new byte[0], 93), new StringBuilder().append(StringDecoder.decode(new byte[0], 107)).append(orderId).toString());
        return orderParams;
    }

    /**
     * Cast is needed because SingletonBase.getInstance is given the class object and returns the
     * base type.
     */
    public static OrderPayManager getInstance() {
        return (OrderPayManager) SingletonBase.getInstance(OrderPayManager.class);
    }

    /**
     * Records a payment status for orderId: type 0 gives status code 0 and any other type gives
     * status 1. If RequestManager holds params for this id, only their status code changes before
     * saving. Otherwise a new PaymentParams is saved with the id as its payer name and a fixed
     * order id, and the case is logged. checkOrderId calls this with 0 for a confirmed server
     * reply and 1 otherwise.
     */
    public void recordOrderStatus(String orderId, int type) {
        PaymentParams query;
        String payerName;
        if (type == 0) {
            query = RequestManager.getInstance().getDeprecatedResult(orderId);
            if (query != null) {
                query.setStatusCode(0);
                PayAgent.getPayAgentClassNames().saveOrderParams(query);
                return;
            }
            query = new PaymentParams();
            query.setOrderId(StringDecoder.decode(new byte[0], 226));
            query.setPayerName(orderId);
            query.setStatusCode(0);
            PayAgent.getPayAgentClassNames().saveOrderParams(query);
            payerName = StringDecryptor.decryptString(new byte[0], 243);
            Logger.debugMessage(payerName, StringDecryptor.decryptString(new byte[0], 75));
            return;
        }
        // The non-zero branch repeats the lookup-or-create steps above, with status code 1.
        query = RequestManager.getInstance().getDeprecatedResult(orderId);
        if (query != null) {
            query.setStatusCode(1);
            PayAgent.getPayAgentClassNames().saveOrderParams(query);
            return;
        }
        query = new PaymentParams();
        query.setOrderId(StringDecoder.decode(new byte[0], 134));
        query.setPayerName(orderId);
        query.setStatusCode(1);
        PayAgent.getPayAgentClassNames().saveOrderParams(query);
        payerName = StringDecoder.decode(new byte[0], 67);
        Logger.debugMessage(payerName, StringDecoder.decode(new byte[0], 248));
    }

    /**
     * Each lifecycle hook from here to applicationOnCreate passes its arguments unchanged to the
     * same-named method of the PayAgent, so the pay channels get the host's activity and
     * application callbacks.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PayAgent.getPayAgentClassNames().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    public void activityOnCreate(Activity activity) {
        PayAgent.getPayAgentClassNames().activityOnCreate(activity);
    }

    public void activityOnDestroy(Activity activity) {
        PayAgent.getPayAgentClassNames().activityOnDestroy(activity);
    }

    public void activityOnNewIntent(Intent intent) {
        PayAgent.getPayAgentClassNames().activityOnNewIntent(intent);
    }

    public void activityOnPause(Activity activity) {
        PayAgent.getPayAgentClassNames().activityOnPause(activity);
    }

    public void activityOnResume(Activity activity) {
        PayAgent.getPayAgentClassNames().activityOnResume(activity);
    }

    public void activityOnStart(Activity activity) {
        PayAgent.getPayAgentClassNames().activityOnStart(activity);
    }

    public void applicationAttachBaseContext(Application app, Context base) {
        PayAgent.getPayAgentClassNames().applicationAttachBaseContext(app, base);
    }

    public void applicationOnCreate(Application app) {
        PayAgent.getPayAgentClassNames().applicationOnCreate(app);
    }

    /**
     * Sends an analytics event for an order. Device id, user id, two fixed values and the order id
     * are collected on the calling thread. A new thread then fetches a token for the order and, if
     * it parses and passes the checks below, adds two of its fields before the event is sent. A
     * null or empty orderId is logged and nothing is sent.
     */
    public void checkAndReportPayOnAccount(final String orderId) {
        if (orderId == null || orderId.length() <= 0) {
            Logger.debugMessage(StringDecoder.decode(new byte[0], 60), StringDecoder.decode(new byte[0], 137));
            return;
        }
        final HashMap<String, String> repParams = new HashMap();
        String deviceId = DeviceInfoHelper.getDeviceId();
        repParams.put(StringDecoder.decode(new byte[0], 5), deviceId);
        String userId = DeviceInfoHelper.getUserId();
        repParams.put(StringDecoder.decode(new byte[0], 102), userId);
        String decryptString = StringDecryptor.decryptString(new byte[0], 248);
        repParams.put(StringDecoder.decode(new byte[0], 1), decryptString);
        decryptString = StringDecryptor.decryptString(new byte[0], 138);
        repParams.put(StringDecoder.decode(new byte[0], 134), decryptString);
        repParams.put(StringDecryptor.decryptString(new byte[0], 232), orderId);
        // repParams is captured by the thread and filled further there, so the event sent from the
        // catch block still holds every field added before the failure.
        new Thread() {
            @Override
            public void run() {
                final String fetchToken = RequestManager.getInstance().fetchToken(orderId);
                try {
                    if (!TextUtils.isEmpty(fetchToken)) {
                        Logger.debugMessage(StringDecoder.decode(new byte[0], 2), new StringBuilder().append(StringDecoder.decode(new byte[0], 208)).append(fetchToken).toString());
                        // A token that is not valid JSON throws JSONException here and leads to
                        // the second event name below.
                        JSONObject jSONObject = new JSONObject(fetchToken);
                        // The checks short-circuit, so the nested object is parsed only after the
                        // first field has matched the fixed value (case ignored). getString on a
                        // missing key also throws JSONException and goes to the catch path.
                        if (jSONObject.has(StringDecryptor.decryptString(new byte[0], 166))
                                && jSONObject.getString(StringDecryptor.decryptString(new byte[0], 148)).equalsIgnoreCase(StringDecoder.decode(new byte[0], 9))
                                && jSONObject.has(StringDecryptor.decryptString(new byte[0], 35))
                                && new JSONObject(jSONObject.getString(StringDecryptor.decryptString(new byte[0], 66))).has(StringDecryptor.decryptString(new byte[0], 177))) {
                            String key = StringDecryptor.decryptString(new byte[0], 242);
                            repParams.put(StringDecryptor.decryptString(new byte[0], 148), jSONObject.getString(key));
                            key = StringDecryptor.decryptString(new byte[0], 199);
                            repParams.put(StringDecryptor.decryptString(new byte[0], 158), jSONObject.getString(key));
                        }
                    }
                    AnalyticsHub instance = AnalyticsHub.getInstance();
                    AdSdkManager sharedInstance = AdSdkManager.getSharedInstance();
                    instance.event(sharedInstance.getContext(), StringDecryptor.decryptString(new byte[0], 165), repParams);
                } catch (JSONException e) {
                    e.printStackTrace();
                    AnalyticsHub instance3 = AnalyticsHub.getInstance();
                    AdSdkManager sharedInstance3 = AdSdkManager.getSharedInstance();
                    instance3.event(sharedInstance3.getContext(), StringDecoder.decode(new byte[0], 127), repParams);
                }
            }
        }.start();
    }

    /**
     * Asks a server about an order on a new thread and records the answer through
     * recordOrderStatus. A null orderId throws NullPointerException on the caller's thread, and an
     * empty one does nothing.
     */
    public void checkOrderId(final String orderId) {
        if (orderId.length() > 0) {
            new Thread() {
                @Override
                public void run() {
                    // The server URL comes from DeviceInfoHelper.getConfig with a key and a
                    // fallback value.
                    String serverUrl = DeviceInfoHelper.getConfig(StringDecryptor.decryptString(new byte[0], 137), StringDecryptor.decryptString(new byte[0], 76));
                    JSONObject jSONObject = new JSONObject();
                    String decryptString = StringDecryptor.decryptString(new byte[0], 184);
                    try {
                        jSONObject.put(decryptString, orderId);
                        // The order id is wrapped in a JSON object, Base64-encoded and appended to
                        // the URL. For example, a URL ending in "?q=" gets the encoded
                        // {"key":"id"} text added after it.
                        String requestUrl = new StringBuilder().append(serverUrl).append(Base64Strings.encodeString(jSONObject.toString())).toString();
                        // The string returned by getUrl on the response is handled as the JSON
                        // reply; an empty one records no status at all.
                        String body = new HttpClient().get(requestUrl).getUrl();
                        if (!TextUtils.isEmpty(body)) {
                            jSONObject = new JSONObject(body);
                            if (jSONObject.has(StringDecryptor.decryptString(new byte[0], 8))
                                    && jSONObject.getString(StringDecoder.decode(new byte[0], 157)).equalsIgnoreCase(StringDecoder.decode(new byte[0], 150))
                                    && jSONObject.has(StringDecryptor.decryptString(new byte[0], 61))) {
                                JSONObject jSONObject2 = new JSONObject(jSONObject.getString(StringDecoder.decode(new byte[0], 2)));
                                if (jSONObject2.has(StringDecryptor.decryptString(new byte[0], 197))
                                        && jSONObject2.getString(StringDecryptor.decryptString(new byte[0], 145)).equalsIgnoreCase(StringDecryptor.decryptString(new byte[0], 108))) {
                                    // Status 0 is recorded only when the outer checks pass and the
                                    // nested object's field also matches the fixed value; return
                                    // keeps the status-1 call below from running as well.
                                    OrderPayManager.this.recordOrderStatus(orderId, 0);
                                    return;
                                }
                            } else {
                                Logger.debugMessage(StringDecryptor.decryptString(new byte[0], 252), body);
                            }
                            // Reached when the outer checks fail (after logging the body) or when
                            // the nested check fails, so both cases record status 1.
                            OrderPayManager.this.recordOrderStatus(orderId, 1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Clears the map in place, so a map handed out earlier by getOrderTempInfo also becomes empty.
     */
    public void clearOrderTempInfo() {
        Logger.debug(StringDecoder.decode(new byte[0], 129), StringDecryptor.decryptString(new byte[0], 168));
        this.orderTempInfo.clear();
    }

    /**
     * Blocks the calling thread until a worker has run RequestManager.fetchAndNotify for the
     * order. Returns "" when that yields null, otherwise a JSON object with the name, URL, enabled
     * flag, path and priority. Returns null if building the JSON fails.
     */
    public String consumeOrderLocked(final String orderId) {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // A one-element array lets the anonymous worker hand back a value; countDown before await
        // gives a happens-before edge, so the caller sees the write after the latch opens.
        final String[] result = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ConfigOptions2 fetchAndNotify = RequestManager.getInstance().fetchAndNotify(orderId);
                    if (fetchAndNotify == null) {
                        result[0] = "";
                    } else {
                        JSONObject jSONObject = new JSONObject();
                        String decode = StringDecoder.decode(new byte[0], 61);
                        jSONObject.put(decode, fetchAndNotify.getName());
                        decode = StringDecryptor.decryptString(new byte[0], 62);
                        jSONObject.put(decode, fetchAndNotify.getUrl());
                        decode = StringDecoder.decode(new byte[0], 248);
                        jSONObject.put(decode, fetchAndNotify.isEnabled());
                        decode = StringDecoder.decode(new byte[0], 207);
                        jSONObject.put(decode, fetchAndNotify.getPath());
                        decode = StringDecryptor.decryptString(new byte[0], 136);
                        jSONObject.put(decode, fetchAndNotify.getPriority());
                        result[0] = jSONObject.toString();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Counting down in finally lets await return even when the worker throws, in
                    // which case result[0] stays null.
                    countDownLatch.countDown();
                }
            }
        }).start();
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Logger.debug(StringDecoder.decode(new byte[0], 214), new StringBuilder().append(StringDecryptor.decryptString(new byte[0], 37)).append(result[0]).toString());
        return result[0];
    }

    /**
     * Fee configuration of the channel chosen by getDefaultPayType; null when PayAgent has no
     * channel for that type.
     */
    public ConfigXmlReader getDefaultFeeInfo() {
        return getFeeInfo(getDefaultPayType());
    }

    public int getDefaultPayType() {
        return PaymentBridge.getDefaultPayType2();
    }

    /**
     * findPayAgent returns null for an unknown pay type, and null is then returned in place of fee
     * info.
     */
    public ConfigXmlReader getFeeInfo(int payType) {
        PayChannelBase findPayAgent = PayAgent.getPayAgentClassNames().findPayAgent(payType);
        return findPayAgent != null ? findPayAgent.getFeeInfo() : null;
    }

    public int getMarketType() {
        return PaymentBridge.getMarketType2();
    }

    /**
     * Returns the live map, not a copy: changes by the caller change the manager's snapshot, and a
     * later orderPay replaces the field so this reference then points to the older order.
     */
    public HashMap<String, String> getOrderTempInfo() {
        Logger.debug(StringDecryptor.decryptString(new byte[0], 156), StringDecoder.decode(new byte[0], 104));
        return this.orderTempInfo;
    }

    /**
     * Returns the stored snapshot for orderId, or null if there is none, and clears orderTempInfo
     * first in every case. With deleteFile the entry is removed and the remaining entries are
     * written back to PreferenceStore. Returns null without touching storage when the store also
     * has nothing.
     */
    public HashMap<String, String> getPayGiftParam(String orderId, boolean deleteFile) {
        HashMap<String, String> hashMap;
        Logger.debug(StringDecoder.decode(new byte[0], 58), new StringBuilder().append(StringDecoder.decode(new byte[0], 247)).append(orderId).toString());
        this.orderTempInfo.clear();
        // An empty in-memory map is treated as not loaded, so a legitimately empty map is re-read
        // from the store on each call.
        if (this.payMaps == null || (this.payMaps != null && this.payMaps.isEmpty())) {
            this.payMaps = PreferenceStore.getNestedStringMap(StringDecryptor.decryptString(new byte[0], 98));
            Logger.debug(StringDecoder.decode(new byte[0], 255), StringDecoder.decode(new byte[0], 208));
            if (this.payMaps == null) {
                return null;
            }
        }
        // The entry is read before the removal below, so a deleting call still returns the removed
        // snapshot.
        hashMap = (HashMap) this.payMaps.get(orderId);
        if (deleteFile) {
            Logger.debug(StringDecryptor.decryptString(new byte[0], 21), new StringBuilder().append(StringDecoder.decode(new byte[0], 113)).append(orderId).toString());
            this.payMaps.remove(orderId);
            HashMap hashMap3 = new HashMap();
            Iterator it = this.payMaps.keySet().iterator();
            while (it.hasNext()) {
                String savedOrderId = (String) it.next();
                // Each inner map is turned into a JSONObject, matching the form putPayMap writes.
                // Unlike putPayMap, this write also happens when the last entry was removed, so an
                // empty map is stored.
                hashMap3.put(savedOrderId, new JSONObject((HashMap) this.payMaps.get(savedOrderId)));
            }
            PreferenceStore.putMap(StringDecoder.decode(new byte[0], 22), hashMap3);
        }
        String decryptString = StringDecoder.decode(new byte[0], 117);
        Logger.debug(StringDecoder.decode(new byte[0], 159), new StringBuilder().append(decryptString).append(this.payMaps.size()).toString());
        return hashMap;
    }

    public int getPayOperator() {
        return PaymentBridge.getAppCode();
    }

    /**
     * Blocks the caller while a worker builds a JSON reply from RequestManager.fetchResultList. A
     * null or empty list gives code -1 with an empty array; otherwise code 200 with one object of
     * seven fields per entry, in list order. For example, two entries give array indexes 0 and 1.
     * A JSONException is logged and null is returned.
     */
    public String getUnshippedOrderList() {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final String[] result = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jSONObject = new JSONObject();
                List<ApiResponse> fetchResultList = RequestManager.getInstance().fetchResultList();
                try {
                    if (fetchResultList == null || fetchResultList.size() == 0) {
                        jSONObject.put(StringDecoder.decode(new byte[0], 166), -1);
                        jSONObject.put(StringDecoder.decode(new byte[0], 110), new JSONArray());
                    } else {
                        JSONArray jSONArray = new JSONArray();
                        int i = 0;
                        while (i < fetchResultList.size()) {
                            JSONObject jSONObject2 = new JSONObject();
                            String decode = StringDecoder.decode(new byte[0], 183);
                            jSONObject2.put(decode, fetchResultList.get(i).getName());
                            decode = StringDecoder.decode(new byte[0], 248);
                            jSONObject2.put(decode, fetchResultList.get(i).getTitle());
                            decode = StringDecoder.decode(new byte[0], 146);
                            jSONObject2.put(decode, fetchResultList.get(i).getType());
                            decode = StringDecoder.decode(new byte[0], 201);
                            jSONObject2.put(decode, fetchResultList.get(i).getCode());
                            decode = StringDecoder.decode(new byte[0], 129);
                            jSONObject2.put(decode, fetchResultList.get(i).getMessage());
                            decode = StringDecryptor.decryptString(new byte[0], 35);
                            jSONObject2.put(decode, fetchResultList.get(i).getStatus());
                            decode = StringDecryptor.decryptString(new byte[0], 89);
                            jSONObject2.put(decode, fetchResultList.get(i).getDetail());
                            // Indexes count up from 0 with no gaps, so put(i, ...) has the same
                            // effect as appending.
                            jSONArray.put(i, jSONObject2);
                            i++;
                        }
                        jSONObject.put(StringDecryptor.decryptString(new byte[0], 253), 200);
                        jSONObject.put(StringDecryptor.decryptString(new byte[0], 217), jSONArray);
                    }
                    result[0] = jSONObject.toString();
                } catch (JSONException e) {
                    Logger.debug(StringDecryptor.decryptString(new byte[0], 65), new StringBuilder().append(StringDecoder.decode(new byte[0], 191)).append(e.toString()).toString());
                } finally {
                    // Counting down in finally releases the waiting caller even when JSON building
                    // failed.
                    countDownLatch.countDown();
                }
            }
        }).start();
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Logger.debug(StringDecoder.decode(new byte[0], 32), new StringBuilder().append(StringDecryptor.decryptString(new byte[0], 15)).append(result[0]).toString());
        return result[0];
    }

    /**
     * Non-blocking form of getUnshippedOrderList: the same JSON is built on a new thread and
     * handed to unshippedCallback on that thread, with no return value.
     */
    public void getUnshippedOrderListInThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The code passed to the callback differs from the one inside the JSON: 1 with
                // code 200 when there are orders, 0 with code -1 when there are none, and -1 on a
                // JSON failure.
                int resultCode = 1;
                JSONObject jSONObject = new JSONObject();
                List<ApiResponse> fetchResultList = RequestManager.getInstance().fetchResultList();
                String decode;
                try {
                    if (fetchResultList == null || fetchResultList.size() == 0) {
                        resultCode = 0;
                        jSONObject.put(StringDecoder.decode(new byte[0], 15), -1);
                        jSONObject.put(StringDecryptor.decryptString(new byte[0], 173), new JSONArray());
                    } else {
                        JSONArray jSONArray = new JSONArray();
                        int i2 = 0;
                        while (i2 < fetchResultList.size()) {
                            JSONObject jSONObject2 = new JSONObject();
                            String decode2 = StringDecoder.decode(new byte[0], 9);
                            jSONObject2.put(decode2, fetchResultList.get(i2).getName());
                            decode2 = StringDecoder.decode(new byte[0], 206);
                            jSONObject2.put(decode2, fetchResultList.get(i2).getTitle());
                            decode2 = StringDecryptor.decryptString(new byte[0], 158);
                            jSONObject2.put(decode2, fetchResultList.get(i2).getType());
                            decode2 = StringDecryptor.decryptString(new byte[0], 228);
                            jSONObject2.put(decode2, fetchResultList.get(i2).getCode());
                            decode2 = StringDecryptor.decryptString(new byte[0], 176);
                            jSONObject2.put(decode2, fetchResultList.get(i2).getMessage());
                            decode2 = StringDecoder.decode(new byte[0], 255);
                            jSONObject2.put(decode2, fetchResultList.get(i2).getStatus());
                            decode2 = StringDecoder.decode(new byte[0], 197);
                            jSONObject2.put(decode2, fetchResultList.get(i2).getDetail());
                            jSONArray.put(i2, jSONObject2);
                            i2++;
                        }
                        jSONObject.put(StringDecoder.decode(new byte[0], 164), 200);
                        jSONObject.put(StringDecryptor.decryptString(new byte[0], 168), jSONArray);
                    }
                    decode = StringDecryptor.decryptString(new byte[0], 7);
                    Logger.debug(decode, new StringBuilder().append(StringDecryptor.decryptString(new byte[0], 20)).append(jSONObject.toString()).toString());
                    // The field is read when the result is ready, so a callback set after this
                    // method started but before the worker finishes still gets the result.
                    if (OrderPayManager.this.unshippedCallback != null) {
                        OrderPayManager.this.unshippedCallback.onResult(resultCode, jSONObject.toString());
                    }
                } catch (JSONException e) {
                    // Report an empty failure result instead
                    try {
                        JSONObject jSONObject3 = new JSONObject();
                        String decryptString = StringDecryptor.decryptString(new byte[0], 200);
                        jSONObject3.put(decryptString, -1);
                        decryptString = StringDecryptor.decryptString(new byte[0], 44);
                        jSONObject3.put(decryptString, new JSONArray());
                        if (OrderPayManager.this.unshippedCallback != null) {
                            OrderPayManager.this.unshippedCallback.onResult(-1, jSONObject3.toString());
                        }
                    } catch (JSONException ignored) {
                    }
                }
            }
        }).start();
    }

    /**
     * Passes the context to PayAgent.init, which prepares its channels; findPayAgent and the
     * isInited checks elsewhere depend on that state.
     */
    public void init(Context context) {
        PayAgent.getPayAgentClassNames().init(context);
    }

    /**
     * This and the following query and open methods return or run exactly what PayAgent does, with
     * no checks or state added here.
     */
    public boolean isCertificationed() {
        return PayAgent.getPayAgentClassNames().isCertificationed();
    }

    public boolean isExitGame() {
        return PayAgent.getPayAgentClassNames().isExitGame();
    }

    public boolean isMoreGame() {
        return PayAgent.getPayAgentClassNames().isMoreGame();
    }

    public boolean openAppraise() {
        return PayAgent.getPayAgentClassNames().openAppraise();
    }

    public void openCertification(PayAgent.CertificationListener listener) {
        PayAgent.getPayAgentClassNames().openCertification(listener);
    }

    public void openExitGame() {
        PayAgent.getPayAgentClassNames().openExitGame();
    }

    public boolean openMarket(String marketPkg) {
        return PayAgent.getPayAgentClassNames().openMarket(marketPkg);
    }

    public void openMoreGame() {
        PayAgent.getPayAgentClassNames().openMoreGame();
    }

    /**
     * Pays using a map of named fields. Absent fields fall back to "" or a fixed default. For any
     * payType other than 0, the price, name and, if missing, description are taken from the
     * default channel's fee item and written back into mapParams. The snapshot and event are then
     * built, the trade-id listener is set, and a copy of mapParams is sent through orderPay(Map).
     */
    public void orderPay(int payType, HashMap<String, String> mapParams) {
        Logger.debug(StringDecryptor.decryptString(new byte[0], 141), StringDecryptor.decryptString(new byte[0], 22));
        String feeId = mapParams.get(StringDecoder.decode(new byte[0], 42)) == null
                ? StringDecryptor.decryptString(new byte[0], 31)
                : mapParams.get(StringDecoder.decode(new byte[0], 115));
        Logger.debug(StringDecryptor.decryptString(new byte[0], 121), new StringBuilder().append(StringDecryptor.decryptString(new byte[0], 181)).append(feeId).toString());
        // Integer.parseInt throws NumberFormatException for a non-numeric value; it leaves this
        // method before orderTempInfo, the event or the listener is touched.
        int price = Integer.parseInt(mapParams.get(StringDecryptor.decryptString(new byte[0], 233)) == null
                ? StringDecoder.decode(new byte[0], 115)
                : mapParams.get(StringDecoder.decode(new byte[0], 235)));
        Logger.debug(StringDecoder.decode(new byte[0], 131), new StringBuilder().append(StringDecryptor.decryptString(new byte[0], 90)).append(price).toString());
        int price2 = Integer.parseInt(mapParams.get(StringDecoder.decode(new byte[0], 2)) == null ? ""
                : mapParams.get(StringDecoder.decode(new byte[0], 53)));
        Logger.debug(StringDecoder.decode(new byte[0], 45), new StringBuilder().append(StringDecryptor.decryptString(new byte[0], 81)).append(price2).toString());
        String subject;
        if (mapParams.get(StringDecoder.decode(new byte[0], 18)) == null) {
            subject = "";
        } else {
            subject = mapParams.get(StringDecryptor.decryptString(new byte[0], 5));
        }
        Logger.debug(StringDecoder.decode(new byte[0], 70), new StringBuilder().append(StringDecryptor.decryptString(new byte[0], 159)).append(subject).toString());
        String returnUrl = mapParams.get(StringDecoder.decode(new byte[0], 219)) == null ? ""
                : mapParams.get(StringDecoder.decode(new byte[0], 223));
        int level = Integer.parseInt(mapParams.get(StringDecryptor.decryptString(new byte[0], 177)) == null
                ? StringDecryptor.decryptString(new byte[0], 90)
                : mapParams.get(StringDecryptor.decryptString(new byte[0], 52)));
        Logger.debug(StringDecoder.decode(new byte[0], 115), new StringBuilder().append(StringDecoder.decode(new byte[0], 11)).append(level).toString());
        String uniqueMerchantId;
        if (mapParams.get(StringDecoder.decode(new byte[0], 39)) == null) {
            uniqueMerchantId = "";
        } else {
            uniqueMerchantId = mapParams.get(StringDecryptor.decryptString(new byte[0], 196));
        }
        Logger.debug(StringDecoder.decode(new byte[0], 207), new StringBuilder().append(StringDecoder.decode(new byte[0], 146)).append(uniqueMerchantId).toString());
        String extraInfo;
        if (mapParams.get(StringDecoder.decode(new byte[0], 125)) == null) {
            extraInfo = "";
        } else {
            extraInfo = mapParams.get(StringDecryptor.decryptString(new byte[0], 229));
        }
        Logger.debug(StringDecoder.decode(new byte[0], 226), new StringBuilder().append(StringDecryptor.decryptString(new byte[0], 176)).append(extraInfo).toString());
        String note = mapParams.get(StringDecoder.decode(new byte[0], 8)) == null ? ""
                : mapParams.get(StringDecoder.decode(new byte[0], 108));
        Logger.debug(StringDecryptor.decryptString(new byte[0], 152), new StringBuilder().append(StringDecryptor.decryptString(new byte[0], 152)).append(note).toString());
        String description;
        if (mapParams.get(StringDecryptor.decryptString(new byte[0], 19)) == null) {
            description = "";
        } else {
            description = mapParams.get(StringDecryptor.decryptString(new byte[0], 100));
        }
        Logger.debug(StringDecryptor.decryptString(new byte[0], 17), new StringBuilder().append(StringDecryptor.decryptString(new byte[0], 68)).append(description).toString());
        String channelInfo = mapParams.get(StringDecryptor.decryptString(new byte[0], 110)) == null ? ""
                : mapParams.get(StringDecoder.decode(new byte[0], 60));
        Logger.debug(StringDecoder.decode(new byte[0], 8), new StringBuilder().append(StringDecoder.decode(new byte[0], 81)).append(channelInfo).toString());
        String userInfo = mapParams.get(StringDecoder.decode(new byte[0], 240)) == null ? ""
                : mapParams.get(StringDecryptor.decryptString(new byte[0], 16));
        Logger.debug(StringDecryptor.decryptString(new byte[0], 40), new StringBuilder().append(StringDecoder.decode(new byte[0], 11)).append(userInfo).toString());
        String reportTag = mapParams.get(StringDecoder.decode(new byte[0], 66)) == null
                ? StringDecryptor.decryptString(new byte[0], 158)
                : mapParams.get(StringDecoder.decode(new byte[0], 51));
        Logger.debug(StringDecryptor.decryptString(new byte[0], 96), new StringBuilder().append(StringDecryptor.decryptString(new byte[0], 118)).append(reportTag).toString());
        String extraJson;
        if (mapParams.get(StringDecoder.decode(new byte[0], 104)) == null) {
            extraJson = "";
        } else {
            extraJson = mapParams.get(StringDecoder.decode(new byte[0], 201));
        }
        Logger.debug(StringDecoder.decode(new byte[0], 176), new StringBuilder().append(StringDecoder.decode(new byte[0], 87)).append(extraJson).toString());
        // With payType 0 the caller's price is used as given; other types replace it from
        // configuration below.
        if (payType == 0) {
            Logger.debug(StringDecryptor.decryptString(new byte[0], 200), new StringBuilder().append(StringDecryptor.decryptString(new byte[0], 104)).append(payType).toString());
        } else {
            Logger.debug(StringDecryptor.decryptString(new byte[0], 26), new StringBuilder().append(StringDecryptor.decryptString(new byte[0], 26)).append(payType).toString());
            // Take price and name from the fee configuration of the default channel
            ConfigXmlReader defaultFeeInfo = getDefaultFeeInfo();
            if (defaultFeeInfo != null) {
                // An unknown fee id logs and returns before any snapshot, event or payment, so
                // nothing reaches PaymentBridge.
                ConfigXmlReader.FeeItem feeItem = defaultFeeInfo.getFeeItem(feeId);
                if (feeItem == null) {
                    Logger.debug(StringDecryptor.decryptString(new byte[0], 71), StringDecryptor.decryptString(new byte[0], 106));
                    return;
                }
                // Example: the caller passes price "1" but the configured item costs 600; the
                // snapshot, the event and mapParams all then carry 600.
                price = feeItem.getPrice();
                String feeName = feeItem.getName();
                mapParams.put(StringDecoder.decode(new byte[0], 160), Integer.toString(price));
                mapParams.put(StringDecryptor.decryptString(new byte[0], 90), feeName);
                // description defaults to "" above, so in practice the empty check decides whether
                // the configured description is filled in.
                if (description == null || description.length() <= 0) {
                    mapParams.put(StringDecryptor.decryptString(new byte[0], 187), feeItem.getDescription());
                }
            }
        }
        // A new map replaces orderTempInfo rather than clearing it, so a map returned earlier by
        // getOrderTempInfo keeps the previous order's values.
        this.orderTempInfo = buildOrderParams(feeId, price, price2, subject, returnUrl, level, uniqueMerchantId, extraInfo);
        HashMap<String, String> eventParams = new HashMap();
        eventParams.put(StringDecryptor.decryptString(new byte[0], 107), DeviceInfoHelper.getDeviceId());
        eventParams.put(StringDecryptor.decryptString(new byte[0], 120), DeviceInfoHelper.getUserId());
        eventParams.put(StringDecryptor.decryptString(new byte[0], 224), subject);
        eventParams.put(StringDecryptor.decryptString(new byte[0], 103), returnUrl);
        eventParams.put(StringDecryptor.decryptString(new byte[0], 127), new StringBuilder().append("").append(price).toString());
        eventParams.put(StringDecoder.decode(new byte[0], 222), new StringBuilder().append("").append(level).toString());
        eventParams.put(StringDecoder.decode(new byte[0], 222), extraInfo);
        eventParams.put(StringDecryptor.decryptString(new byte[0], 207), new StringBuilder().append("").append(price2).toString());
        eventParams.put(StringDecryptor.decryptString(new byte[0], 136), uniqueMerchantId);
        eventParams.put(StringDecoder.decode(new byte[0], 176), reportTag);
        // extraJson is parsed into a string map and merged into the event. On a parse failure it
        // is only logged, the raw JSON is not kept in the snapshot, and the payment still goes
        // ahead.
        if (extraJson != null && extraJson.length() > 0) {
            try {
                eventParams.putAll(PreferenceStore.parseStringMap(extraJson));
                this.orderTempInfo.put(StringDecoder.decode(new byte[0], 139), extraJson);
            } catch (Exception e) {
                Logger.debug(StringDecoder.decode(new byte[0], 144), new StringBuilder().append(StringDecryptor.decryptString(new byte[0], 219)).append(e.toString()).toString());
            }
        }
        // The start time in milliseconds is added after the optional extra JSON, so the snapshot
        // carries both.
        this.orderTempInfo.put(StringDecoder.decode(new byte[0], 99), String.valueOf(System.currentTimeMillis()));
        AnalyticsHub.getInstance().event(AdSdkManager.getSharedInstance().getContext(), StringDecoder.decode(new byte[0], 102), eventParams);
        // The listener is registered before the payment starts so that a trade id reported for
        // this order can be tied to its snapshot.
        setTradeIdListener(new PayAgent.PayStateCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onTradeId(PaymentParams params) {
                String tradeId = params.getPayerName();
                // Trade ids of length 0 or 1 are ignored. The snapshot used is whatever
                // orderTempInfo holds when the callback runs, which is a newer order's if another
                // orderPay ran in between.
                if (tradeId != null && tradeId.length() > 1 && OrderPayManager.this.orderTempInfo != null
                        && !OrderPayManager.this.orderTempInfo.isEmpty()) {
                    OrderPayManager.this.orderTempInfo.put(StringDecryptor.decryptString(new byte[0], 65), tradeId);
                    // putPayMap stores a clone, so later changes to orderTempInfo do not alter the
                    // saved entry.
                    OrderPayManager.this.putPayMap(tradeId, OrderPayManager.this.orderTempInfo);
                }
            }
        });
        // A copy typed for Object values is passed, so the pay-type key orderPay(Map) may add does
        // not show up in the caller's map.
        orderPay(new HashMap<String, Object>(mapParams));
    }

    /**
     * Goes through orderPay(String, String): the price comes from the default channel's fee item,
     * and nothing happens when there is no such item.
     */
    public void orderPay(String feeId) {
        orderPay(feeId, "");
    }

    /**
     * The caller's price is used as given, with the default pay type and an empty extra.
     */
    public void orderPay(String feeId, int price) {
        orderPay(feeId, price, getDefaultPayType(), "");
    }

    /**
     * Passes "" as the second extra; the five-argument overload lets the caller supply it.
     */
    public void orderPay(String feeId, int price, int payType, String extra) {
        PaymentBridge.startPay(feeId, price, payType, extra, "");
    }

    public void orderPay(String feeId, int price, int payType, String extra, String extra2) {
        PaymentBridge.startPay(feeId, price, payType, extra, extra2);
    }

    /**
     * Records the snapshot and event like the map-based orderPay, without a fee lookup, then pays
     * through orderPay(feeId, payExtra). That path takes the amount from the default channel's fee
     * item, so price only affects the snapshot and the event. If the fee item is missing, the
     * snapshot, event and listener are left in place but no payment starts.
     */
    public void orderPay(String feeId, int price, int price2, String subject, String returnUrl, int level, String uniqueMerchantId, String extraInfo, String payExtra,
            String reportExtra) {
        Log.d(StringDecoder.decode(new byte[0], 224), StringDecryptor.decryptString(new byte[0], 5));
        this.orderTempInfo = buildOrderParams(feeId, price, price2, subject, returnUrl, level, uniqueMerchantId, extraInfo);
        HashMap<String, String> eventParams = new HashMap();
        eventParams.put(StringDecryptor.decryptString(new byte[0], 212), DeviceInfoHelper.getDeviceId());
        eventParams.put(StringDecryptor.decryptString(new byte[0], 92), DeviceInfoHelper.getUserId());
        eventParams.put(StringDecryptor.decryptString(new byte[0], 142), subject);
        eventParams.put(StringDecryptor.decryptString(new byte[0], 3), returnUrl);
        eventParams.put(StringDecoder.decode(new byte[0], 67), new StringBuilder().append("").append(price).toString());
        eventParams.put(StringDecoder.decode(new byte[0], 70), new StringBuilder().append("").append(level).toString());
        eventParams.put(StringDecoder.decode(new byte[0], 189), extraInfo);
        eventParams.put(StringDecoder.decode(new byte[0], 207), new StringBuilder().append("").append(price2).toString());
        eventParams.put(StringDecryptor.decryptString(new byte[0], 110), uniqueMerchantId);
        eventParams.put(StringDecoder.decode(new byte[0], 36), reportExtra);
        this.orderTempInfo.put(StringDecryptor.decryptString(new byte[0], 152), String.valueOf(System.currentTimeMillis()));
        AnalyticsHub.getInstance().event(AdSdkManager.getSharedInstance().getContext(), StringDecoder.decode(new byte[0], 192), eventParams);
        setTradeIdListener(new PayAgent.PayStateCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onTradeId(PaymentParams params) {
                String tradeId = params.getPayerName();
                Logger.debug(StringDecoder.decode(new byte[0], 21), new StringBuilder().append(StringDecryptor.decryptString(new byte[0], 231)).append(tradeId).toString());
                // The same rule as the map-based overload: a trade id needs at least two
                // characters and a non-empty snapshot to be saved.
                if (tradeId != null && tradeId.length() > 1) {
                    Logger.debug(StringDecryptor.decryptString(new byte[0], 152), StringDecoder.decode(new byte[0], 247));
                    if (OrderPayManager.this.orderTempInfo != null && !OrderPayManager.this.orderTempInfo.isEmpty()) {
                        OrderPayManager.this.orderTempInfo.put(StringDecryptor.decryptString(new byte[0], 251), tradeId);
                        Logger.debug(StringDecoder.decode(new byte[0], 146), new StringBuilder().append(StringDecryptor.decryptString(new byte[0], 136)).append(tradeId).toString());
                        OrderPayManager.this.putPayMap(tradeId, OrderPayManager.this.orderTempInfo);
                    }
                }
            }
        });
        Logger.debug(StringDecryptor.decryptString(new byte[0], 186), StringDecoder.decode(new byte[0], 152));
        // payExtra becomes the extra passed to PaymentBridge.startPay; reportExtra went only into
        // the event.
        orderPay(feeId, payExtra);
    }

    /**
     * Uses the caller's price with the default pay type.
     */
    public void orderPay(String feeId, int price, String extra) {
        orderPay(feeId, price, getDefaultPayType(), extra);
    }

    /**
     * Looks up the price for feeId in the default channel's configuration; with no configuration
     * or no matching item it returns without paying or logging.
     */
    public void orderPay(String feeId, String extra) {
        ConfigXmlReader defaultFeeInfo = getDefaultFeeInfo();
        if (defaultFeeInfo != null) {
            ConfigXmlReader.FeeItem feeItem = defaultFeeInfo.getFeeItem(feeId);
            if (feeItem != null) {
                orderPay(feeId, feeItem.getPrice(), getDefaultPayType(), extra);
            }
        }
    }

    /**
     * Sends the map to PaymentBridge as one JSON string, adding the default pay type when the
     * pay-type key is absent. The map passed in is modified by that addition, and a null map is
     * ignored.
     */
    public void orderPay(Map<String, Object> mapParams) {
        if (mapParams != null) {
            if (!mapParams.containsKey(StringDecoder.decode(new byte[0], 9))) {
                Integer defaultPayType = getDefaultPayType();
                mapParams.put(StringDecryptor.decryptString(new byte[0], 92), defaultPayType);
            }
            JSONObject jSONObject = new JSONObject(mapParams);
            Logger.debug(StringDecoder.decode(new byte[0], 181), new StringBuilder().append(StringDecryptor.decryptString(new byte[0], 240)).append(jSONObject.toString()).toString());
            PaymentBridge.startPayWithJson(jSONObject.toString());
        }
    }

    /**
     * Saves a clone of newInfo under orderId, replacing any earlier entry with that id, and writes
     * all entries to PreferenceStore. When the store has nothing, it starts from an empty map
     * instead of failing.
     */
    public void putPayMap(String orderId, HashMap<String, String> newInfo) {
        Logger.debug(StringDecoder.decode(new byte[0], 111), StringDecryptor.decryptString(new byte[0], 101));
        if (this.payMaps == null || (this.payMaps != null && this.payMaps.isEmpty())) {
            Logger.debug(StringDecoder.decode(new byte[0], 63), StringDecoder.decode(new byte[0], 180));
            this.payMaps = PreferenceStore.getNestedStringMap(StringDecoder.decode(new byte[0], 223));
            if (this.payMaps == null) {
                Logger.debug(StringDecryptor.decryptString(new byte[0], 59), StringDecryptor.decryptString(new byte[0], 191));
                this.payMaps = new HashMap();
            } else {
                Logger.debug(StringDecoder.decode(new byte[0], 3), StringDecryptor.decryptString(new byte[0], 168));
            }
        }
        Logger.debug(StringDecoder.decode(new byte[0], 179), StringDecryptor.decryptString(new byte[0], 107));
        // Cloning keeps the saved entry apart from orderTempInfo, which callers pass in and which
        // is changed later.
        HashMap hashMap = (HashMap) newInfo.clone();
        this.payMaps.put(orderId, hashMap);
        HashMap hashMap2 = new HashMap();
        Iterator it = this.payMaps.keySet().iterator();
        while (it.hasNext()) {
            String savedOrderId = (String) it.next();
            hashMap2.put(savedOrderId, new JSONObject((HashMap) this.payMaps.get(savedOrderId)));
        }
        // An entry was just added, so this map is never empty here and the write always happens.
        if (!hashMap2.isEmpty()) {
            PreferenceStore.putMap(StringDecryptor.decryptString(new byte[0], 72), hashMap2);
        }
    }

    /**
     * This and the next two setters register their listener or callback with PayAgent.
     */
    public void setCCertificationListener(PayAgent.CertificationListener listener) {
        PayAgent.getPayAgentClassNames().setCCertificationListener(listener);
    }

    public void setGameExitCallback(Runnable callback) {
        PayAgent.getPayAgentClassNames().setExitCallback(callback);
    }

    public void setOpenExitGameCallback(Runnable callback) {
        PayAgent.getPayAgentClassNames().setOpenExitGameCallback(callback);
    }

    /**
     * The pay result listener goes to PaymentBridge, not to PayAgent.
     */
    public void setPayResultCallback(PayAgent.PayAgentListener listener) {
        PaymentBridge.setPayListener(listener);
    }

    /**
     * The parameterised orderPay overloads call this with their own listener each time they start
     * an order.
     */
    public void setTradeIdListener(PayAgent.PayStateCallback tradeIdListener) {
        PaymentBridge.setCallbackListener(tradeIdListener);
    }

    /**
     * Set this before getUnshippedOrderListInThread; its result is read from this field.
     */
    public void setUnshippedCallback(UnshippedCallback unshippedCallback) {
        this.unshippedCallback = unshippedCallback;
    }

    /**
     * ThreadUtils2.runOnMainThread posts the call, so PayAgent.setvivoPrivilegeGame runs on the
     * main thread whatever thread calls this.
     */
    public void setvivoPrivilegeGame(final Runnable runnable) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayAgent.getPayAgentClassNames().setvivoPrivilegeGame(runnable);
            }
        });
    }

    /**
     * Does nothing while AdConfigHolder.appServiceApi is null.
     */
    public void showApproveCommonDialog() {
        AppServiceApi appServiceApi = AdConfigHolder.appServiceApi;
        if (appServiceApi != null) {
            appServiceApi.show();
        }
    }

    // Offers the other initialised pay channels (11 and 10) after a failed payment
    public void showPayFailDialog(Context context, final PaymentParams payParams) {
        // The dialog is built up front but shown only when both alternative channels are
        // initialised.
        final PromptDialog promptDialog = new PromptDialog(context);
        PayAgent payAgentClassNames = PayAgent.getPayAgentClassNames();
        // primaryPayType and payType choose the channel when only one is ready. Only 11 ready:
        // primaryPayType stays 11 and payType is set to it. Only 10 ready: primaryPayType becomes
        // 0 and payType stays 10. Neither ready: nothing is shown or started.
        int primaryPayType = 11;
        PayChannelBase findPayAgent = payAgentClassNames.findPayAgent(11);
        payAgentClassNames = PayAgent.getPayAgentClassNames();
        int payType = 10;
        PayChannelBase findPayAgent2 = payAgentClassNames.findPayAgent(10);
        final String orderId = payParams.getOrderId();
        // The failed order is turned into a map so that each button below builds its own
        // PaymentParams from it.
        final HashMap<String, String> hashMap = PaymentParams.toMap(payParams);
        promptDialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The snapshot may be empty if getPayGiftParam or clearOrderTempInfo ran after the
                // order started; then no event is sent, but the result is still reported below.
                HashMap<String, String> orderTempInfo = OrderPayManager.this.getOrderTempInfo();
                if (!(orderTempInfo == null || orderTempInfo.isEmpty())) {
                    HashMap hashMap = new HashMap();
                    String value = DeviceInfoHelper.getDeviceId();
                    hashMap.put(StringDecoder.decode(new byte[0], 83), value);
                    value = DeviceInfoHelper.getUserId();
                    hashMap.put(StringDecryptor.decryptString(new byte[0], 202), value);
                    value = StringDecryptor.decryptString(new byte[0], 186);
                    hashMap.put(StringDecoder.decode(new byte[0], 96), orderTempInfo.get(value));
                    value = StringDecryptor.decryptString(new byte[0], 0);
                    hashMap.put(StringDecryptor.decryptString(new byte[0], 204), orderTempInfo.get(value));
                    value = StringDecryptor.decryptString(new byte[0], 108);
                    hashMap.put(StringDecryptor.decryptString(new byte[0], 204), orderTempInfo.get(value));
                    value = StringDecoder.decode(new byte[0], 46);
                    hashMap.put(StringDecryptor.decryptString(new byte[0], 126), orderTempInfo.get(value));
                    value = StringDecoder.decode(new byte[0], 223);
                    hashMap.put(StringDecoder.decode(new byte[0], 76), orderTempInfo.get(value));
                    value = StringDecoder.decode(new byte[0], 228);
                    hashMap.put(StringDecoder.decode(new byte[0], 154), orderTempInfo.get(value));
                    value = StringDecryptor.decryptString(new byte[0], 157);
                    value = orderTempInfo.get(value);
                    // The extra JSON saved by orderPay is merged into the event; a parse failure
                    // is logged and the event is still sent.
                    if (value != null && value.length() > 0) {
                        try {
                            hashMap.putAll(PreferenceStore.parseStringMap(value));
                        } catch (Exception e) {
                            Logger.debug(StringDecoder.decode(new byte[0], 99), new StringBuilder().append(StringDecryptor.decryptString(new byte[0], 162)).append(e.toString()).toString());
                        }
                    }
                    AnalyticsHub.getInstance().event(AdSdkManager.getSharedInstance().getContext(), StringDecoder.decode(new byte[0], 254), hashMap);
                }
                // Status code 2 is set on the original params and reported through
                // PayAgent.notifyPayResult on every close, with or without an event.
                payParams.setStatusCode(2);
                PayAgent.getPayAgentClassNames().notifyPayResult(payParams);
                promptDialog.dismiss();
            }
        });
        int channelCount = 0;
        if (findPayAgent != null && findPayAgent.isInited()) {
            // A copy for channel 11 with level 2. Its button starts the payment through
            // orderPay(Map) with the copy's remark, count, pay type and subject plus the original
            // order id.
            final PaymentParams paymentParams = new PaymentParams(hashMap);
            paymentParams.setLevel(2);
            paymentParams.setPayType(11);
            promptDialog.setPrimaryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the new payment starts.
                    promptDialog.dismiss();
                    Map<String, Object> hashMap = new HashMap();
                    String remark = paymentParams.getRemark();
                    hashMap.put(StringDecryptor.decryptString(new byte[0], 184), remark);
                    Integer count = paymentParams.getCount();
                    hashMap.put(StringDecoder.decode(new byte[0], 190), count);
                    // The order id comes from the failed params captured outside, not from the
                    // copy.
                    hashMap.put(StringDecoder.decode(new byte[0], 80), orderId);
                    Integer payType = paymentParams.getPayType();
                    hashMap.put(StringDecoder.decode(new byte[0], 236), payType);
                    String subject = paymentParams.getSubject();
                    hashMap.put(StringDecryptor.decryptString(new byte[0], 144), subject);
                    OrderPayManager.this.orderPay(hashMap);
                }
            });
            channelCount = 1;
        } else {
            primaryPayType = 0;
        }
        if (findPayAgent2 != null && findPayAgent2.isInited()) {
            // The same as the channel 11 copy above, for channel 10 with its own keys.
            final PaymentParams paymentParams2 = new PaymentParams(hashMap);
            paymentParams2.setLevel(2);
            paymentParams2.setPayType(10);
            promptDialog.setSecondaryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    promptDialog.dismiss();
                    Map<String, Object> hashMap = new HashMap();
                    String remark = paymentParams2.getRemark();
                    hashMap.put(StringDecoder.decode(new byte[0], 75), remark);
                    Integer count = paymentParams2.getCount();
                    hashMap.put(StringDecryptor.decryptString(new byte[0], 67), count);
                    hashMap.put(StringDecoder.decode(new byte[0], 123), orderId);
                    Integer payType = paymentParams2.getPayType();
                    hashMap.put(StringDecoder.decode(new byte[0], 195), payType);
                    String subject = paymentParams2.getSubject();
                    hashMap.put(StringDecryptor.decryptString(new byte[0], 135), subject);
                    OrderPayManager.this.orderPay(hashMap);
                }
            });
            // channelCount reaches 2 only when both channels are ready, which is the one case
            // where the dialog is shown.
            channelCount++;
        } else {
            payType = primaryPayType;
        }
        // Several channels: let the user choose; a single one: pay with it directly
        if (channelCount > 1) {
            promptDialog.show();
        } else if (channelCount == 1) {
            // With one channel ready it pays at once with the original params' fields and the
            // channel chosen above; no dialog appears, so the close listener never reports status
            // 2.
            PaymentBridge.startPay(payParams.getRemark(), payParams.getCount(), payType, payParams.getSubject(), payParams.getReturnUrl2());
        }
    }

    /**
     * Gets the result of getUnshippedOrderListInThread on its worker thread: code 1 with orders, 0
     * with none, -1 on a JSON failure, plus the JSON text.
     */
    public interface UnshippedCallback {
        void onResult(int code, String result);
    }
}
