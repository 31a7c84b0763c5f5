/*
 * Keeps process-wide account login state in a lazily created singleton. init stores the
 * application context, package name and app type once, and hooks activity lifecycle events that
 * keep the last resumed allowed activity, a per-class resumed-flag map and the callback map in
 * step. registerCallback keys each VivoAccountCallback by the activity's canonical class name, and
 * the destroy hook removes that entry again. notifyLoginResult saves a success flag in default
 * shared preferences, removes the pay record stored under the result's key, then passes the result
 * to every registered callback and reports login and cancel events. Call init first: until it
 * runs, preferences are skipped and reports receive a null context.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.vivo.sdkplugin.info.PayParams;
import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.PayRecordStore;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class LoginManager {

	private static LoginManager instance;
	private Context context;
	private String packageName;
	private int appType;
	private PayParams loginInfo;
	private boolean foreground;
	private Activity currentActivity = null;
	private HashMap<String, VivoAccountCallback> callbacks;
	private HashMap<String, Boolean> resumedActivities = new HashMap<String, Boolean>();
	
	/**
	 * These static accessors let the anonymous lifecycle callback in registerLifecycle update this
	 * manager's private fields; each setter returns the value it stored.
	 */
	public static boolean setForeground(LoginManager manager, boolean value) {
		return manager.foreground = value;
	}

	/**
	 * Maps an activity's canonical class name to whether that class is resumed; pausing sets its
	 * entry to false instead of removing it.
	 */
	public static HashMap getResumedActivities(LoginManager manager) {
		return manager.resumedActivities;
	}

	public static HashMap getCallbacks(LoginManager manager) {
		return manager.callbacks;
	}

	public static Activity getCurrentActivity(LoginManager manager) {
		return manager.currentActivity;
	}

	public PayParams getLoginInfo() {
		return this.loginInfo;
	}

	/**
	 * True when at least one tracked class was resumed and has not been paused since; false before
	 * any allowed activity resumes.
	 */
	public boolean hasResumedActivity() {
		return this.resumedActivities.containsValue(true);
	}

	public static Activity setCurrentActivity(LoginManager manager, Activity activity) {
		return manager.currentActivity = activity;
	}

	/**
	 * Synchronized, so concurrent first calls create a single instance, which then lives for the
	 * whole process.
	 */
	public static synchronized LoginManager getInstance() {
		if (instance == null) instance = new LoginManager();
		return instance;
	}

	/**
	 * Only the first call takes effect; later calls log a warning and keep the first context and
	 * app type. The application context is stored rather than an activity, and the cast in
	 * registerLifecycle relies on getApplicationContext returning the Application.
	 */
	public void init(Context context, VivoConfigInfo info) {
		if (this.context == null) {
			this.context = context.getApplicationContext();
			this.packageName = this.context.getPackageName();
			this.appType = info.getAppType();
			LOG.i(StringDecoder.decodeString(new byte[]{}, 16), StringDecoder.decodeString(new byte[]{}, 213) + this.packageName + StringDecoder.decodeString(new byte[]{}, 102) + this.appType);
			registerLifecycle((Application)this.context);
		} else {
			LOG.w(StringDecoder.decodeString(new byte[]{}, 199), StringDecoder.decodeString(new byte[]{}, 233));
		}
	}

	/**
	 * A null activity is ignored, and the map is created on first registration. Two instances of
	 * the same activity class share one key, so the second registration replaces the first
	 * callback.
	 */
	public void registerCallback(Activity activity, VivoAccountCallback callback) {
		if (activity == null) return;
		if (this.callbacks == null) {
			this.callbacks = new HashMap<String, VivoAccountCallback>();
		}
		this.callbacks.put(activity.getClass().getCanonicalName(), callback);
	}

	/**
	 * The stored flag is true only for state 0 with non-null info; state 0 with null info stores
	 * false and is handled as a cancel below.
	 */
	public void notifyLoginResult(int state, PayParams info, int errCode) {
		if (this.context != null) {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.context);
			pref.edit().putBoolean(StringDecryptor.decryptString(new byte[]{}, 100), state==0 && info!=null).commit();
		}
		// Removal runs even when init was never called, so the store is then asked with a null
		// context.
		if (info != null) {
			PayRecordStore.getInstance(this.context).remove(info.getKey());
		}
		// With no callbacks registered, the result is only persisted and never delivered.
		if (this.callbacks == null) return;
		for (Map.Entry<String, VivoAccountCallback> entry : this.callbacks.entrySet()) {
			VivoAccountCallback callback = entry.getValue();
			if (callback == null) continue;
			if (entry.getKey() != null && (entry.getKey() instanceof String)) {
				LOG.d(StringDecoder.decodeString(new byte[]{}, 6), StringDecryptor.decryptString(new byte[]{}, 102) + entry.getKey());
			}
			LOG.d(StringDecryptor.decryptString(new byte[]{}, 177), StringDecryptor.decryptString(new byte[]{}, 2) + callback.toString());
			// State 0 with info is a login success, state 2 a logout carrying errCode, and any
			// other state (including 0 with null info) a cancel. Success and cancel are reported
			// once per callback, while a logout sends no report.
			if (state == 0 && info != null) {
				callback.onVivoAccountLogin(info.getOpenId(), info.getUserName(), info.getToken());
				reportLoginEvent(state, info.getKey(), info.getToken());
			} else if (state == 2) {
				callback.onVivoAccountLogout(errCode);
			} else {
				callback.onVivoAccountLoginCancel();
				reportLoginEvent(state, null, null);
			}
		}
	}

	/**
	 * Maps state 0 and other non-2 states to two different result values and state 2 to null. The
	 * fixed params, the stored app type and package name, and the key and token are then passed to
	 * PayReporter. notifyLoginResult never calls this with state 2.
	 */
	private void reportLoginEvent(int state, String key, String token) {
		String rs = null;
		switch (state) {
			case 0: rs = StringDecoder.decodeString(new byte[]{}, 188); break;
			case 2: rs = null; break;
			default: rs = StringDecoder.decodeString(new byte[]{}, 208); break;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(StringDecoder.decodeString(new byte[]{}, 114), StringDecoder.decodeString(new byte[]{}, 240));
		params.put(StringDecryptor.decryptString(new byte[]{}, 61), rs);
		params.put(StringDecoder.decodeString(new byte[]{}, 212), StringDecoder.decodeString(new byte[]{}, 236));
		PayReporter.postReport(params, this.context, this.appType, this.packageName, key, token);
	}

	/**
	 * The event's single argument only says whether tip is null or empty; the tip text itself is
	 * not sent.
	 */
	public void showTip(final String tip) {
		PayReporter.reportEvent(this.context, StringDecoder.decodeString(new byte[]{}, 241), new String[]{TextUtils.isEmpty(tip)?StringDecryptor.decryptString(new byte[]{}, 202):StringDecryptor.decryptString(new byte[]{}, 198)});
	}

	public void openUrlInClient(Activity activity, String string, int paySource) {
		// Only http and https URLs pass URLUtil.isNetworkUrl; anything else returns without
		// starting an activity.
		if (!URLUtil.isNetworkUrl(string)) return;
		HashMap<String, String> nameValuePairs = new HashMap<String, String>();
		nameValuePairs.put(StringDecryptor.decryptString(new byte[]{}, 225), String.valueOf(1001));
		nameValuePairs.put(StringDecoder.decodeString(new byte[]{}, 84), string);
		nameValuePairs.put(StringDecoder.decodeString(new byte[]{}, 224), String.valueOf(paySource));
		// Prefer the last resumed activity over the caller's one
		Activity ctx = this.currentActivity == null?activity:this.currentActivity;
		// The package name comes from the caller's activity even when the jump starts from the
		// tracked current activity.
		String packageName = activity.getPackageName();
		JumpUtils.jumpToClientActivity(ctx, StringDecryptor.decryptString(new byte[]{}, 173), packageName, nameValuePairs);
	}

	public void setLoginInfo(PayParams info) {
		this.loginInfo = info;
	}

	// Tracks the resumed activity and drops callbacks of destroyed activities
	private void registerLifecycle(Application app) {
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				// Every lifecycle event except a resume clears the foreground flag, so it is true
				// only between an allowed resume and the next event.
				setForeground(LoginManager.this, false);
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				setForeground(LoginManager.this, false);
				// Clearing the reference on destroy keeps openUrlInClient from starting an
				// activity from a destroyed one.
				if (getCurrentActivity(LoginManager.this) == activity) {
					setCurrentActivity(LoginManager.this, null);
				}
				if (getCallbacks(LoginManager.this) != null) {
					// Removal is by class name, so it also drops the callback of any other live
					// instance of the same class.
					getCallbacks(LoginManager.this).remove(activity.getClass().getCanonicalName());
				}
			}

			@Override
			public void onActivityPaused(Activity activity) {
				setForeground(LoginManager.this, false);
				getResumedActivities(LoginManager.this).put(activity.getClass().getCanonicalName(), false);
			}

			@Override
			public void onActivityResumed(Activity activity) {
				// Only classes accepted by ActivityFilter become current or are marked resumed,
				// while onActivityPaused marks any class false, allowed or not.
				if (ActivityFilter.isAllowed(activity.getClass().getCanonicalName())) {
					setCurrentActivity(LoginManager.this, activity);
					setForeground(LoginManager.this, true);
					getResumedActivities(LoginManager.this).put(activity.getClass().getCanonicalName(), true);
				}
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
				setForeground(LoginManager.this, false);
			}

			@Override
			public void onActivityStarted(Activity activity) {
				setForeground(LoginManager.this, false);
			}

			@Override
			public void onActivityStopped(Activity activity) {
				setForeground(LoginManager.this, false);
			}

		});
	}

}
