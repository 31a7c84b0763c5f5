/*
 * Shows a queue of full-screen notice dialogs over the current top activity, driven by a JSON
 * config string. loadItems parses that config once into itemMap and into a descending priority
 * array. Each proceed call takes the highest remaining priority, picks the matching item, and
 * applies its show rule (once ever, once per day, or up to a stored count). It then shows the
 * dialog after a delay or skips to the next item. The dialog's button either ends the app or calls
 * proceed again, so items chain one after another through the shared singleton state.
 */
package app.dialog.notice;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yx.jjgtb.vivo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ads.callback.EventTracker2;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import app.ads.sdk.task.config.AdConfigHolder;
import com.vivo.mobilead.util.thread.ThreadUtils2;
import app.ads.task.util.Logger;
import app.ads.task.util.PreferenceStore;
import ad.sdk.core.AdSdkManager;
import app.settings.remote.NoticeConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDialog {

    /**
     * Serves both as the log tag and as the preference store name under which the show-once,
     * per-day and count records are kept.
     */
    public static String TAG = StringDecoder.decode(new byte[]{},179);

    /**
     * Raw copy of priorityList taken after loading; sortedPriorities is built from it.
     */
    public Object[] priorityArray;
    /**
     * Loaded items keyed by a string field of each JSON entry; proceed removes each item as it is
     * consumed, using its app name as the key.
     */
    public HashMap<String, CrashReportInfo> itemMap;
    public List<Integer> priorityList;
    /**
     * Remaining priorities, highest first; proceed drops the head on each call.
     */
    public Integer[] sortedPriorities;
    public CrashReportInfo currentItem = null;
    /**
     * Most recently built dialog; proceed dismisses it before moving on.
     */
    public Dialog dialog;

    public TextView contentView;

    public TextView titleView;

    public Button actionButton;
    /**
     * Set after the first loadItems call so later calls reuse the parsed state.
     */
    public boolean loaded;
    public static NoticeDialog instance;

    public NoticeDialog() {
        itemMap = new HashMap<String, CrashReportInfo>();
        priorityList = new ArrayList<Integer>();
    }

    /**
     * Creates the shared instance on first use; all queue state lives on this one object.
     */
    public static NoticeDialog getInstance() {
        if (instance == null) {
            instance = new NoticeDialog();
        }
        return instance;
    }

    /**
     * Casts each element to Integer, so the array must hold only Integer values or the cast throws
     * ClassCastException.
     */
    public Integer[] toIntegerArray(Object[] objects) {
        Integer[] result = new Integer[objects.length];
        for (int i = 0; i < objects.length; i++) {
            result[i] = (Integer) objects[i];
        }
        return result;
    }

    /**
     * Builds and shows a non-cancelable dialog for one item; it does nothing if there is no live
     * top activity or the API level is below 17.
     */
    public void showDialog(final CrashReportInfo item,final String noticeConfig) {
        final Activity topActivity = AdSdkManager.getSharedInstance().getTopActivity();
        if (topActivity != null) {
            // Activity.isDestroyed, used just below, exists only from API 17, so earlier versions
            // return before reaching it.
            if (Build.VERSION.SDK_INT < 17) {
                return;
            }
            if (topActivity == null || topActivity.isFinishing() || topActivity.isDestroyed()) {
                return;
            }
            HashMap hashMap = new HashMap();
            hashMap.put(((StringDecoder) null).decode(new byte[]{},45), item.getAppName());
            hashMap.put(((StringDecryptor) null).decryptString(new byte[]{},26), ((StringDecryptor) null).decryptString(new byte[]{},84));
            // Records a tracking event carrying the item's app name before the dialog is built.
            trackEvent(topActivity, hashMap);
            ((NoticeConfig) null).getInstance().setImmersive(topActivity);
            dialog = new Dialog(topActivity, R.style.x3k);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // The display mode chooses the layout: 0 uses one layout and any other value uses the
            // other; both must hold the three views looked up below.
            RelativeLayout relativeLayout = ((NoticeConfig) null).getInstance().getDisplayMode() == 0 ? (RelativeLayout) topActivity.getLayoutInflater().inflate(R.layout.b7o, null) : (RelativeLayout) topActivity.getLayoutInflater().inflate(R.layout.hr5, null);
            contentView = (TextView) relativeLayout.findViewById(R.id.td8);
            titleView = (TextView) relativeLayout.findViewById(R.id.f87);
            actionButton = (Button) relativeLayout.findViewById(R.id.fpx);
            contentView.setText(item.getProcessName());
            titleView.setText(item.getBuildId());
            contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
            // Only crash counts 1 and 2 set a button label; any other value keeps the layout's own
            // text and makes the button only close the dialog.
            if (item.getCrashCount() == 1) {
                actionButton.setText(R.string.mxs);
            } else if (item.getCrashCount() == 2) {
                actionButton.setText(R.string.xcr);
            }
            actionButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Count 1 ends the app and count 2 moves to the next queued item; cancel runs
                    // afterwards in both cases, and proceed has already dismissed this same
                    // dialog.
                    if (item.getCrashCount() == 1) {
                        exitApp();
                    } else if (item.getCrashCount() == 2) {
                        proceed(noticeConfig);
                    }
                    dialog.cancel();
                }
            });
            // -1 is MATCH_PARENT, so the dialog content fills the window.
            dialog.setContentView(relativeLayout, new FrameLayout.LayoutParams(-1, -1));
            LinearLayout linearLayout = (LinearLayout) relativeLayout.findViewById(R.id.ll_container);
            // Width MATCH_PARENT, height WRAP_CONTENT, centered in the parent, so the text
            // container sits in the middle of the full-screen layout.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
            layoutParams.height = -2;
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            linearLayout.setLayoutParams(layoutParams);
            dialog.show();
        }
    }

    /**
     * Parses the config only on the first call. The items are read only if the JSON text contains
     * a fixed marker, and then come from an array inside a nested object.
     */
    public final void loadItems(String repoInfos) {
        if (loaded) {
            return;
        }
        if (!TextUtils.isEmpty(repoInfos)) {
            try {
                JSONObject jSONObject = new JSONObject(repoInfos);
                // A config without the marker loads nothing but still sets loaded, so hasItems and
                // proceed find no items.
                if (jSONObject.toString().contains(StringDecoder.decode(new byte[]{-26,-119,-18,-121,-23,-89,-56,-68,-43,-74,-45},138))) {
                    JSONObject optJSONObject = jSONObject.optJSONObject(StringDecryptor.decryptString(new byte[]{},195));
                    JSONArray optJSONArray = optJSONObject.optJSONArray(StringDecryptor.decryptString(new byte[]{},44));

                    Logger.debugMessage(TAG, StringDecryptor.decryptString(new byte[]{},56) + optJSONArray.length());
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        CrashReportInfo crashReportInfo = new CrashReportInfo();
                        JSONObject optJSONObject2 = optJSONArray.optJSONObject(i);
                        crashReportInfo.setAppName(optJSONObject2.optString(StringDecryptor.decryptString(new byte[]{},237), StringDecoder.decode(new byte[]{},80)));
                        crashReportInfo.setProcessName(optJSONObject2.optString(StringDecryptor.decryptString(new byte[]{},99), ""));
                        crashReportInfo.setBuildId(optJSONObject2.optString(StringDecoder.decode(new byte[]{},34), StringDecryptor.decryptString(new byte[]{},192)));
                        // Numeric fields arrive as strings and go through Integer.parseInt; a
                        // non-numeric value throws NumberFormatException, which the JSONException
                        // handler below does not catch.
                        crashReportInfo.setVersionCode(Integer.parseInt(optJSONObject2.optString(StringDecryptor.decryptString(new byte[]{},160), StringDecoder.decode(new byte[]{},69))));
                        int parseInt = Integer.parseInt(optJSONObject2.optString(StringDecoder.decode(new byte[]{},233), StringDecoder.decode(new byte[]{},31)));
                        crashReportInfo.setSessionCount(parseInt);
                        // Launch count is read only for session type 1003, the type whose show
                        // rule limits how many times the dialog appears.
                        if (parseInt == 1003) {
                            crashReportInfo.setLaunchCount(Integer.parseInt(optJSONObject2.optString(StringDecryptor.decryptString(new byte[]{},23), StringDecryptor.decryptString(new byte[]{},146))));
                        }
                        crashReportInfo.setCrashCount(Integer.parseInt(optJSONObject2.optString(StringDecoder.decode(new byte[]{},21), StringDecoder.decode(new byte[]{},240))));
                        itemMap.put(optJSONObject2.optString(StringDecoder.decode(new byte[]{},41), StringDecryptor.decryptString(new byte[]{},122)), crashReportInfo);
                        // One priority is added per entry, in array order, so priorityList and
                        // itemMap grow together.
                        priorityList.add(Integer.parseInt(optJSONObject2.optString(StringDecryptor.decryptString(new byte[]{},18), StringDecryptor.decryptString(new byte[]{},51))));
                    }
                    priorityArray = this.priorityList.toArray();
                    this.sortedPriorities = toIntegerArray(priorityArray);
                    Logger.debugMessage(TAG, StringDecoder.decode(new byte[]{},116) + priorityArray.length + StringDecryptor.decryptString(new byte[]{},139) + sortedPriorities.length);
                    // sort descending
                    for (int i2 = 0; i2 < sortedPriorities.length; i2++) {
                        for (int i3 = i2 + 1; i3 < sortedPriorities.length; i3++) {
                            if (sortedPriorities[i2].intValue() < sortedPriorities[i3].intValue()) {
                                int intValue = sortedPriorities[i2];
                                sortedPriorities[i2] = sortedPriorities[i3];
                                sortedPriorities[i3] = intValue;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Set even for empty or unparsable input, so a failed first load is never retried.
        loaded = true;
    }

    /**
     * True only when the config is non-empty, parses, contains a fixed marker, and items remain in
     * itemMap.
     */
    public boolean hasItems(String noticeConfig) {
        if (!TextUtils.isEmpty(noticeConfig)) {
            try {
                return new JSONObject(noticeConfig).toString().contains(StringDecryptor.decryptString(new byte[]{},13)) ? !itemMap.isEmpty() : false;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
        Logger.debug(TAG, StringDecryptor.decryptString(new byte[]{},124));
        return false;
    }

    /**
     * Advances the queue by one item. It dismisses the current dialog, takes the highest remaining
     * priority, and applies that item's show rule on the main thread.
     */
    public void proceed(final String noticeConfig) {
        if (dialog != null) {
            dialog.dismiss();
        }
        loadItems(noticeConfig);
        if (hasItems(noticeConfig) && sortedPriorities.length > 0) {
            this.priorityList = new ArrayList<Integer>(Arrays.asList(sortedPriorities));
            currentItem = null;
            for (Map.Entry<String, CrashReportInfo> entry : itemMap.entrySet()) {
                // The item whose version code equals the top priority is chosen; if several match,
                // the last one the loop visits wins.
                if (entry.getValue().getVersionCode() == this.priorityList.get(0)) {
                    currentItem = entry.getValue();
                }
            }
            Logger.debugMessage(TAG, StringDecoder.decode(new byte[]{},213) + this.priorityList);
            // The top priority is dropped even when no item matched, and in that case the chain
            // stops here.
            this.priorityList.remove(0);
            if (currentItem != null) {
                itemMap.remove(currentItem.getAppName());
            }
            sortedPriorities = toIntegerArray(this.priorityList.toArray());
            Logger.debugMessage(TAG, StringDecoder.decode(new byte[]{},44) + sortedPriorities);
            if (currentItem != null) {
                Logger.debugMessage(TAG, StringDecryptor.decryptString(new byte[]{},70) + currentItem.getAppName() + StringDecryptor.decryptString(new byte[]{},95) + currentItem.getSessionCount());
                ThreadUtils2.runOnMainThread(new Runnable() {
                    
                    @Override
                    public void run() {
                        // Any session type other than 1001, 1002 or 1003 shows nothing and does
                        // not advance, which ends the chain.
                        switch (currentItem.getSessionCount()) {
                            case 1001:
                                // Type 1001 shows once per app name: the stored flag is set before
                                // showing, and later calls skip straight to the next item.
                                if (!PreferenceStore.getBoolean(TAG, StringDecryptor.decryptString(new byte[]{},142) + currentItem.getAppName(), false)) {
                                    PreferenceStore.putBoolean(TAG, StringDecryptor.decryptString(new byte[]{},223) + currentItem.getAppName(), true);
                                    // The dialog is shown after a 1000 ms delay on the main
                                    // thread, using the item captured in currentItem at that time.
                                    ThreadUtils2.postMainDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDialog(currentItem, noticeConfig);
                                        }
                                    }, 1000);
                                    break;
                                } else {
                                    proceed(noticeConfig);
                                }
                                break;
                            case 1002:
                                int lastShownDay = PreferenceStore.getInt(TAG, StringDecoder.decode(new byte[]{},183) + currentItem.getAppName(), -1);
                                // Day of year runs from 1 to 366 and ignores the year. A stored 45
                                // with today 45 skips; with today 46 it shows and stores 46.
                                int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                                //算是是否在不同天
                                if (lastShownDay == -1 || lastShownDay != today) {
                                    final int shownDay = today;
                                    PreferenceStore.putInt(TAG, StringDecryptor.decryptString(new byte[]{},205) + currentItem.getAppName(), shownDay);
                                    Logger.debugMessage(TAG, StringDecryptor.decryptString(new byte[]{},57) + PreferenceStore.getInt(TAG, StringDecryptor.decryptString(new byte[]{},108), 0));
                                    ThreadUtils2.postMainDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDialog(currentItem, noticeConfig);
                                        }
                                    }, 1000);
                                    break;
                                } else {
                                    proceed(noticeConfig);
                                }
                                break;
                            case 1003:
                                // Type 1003 shows while the stored count is below the item's
                                // launch count. With a launch count of 2 it shows at stored 0 and
                                // 1, then skips from 2 on.
                                int shownCount = PreferenceStore.getInt(TAG, StringDecryptor.decryptString(new byte[]{},222) + currentItem.getAppName(), 0);
                                if (shownCount < currentItem.getLaunchCount()) {
                                    PreferenceStore.putInt(TAG, StringDecoder.decode(new byte[]{},95) + currentItem.getAppName(), shownCount + 1);
                                    Logger.debugMessage(TAG, StringDecoder.decode(new byte[]{},92) + PreferenceStore.getInt(TAG, StringDecoder.decode(new byte[]{},177) + currentItem.getAppName(), 0));
                                    ThreadUtils2.postMainDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDialog(currentItem, noticeConfig);
                                        }
                                    }, 1000);
                                    break;
                                } else {
                                    proceed(noticeConfig);
                                }
                                break;
                        }
                    }
                });
            }
        }
    }

    /**
     * Ends the app. On API 21 and later it finishes and removes every task of the app, then
     * finishes the top activity, then stops the process with exit status 0.
     */
    public final void exitApp() {
        Activity topActivity = AdSdkManager.getSharedInstance().getTopActivity();
        ActivityManager activityManager = (ActivityManager) topActivity.getSystemService(StringDecoder.decode(new byte[]{},27));
        if (Build.VERSION.SDK_INT >= 21) {
            List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
            if (appTasks != null) {
                for (ActivityManager.AppTask appTask : appTasks) {
                    Logger.debugMessage(TAG, StringDecoder.decode(new byte[]{},125) + appTask.getTaskInfo());
                    appTask.finishAndRemoveTask();
                }
            }
        }
        if (topActivity != null && !topActivity.isFinishing()) {
            topActivity.finish();
        }
        System.exit(0);
    }

    /**
     * Sends the event only when a tracker has been set; otherwise the map is dropped.
     */
    public static void trackEvent(Context context, HashMap<String, String> hashMap) {
        EventTracker2 eventTracker = AdConfigHolder.tracker;
        if (eventTracker != null) {
            eventTracker.track(context, StringDecoder.decode(new byte[]{},206), hashMap);
        }
    }
}
