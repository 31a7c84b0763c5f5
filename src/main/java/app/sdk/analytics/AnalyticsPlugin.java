/*
 * Defines an analytics plugin as a set of hooks that do nothing by default. The hooks cover
 * application and activity life-cycle calls, custom events, payments and items, levels, pages,
 * account sign-in and uploads. A subclass overrides only the hooks its service handles, so any
 * hook can be called on any plugin without checks. No state is kept here.
 */
package app.sdk.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * An analytics service plugged into the analytics hub: the hub hands every call to each plugin it loaded.
 * A plugin overrides the calls its service takes; the others do nothing.
 */
public abstract class AnalyticsPlugin {

    /**
     * Returns true and touches nothing unless a subclass overrides it; a plugin that needs setup
     * with the context does it here.
     */
    public boolean init(Context context) {
        return true;
    }

    public void applicationAttachBaseContext(Application application) {
    }

    public void applicationOnCreate(Application application) {
    }

    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void event(Context context, String eventId) {
    }

    public void event(Context context, String eventId, String label) {
    }

    public void event(Context context, String eventId, HashMap<String, String> params) {
    }

    /**
     * Takes the event's parameters together with a single int value, which the event overloads
     * above don't carry.
     */
    public void eventValue(Context context, String eventId, HashMap<String, String> params, int value) {
    }

    /**
     * There are two pay overloads: one with money, coin and source, and one that also names the
     * item, its number and its unit price.
     */
    public void pay(double money, double coin, int source) {
    }

    public void pay(double money, String item, int number, double price, int source) {
    }

    public void buy(String item, int number, double price) {
    }

    public void use(String item, int number, double price) {
    }

    /**
     * Like pay, bonus comes as a coin amount or as an item with number and price, and each form
     * carries a trigger code.
     */
    public void bonus(double coin, int trigger) {
    }

    public void bonus(String item, int number, double price, int trigger) {
    }

    public void startLevel(String level) {
    }

    public void finishLevel(String level, String reason) {
    }

    public void failLevel(String level, String reason) {
    }

    public void onPageStart(String pageName) {
    }

    public void onPageEnd(String pageName) {
    }

    public void profileSignIn(String accountId) {
    }

    public void profileSignIn(String provider, String accountId) {
    }

    public void profileSignOff() {
    }

    public void setAccountId(String accountId) {
    }

    public void setFirstLaunchEvent(Context context, List<String> eventIds) {
    }

    public void setOpenGLContext(GL10 gl) {
    }

    public void setPlayerLevel(int level) {
    }

    public void setDebugMode(boolean debug) {
    }

    /**
     * Both upload hooks take a map of named values; this base keeps no reference to it.
     */
    public void crashUpload(String name, HashMap<String, Object> parameters) {
    }

    public void realTimeUpload(String name, HashMap<String, Object> parameters) {
    }

    public void trackCommonParameter(Map<String, Object> commonParam) {
    }

    public void trackCustomParameter(String param) {
    }
}
