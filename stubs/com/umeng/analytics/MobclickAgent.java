package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK's agent (an outside analytics service). It sends nothing: it keeps
 * every call it is given, as text, so a run or a test can show them ({@link #getEvents()}).
 */
public class MobclickAgent {

    private static final List<String> events = new ArrayList<>();

    static synchronized void keep(String event) {
        events.add(event);
    }

    public static synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }

    public static synchronized void clearEvents() {
        events.clear();
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        keep("onEventObject " + eventId + " " + params);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> params, int value) {
        keep("onEventValue " + eventId + " " + params + " " + value);
    }

    public static void onKillProcess(Context context) {
        keep("onKillProcess");
    }

    public static void onPageStart(String page) {
        keep("onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        keep("onPageEnd " + page);
    }

    public static void onResume(Context context) {
        keep("onResume");
    }

    public static void onPause(Context context) {
        keep("onPause");
    }

    public static void onProfileSignIn(String uid) {
        keep("onProfileSignIn " + uid);
    }

    public static void onProfileSignIn(String provider, String uid) {
        keep("onProfileSignIn " + provider + " " + uid);
    }

    public static void onProfileSignOff() {
        keep("onProfileSignOff");
    }

    public static void setFirstLaunchEvent(Context context, List<String> eventIds) {
        keep("setFirstLaunchEvent " + eventIds);
    }
}
