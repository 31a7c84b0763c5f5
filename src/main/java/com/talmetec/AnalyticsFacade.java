/*
 * Static, stateless facade that forwards game analytics calls to the AnalyticsHub singleton. The
 * calls cover payments, item buy, use and bonus, levels, pages, custom events, player level and
 * profile sign-in and sign-out. Where the hub needs a Context, the SDK's shared context is passed
 * in. Most methods pass their arguments through unchanged. Two of them reshape their input:
 * trackFirstLaunchEvent sends only a map's keys, and trackEventWithJson flattens a JSON object
 * into a string map first.
 */
package com.talmetec;

import android.text.TextUtils;

import com.talmetec.dispatch.AnalyticsHub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import ad.sdk.core.AdSdkManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AnalyticsFacade {
	
	/**
	 * Here the currency is a double; trackPayWithItem calls a separate five-argument overload that
	 * takes a string currency type.
	 */
	public static void trackPay(double amount, double currency, int id)
    {
        AnalyticsHub.getInstance().pay(amount, currency, id);
    }

	public static void trackItemUse(String item, int amount, double price)
    {
        AnalyticsHub.getInstance().use(item, amount, price);
    }

	public static void trackBonusItem(String item, int amount, double price, int id)
    {
        AnalyticsHub.getInstance().bonus(item, amount, price, id);
    }

	/**
	 * Only top-level keys are copied, and each value is read with getString, so {"a":1,"b":"x"}
	 * gives a="1", b="x". Text that fails to parse prints a stack trace and yields an empty map.
	 */
	private static HashMap<String, String> parseJsonToMap(String json) {
        HashMap<String,String> parameters = new HashMap<>();
        try {
            if(!TextUtils.isEmpty(json)) {
                JSONObject jsonobject = new JSONObject(json);
                JSONArray namearry = jsonobject.names();
                // names() is null for an empty object
                if (namearry != null) {
                    for (int i = 0; i < namearry.length(); i++) {
                        parameters.put(namearry.getString(i),
                                jsonobject.getString(namearry.getString(i)));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parameters;
    }

	public static void trackFirstLaunchEvent(HashMap<String, String> param)
    {
        // The values in param are dropped: {"open":"1"} sends only the list ["open"]. A null map
        // throws a NullPointerException.
        Set<String> s = param.keySet();
        ArrayList<String> list = new ArrayList<String>();
        list.addAll(s);
        AnalyticsHub.getInstance().setFirstLaunchEvent(AdSdkManager.getSharedInstance().getContext(), list);

    }

	public static void trackStartLevel(String level)
    {
        AnalyticsHub.getInstance().startLevel(level);
    }

	public static void trackFinishLevel(String level, String score)
    {
        AnalyticsHub.getInstance().finishLevel(level, score);
    }

	public static void trackFailLevel(String level, String cause)
    {
        AnalyticsHub.getInstance().failLevel(level, cause);
    }

	public static void trackItemBuy(String item, int amount, double price) {
        AnalyticsHub.getInstance().buy(item, amount, price);
    }

	public static void trackPayWithItem(double currencyAmount, String currencyType, int virtualCurrencyAmount, double virtualPrice, int type) {
        AnalyticsHub.getInstance().pay(currencyAmount, currencyType, virtualCurrencyAmount, virtualPrice, type);
    }

    public static void setPlayerLevel(int level) {
        AnalyticsHub.getInstance().setPlayerLevel(level);
    }
    public static void trackEventWithParams(String eventKey, HashMap<String, String> params)
    {
        // The params map is passed as given; this method does no copying or null check.
        AnalyticsHub.getInstance().event(AdSdkManager.getSharedInstance().getContext(), eventKey, params);
    }

    public static void trackEventValue(String eventKey, HashMap<String, String> params, int value)
    {
        AnalyticsHub.getInstance().eventValue(AdSdkManager.getSharedInstance().getContext(), eventKey, params, value);
    }
    public static void trackBonus(double coins, int id) {
        AnalyticsHub.getInstance().bonus(coins, id);
    }
    public static void trackPageEnd(String pageName) {
        AnalyticsHub.getInstance().onPageEnd(pageName);
    }

    public static void trackPageStart(String pageName) {
        AnalyticsHub.getInstance().onPageStart(pageName);
    }
	
    public static void trackEventWithJson(String key, String json) {
        // A null or empty string sends no event. Invalid JSON still sends the event, but with an
        // empty parameter map.
        if (json == null || TextUtils.isEmpty(json))
            return;

        HashMap<String, String> params = parseJsonToMap(json);
        AnalyticsHub.getInstance().event(AdSdkManager.getSharedInstance().getContext(), key, params);
    }
	
	public static void trackEventId(String eventId)
    {
        // This is the id-only overload of event, with no parameters and no label.
        AnalyticsHub.getInstance().event(AdSdkManager.getSharedInstance().getContext(), eventId);
    }

	public static void trackProfileSignOff()
    {
        AnalyticsHub.getInstance().profileSignOff();
    }

	public static void trackEventWithLabel(String eventId, String label)
    {
        AnalyticsHub.getInstance().event(AdSdkManager.getSharedInstance().getContext(), eventId, label);
    }

	public static void trackProfileSignIn(String userId)
    {
        AnalyticsHub.getInstance().profileSignIn(userId);
    }

	/**
	 * The hub receives provider first and userId second, the reverse of this method's parameter
	 * order.
	 */
	public static void trackProfileSignInWithProvider(String userId, String provider)
    {
        AnalyticsHub.getInstance().profileSignIn(provider, userId);
    }
}
