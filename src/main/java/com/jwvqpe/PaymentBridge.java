/*
 * Static entry points of the pay flow: startPay and startPayWithJson build PaymentParams, and
 * dispatch fills in a default pay type and a trade id. dispatch then tells the callback listener
 * and hands the order to the PayAgent singleton. Before any dispatch, relayResults makes sure the
 * agent's listener is resultRelay. resultRelay records paid orders with RequestManager and
 * forwards init and pay results to whichever game listener is set at that moment. Fee tables and
 * re-reported orders sit in static collections guarded by synchronized methods.
 */
package com.jwvqpe;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import app.device.info.PayAgent;
import app.device.info.PaymentParams;
import app.device.info.RequestManager;
import com.payment.PayChannelBase;

/**
 * The order side of the pay module: turns an order into pay parameters with a new trade id, hands it to the
 * pay agent's channel routing, keeps the fee tables the channels report, and passes pay results on to the
 * game (a paid result is also entered in the order book until the game consumes it).
 */
public final class PaymentBridge {
    /**
     * These listeners are read on each event, not bound once, so setPayListener and
     * setCallbackListener can swap or clear them at any time.
     */
    private static PayAgent.PayAgentListener payListener;
    private static PayAgent.PayStateCallback callbackListener;
    /**
     * Holds the fee table text per pay type. All access goes through the synchronized methods
     * below.
     */
    private static final HashMap<Integer, String> feeInfos = new HashMap<>();
    private static final List<HashMap<String, String>> reportedPayParams = new ArrayList<>();
    private static final Random random = new Random();

    /**
     * Installed as the agent's listener in place of the game's, so every init and pay result
     * passes through here first.
     */
    private static final PayAgent.PayAgentListener resultRelay = new PayAgent.PayAgentListener() {
        @Override
        public void onInitPayAgentFinish(PayChannelBase channel) {
            PayAgent.PayAgentListener listener = payListener;
            if (listener != null) {
                listener.onInitPayAgentFinish(channel);
            }
        }

        @Override
        public void onPayFinish(PaymentParams params) {
            // Status 0 is the paid case, and only then is the order recorded with RequestManager,
            // before the game listener is called.
            if (params.getStatusCode() == 0) {
                RequestManager.getInstance().recordPaid(params);
            }
            PayAgent.PayAgentListener listener = payListener;
            if (listener != null) {
                listener.onPayFinish(params);
            }
        }
    };

    private PaymentBridge() {
    }

    private static void relayResults() {
        PayAgent agent = PayAgent.getPayAgentClassNames();
        // The identity check avoids re-setting the listener on every call. If the agent's listener
        // is replaced elsewhere, the next dispatch or setPayListener puts resultRelay back.
        if (agent.payAgentListener != resultRelay) {
            agent.setPayAgentListener(resultRelay);
        }
    }

    /** A new trade id: time, then random digits. */
    public static String newTradeId() {
        // This gives milliseconds since the epoch followed by six zero-padded random digits, e.g.
        // time 1234567890123 and random 42 give 1234567890123000042.
        return String.format(Locale.US, "%d%06d", System.currentTimeMillis(), random.nextInt(1000000));
    }

    /** Starts an order for a fee item at a price (cents) on a pay type (0: the default one). */
    public static void startPay(String feeId, int price, int payType, String subject, String returnUrl) {
        PaymentParams params = new PaymentParams();
        params.setRemark(feeId == null ? "" : feeId);
        // The price in cents is carried in the count field of PaymentParams.
        params.setCount(price);
        params.setPayType(payType);
        params.setSubject(subject == null ? "" : subject);
        params.setReturnUrl(returnUrl == null ? "" : returnUrl);
        dispatch(params);
    }

    /** Starts an order given as the JSON of its pay parameters. */
    public static void startPayWithJson(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            // optString turns every value into text, so numbers and nested objects arrive as
            // strings for the PaymentParams constructor to read.
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            // Malformed JSON never reaches dispatch. Instead, a blank params with status 1 goes to
            // dispatchFailure, so the game gets a result but no trade id is made.
            PaymentParams failed = new PaymentParams();
            failed.setStatusCode(1);
            dispatchFailure(failed);
            return;
        }
        PaymentParams params;
        try {
            params = new PaymentParams(map);
        } catch (NumberFormatException e) {
            // A NumberFormatException from the constructor is handled like bad JSON: a fresh
            // params with status 1 is reported as a failure.
            params = new PaymentParams();
            params.setStatusCode(1);
            dispatchFailure(params);
            return;
        }
        dispatch(params);
    }

    /** A channel hands an order over to another channel (same form as {@link #startPayWithJson}). */
    public static void requestPay(String json) {
        startPayWithJson(json);
    }

    private static void dispatch(PaymentParams params) {
        relayResults();
        PayAgent agent = PayAgent.getPayAgentClassNames();
        // A pay type of 0 means the agent's default pay type.
        if (params.getPayType() == 0) {
            params.setPayType(agent.getDefaultPayType());
        }
        // The payer name field carries the trade id. It is filled only when empty, so a
        // caller-supplied id is kept.
        if (params.getPayerName().length() == 0) {
            params.setPayerName(newTradeId());
        }
        PayAgent.PayStateCallback callback = callbackListener;
        if (callback != null) {
            // The callback sees the params after both defaults are applied and before the agent
            // dispatches the order.
            callback.onTradeId(params);
        }
        agent.dispatchPay(params);
    }

    private static void dispatchFailure(PaymentParams params) {
        relayResults();
        PayAgent.PayStateCallback callback = callbackListener;
        if (callback != null) {
            callback.onFailure();
        }
        // relayResults has just run, so if the agent passes this result to its listener, it
        // reaches resultRelay. Status 1 is not recorded as paid.
        PayAgent.getPayAgentClassNames().notifyPayResult(params);
    }

    /** An order handed to the game again (launch consume / replenishment). */
    public static synchronized void reportPayParams(HashMap<String, String> params) {
        reportedPayParams.add(params);
    }

    public static synchronized List<HashMap<String, String>> getReportedPayParams() {
        // Returns a copy of the list, so callers can iterate while channels keep adding. The maps
        // inside are shared, not copied.
        return new ArrayList<>(reportedPayParams);
    }

    /** A channel's fee table (XML text, "" while the channel is not ready). */
    public static synchronized void reportFeeInfo(int payType, String feeInfo) {
        // Null is stored as "", and a later report for the same pay type replaces the earlier
        // table.
        feeInfos.put(payType, feeInfo == null ? "" : feeInfo);
    }

    public static synchronized String getFeeInfo(int payType) {
        String info = feeInfos.get(payType);
        return info == null ? "" : info;
    }

    public static int getDefaultPayType2() {
        return PayAgent.getPayAgentClassNames().getDefaultPayType();
    }

    public static int getMarketType2() {
        return PayAgent.getPayAgentClassNames().getMarketType();
    }

    /** The operator that takes the payments: the market pay type. */
    public static int getAppCode() {
        return PayAgent.getPayAgentClassNames().getMarketType();
    }

    /** The game's listener for channel-ready and pay results. */
    public static void setPayListener(PayAgent.PayAgentListener listener) {
        payListener = listener;
        // This also installs resultRelay, so results reach the game listener even before the first
        // order is dispatched.
        relayResults();
    }

    /** Told the trade id of each order as it starts (or the failure of an order that cannot start). */
    public static void setCallbackListener(PayAgent.PayStateCallback listener) {
        // This listener is only read by dispatch and dispatchFailure. resultRelay does not use it.
        callbackListener = listener;
    }
}
