/*
 * Tracks the app's activities through lifecycle callbacks registered on the Application, keeping a
 * list of activity simple names, the last resumed activity and a paused flag that is pushed to
 * AppStateManager and an optional StateListener. addEntry records package names with a click time,
 * and registerReceiver2 registers a PackageChangeReceiver whose broadcasts call
 * onPackageInstalled. When an entry's package is installed while the app is in the foreground and
 * the interval since the last report has passed, one installed entry clicked within ten minutes is
 * reported on the main thread through InstallReporter. Receiver registration and reporting do
 * nothing until some activity has been resumed, so registerLifecycle must be called first.
 */
package com.vivo.mobilead.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.manager.AppStateManager;
import com.vivo.mobilead.util.InstallReporter;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

/**
 * description：统计activity生命周期，也用来监听不同的包正在前台时的状态
 */

public class ActivityTracker {
    private static final String logTag = StringDecryptor.decode(new byte[]{},40);
    private long lastSwitchTime;
    private Activity currentActivity;
    private Handler mainHandler;
    private InstallReporter reporter;
    /**
     * Holds 0 or 1 and guards registration: the worker registers only at 0, and unregistering only
     * happens above 0.
     */
    private AtomicInteger receiverCount;
    private PackageChangeReceiver receiver;
    private StateListener stateListener;
    /**
     * Written by the lifecycle callbacks on the main thread and read by the worker thread in
     * onPackageInstalled.
     */
    private boolean paused = false;
    private boolean enabled = true;
    /**
     * Keyed by package name in insertion order, and only read or changed inside runnables on the
     * worker thread, so no locking is needed.
     */
    private LinkedHashMap<String, PackageEntry> entryMap;
    private HandlerThread workerThread;
    private Handler workerHandler;
    /**
     * Minimum gap between two reports: 5 * 60 * 1000 = 300000 ms.
     */
    private long intervalMillis = 5 * 60 * 1000;

    /**
     * Holds at most one name per activity class in creation order, so two live instances of one
     * class share a single entry, and destroying either one removes it.
     */
    private final LinkedList<String> activityStack;

    public interface StateListener {
        /**
         * 恢复运行时的回调，主线程执行
         */
        void onResumed();

        /**
         * activity逻辑暂停时回调，主线程执行
         */
        void onPaused();
    }

