package com.reyun.tracking.sdk;

import android.content.Context;

import com.reyun.tracking.utils.IAttributionQueryListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Reyun tracking (attribution) SDK, an outside service. It sends nothing: it keeps every
 * call it is given, as text ({@link #getEvents()}); it has no device id and never answers an attribution query.
 */
public class Tracking {

    private static final List<String> events = new ArrayList<>();
    private static IAttributionQueryListener attributionListener;

    private static synchronized void keep(String event) {
        events.add(event);
    }

    public static synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }

    public static synchronized void clearEvents() {
        events.clear();
    }

    public static void preInit(Context context, String appKey) {
        keep("preInit " + appKey);
    }

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        keep("initWithKeyAndChannelId " + appKey + " " + channelId);
    }

    public static void setDebugMode(boolean debug) {
        keep("setDebugMode " + debug);
    }

    public static void setAttributionQueryListener(IAttributionQueryListener listener) {
        attributionListener = listener;
    }

    public static String getDeviceId() {
        return "";
    }

    public static void setEvent(String eventName, Map<String, String> params) {
        keep("setEvent " + eventName + " " + params);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float amount) {
        keep("setPayment " + transactionId + " " + paymentType + " " + currencyType + " " + amount);
    }

    public static void setRegisterWithAccountID(String accountId) {
        keep("setRegisterWithAccountID " + accountId);
    }

    public static void exitSdk() {
        keep("exitSdk");
    }
}