    private ActivityTracker() {
        mainHandler = new Handler(Looper.getMainLooper());
        receiverCount = new AtomicInteger(0);
        activityStack = new LinkedList<>();
        entryMap = new LinkedHashMap<>();
        // The thread is started before its looper is used, because getLooper on an unstarted
        // thread waits for a looper that never comes.
        workerThread = new HandlerThread(StringDecoder.decode(new byte[]{},185));
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    /**
     * The instance is built on first use, when this holder class is initialised.
     */
    public static class InstanceHolder {
        private static final ActivityTracker instance = new ActivityTracker();

        public static ActivityTracker getInstance() {
            return instance;
        }
    }

    public static ActivityTracker getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 在任意线程调用
     */
    public void onPackageInstalled(String packageName) {
        workerHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (TextUtils.isEmpty(packageName)) return;
                PackageEntry entry = entryMap.get(packageName);
                if (entry == null) return;
                entry.setInstalled(true);

                long currentTime = System.currentTimeMillis();
                boolean delta = false;
                // Example: if the last report was 4 minutes ago, delta stays false and nothing is
                // reported now, but the entry stays marked installed for a later event.
                if (currentTime - lastSwitchTime > intervalMillis) {
                    delta = true;
                }
                if (isForeground() && delta) {
                    try {
                        // Reports at most one package; installed entries that are too old are
                        // dropped without a report.
                        Iterator<Map.Entry<String, PackageEntry>> iterator = entryMap.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, PackageEntry> o = iterator.next();
                            PackageEntry value = o.getValue();
                            if (!value.isInstalled()) {
                                continue;
                            }
                            String key = o.getKey();
                            // The entry is removed through the map, so the old iterator must not
                            // be used again; the code either breaks or starts a fresh iterator.
                            removeEntry(key);
                            //十分钟内的记录才上报
                            if (System.currentTimeMillis() - value.getClickTime() <= 10 * 60 * 1000) {
                                lastSwitchTime = System.currentTimeMillis();
                                reportAppInstall(key);
                                break;
                            }
                            //移除后重新遍历
                            iterator = entryMap.entrySet().iterator();
                        }
                    } catch (Exception e) {
                        String error = StringDecoder.decode(new byte[]{},87) + e.getMessage();
                        LogUtil.error(StringDecryptor.decode(new byte[]{},253), error);
                    }
                    // Once no entries are left, the broadcast receiver is no longer needed.
                    if (entryMap.size() == 0) {
                        unregisterReceiver2();
                    }
                }
            }
        });
    }

    /**
     * @return Activity中最近一次的TAG
     */
    public String getLastActivityName() {
        if (activityStack.isEmpty()) {
            return "";
        }
        return activityStack.getLast();
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isForeground() {
        return !paused;
    }

    /**
     * 取消注册广播
     */
    public void unregisterReceiver2() {
        // The application context comes from the current activity, so nothing is unregistered
        // before any activity has resumed.
        if (currentActivity == null) return;
        if (receiverCount.get() > 0) {
            receiverCount.decrementAndGet();
            try {
                currentActivity.getApplicationContext().unregisterReceiver(receiver);
            } catch (Exception e) {
                LogUtil.error(logTag, StringDecryptor.decode(new byte[]{},237));
            }
        }
    }

    /**
     * 从栈中移除
     */
    private void removeActivity(Activity activity) {
        if (activity == null) return;
        if (activity.getClass() == null) return;
        if (TextUtils.isEmpty(activity.getClass().getSimpleName())) return;
        // Removes the first matching simple name.
        activityStack.remove(activity.getClass().getSimpleName());
    }

    public LinkedList<String> getActivityStack() {
        return activityStack;
    }

    /**
     * 上报应用下载
     */
    public void reportAppInstall(String packageName) {
        // The label lookup and the report run on the main thread; an empty label means the package
        // is not found or the lookup failed, and nothing is reported.
        if(currentActivity == null){
            return;
        }
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    String appName = loadAppLabel(packageName);
                    if (TextUtils.isEmpty(appName)) return;
                    if (reporter != null) {
                        // Only one reporter is kept alive, and it is replaced on each report.
                        reporter.release();
                    }
                    reporter = new InstallReporter(currentActivity);
                    reporter.report(packageName, appName);
                } catch (Exception e) {
                    LogUtil.error(StringDecoder.decode(new byte[]{},216), StringDecoder.decode(new byte[]{},15));
                }

            }
        });
    }

    public boolean isTopActivity(Activity activity) {
        // When no comparison is possible, the result is true, so onActivityPaused then treats the
        // activity as the top one.
        if (this.activityStack.size() == 0) {
            return true;
        }
        if (activity == null) {
            return true;
        }
        if (activity.getClass() == null) {
            return true;
        }
        if (TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return true;
        }
        // Compares with the last created name, not the last resumed one.
        return activity.getClass().getSimpleName().equals(this.activityStack.get(this.activityStack.size() - 1));
    }

    /**
     * 从map中移除指定key值项
     */
    private void removeEntry(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        entryMap.remove(packageName);
    }

    /**
     * Returns an empty string when there is no activity, when the package is missing, or when any
     * lookup error occurs.
     */
    private String loadAppLabel(String pkg) {
        if(currentActivity == null){
            return "";
        }
        PackageManager pm = currentActivity.getApplicationContext().getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
            if (info != null) {
                return pm.getApplicationLabel(info).toString();
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    public Activity getActivity() {
        return currentActivity;
    }

    /**
     * 注册activity生命周期
     */
    public void registerLifecycle(Application app) {
        if (app == null) return;
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void setStateListener(StateListener l) {
        this.stateListener = l;
    }

    private void addActivity(Activity activity) {
        if (activity == null) return;
        if (activity.getClass() == null) return;
        if (TextUtils.isEmpty(activity.getClass().getSimpleName())) return;
        String simpleName = activity.getClass().getSimpleName();
        // Skipping duplicates keeps one entry per class.
        if (!activityStack.contains(simpleName)) {
            activityStack.add(simpleName);
        }

    }


    /**
     * 注册广播
     * 在任意线程调用
     */
    public void registerReceiver2() {
        // The enabled flag and the activity are checked on the caller's thread, and the count is
        // checked on the worker, so concurrent calls still register only once.
        if (!enabled) {
            return;
        }
        if(currentActivity == null){
            return;
        }
        workerHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (receiverCount.get() == 0) {
                    receiverCount.incrementAndGet();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(StringDecryptor.decode(new byte[]{},79));
                    filter.addDataScheme(StringDecryptor.decode(new byte[]{},24));
                    receiver = new PackageChangeReceiver();
                    try {
                        // From API 26 on, the overload with an export flag is used.
                        if (Build.VERSION.SDK_INT >= 26) {
                            currentActivity.getApplicationContext().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
                        } else {
                            currentActivity.getApplicationContext().registerReceiver(receiver, filter);
                        }
                    } catch (Exception e) {
                        LogUtil.error(StringDecryptor.decode(new byte[]{},15), StringDecryptor.decode(new byte[]{},79));
                    }
                }
            }
        });
    }

    /**
     * 设置合理的间隔时间
     */
    public void setIntervalMillis(long millis) {
        // Negative values are ignored; zero lets any event after the last report qualify.
        if (millis < 0) {
            return;
        }
        this.intervalMillis = millis;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * A repeated call for a known package keeps its first click time and installed state.
     */
    public void addEntry(String packageName) {
        if (!enabled) {
            return;
        }
        workerHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (TextUtils.isEmpty(packageName)) return;
                PackageEntry entry = entryMap.get(packageName);
                if (entry == null) {
                    entry = new PackageEntry();
                    entry.setPackageName(packageName);
                    entry.setClickTime(System.currentTimeMillis());
                    entry.setInstalled(false);
                    entryMap.put(packageName, entry);
                }
            }
        });
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            addActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // The flag is cleared before the listener and AppStateManager are told, so
            // isForeground already returns true for them.
            paused = false;
            if (stateListener != null) {
                stateListener.onResumed();
            }
            AppStateManager.getInstance().onAppForeground();
            AppStateManager.getInstance().setForeground(!paused);

            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Pausing an activity that is not the last created one leaves the paused state
            // unchanged.
            if(isTopActivity(activity)){
                paused = true;
                if (stateListener != null) {
                    stateListener.onPaused();
                }
                AppStateManager.getInstance().onAppBackground();
                AppStateManager.getInstance().setForeground(!paused);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Destroying any activity releases the pending reporter, not only the one that created
            // it.
            if (reporter != null) {
                reporter.release();
                reporter = null;
            }
            removeActivity(activity);
        }
    };

}
