/*
 * Works out which process of the app the code runs in, caching the package name, process name and
 * pid in each instance. getProcessName tries three sources in turn, stopping at the first
 * non-empty name: Application.getProcessName on API 28 and later, a reflective static call, then a
 * search of ActivityManager's running processes by pid. It caches only a non-empty result, so a
 * failed lookup is retried on the next call. isMainProcess and getProcessSuffix compare the
 * process name with the package name, and appendProcessSuffix uses that suffix to tag a name for
 * the current process.
 */
package com.vivo.httpdns.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.httpdns.log.HttpDnsLogger;

import java.lang.reflect.Method;
import java.util.List;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

public final class ProcessNameHelper {

    private static final String NO_PROCESS_NAME = null;
    private String cachedPackageName = "";
    private String cachedProcessName = "";
    private int cachedPid = 0;
    private final Object lock = new Object();
    private final Context context;

    public ProcessNameHelper(Context context) {
        this.context = context;
    }

    /**
     * Loads the named class through Application's class loader without initializing it, and
     * invokes a declared no-argument method with a null receiver, so that method must be static.
     * Only a non-empty String result is accepted, and any failure gives "".
     */
    private static String getProcessNameByReflection() {
        try {
            Class<?> clazz = Class.forName(StringDecryptor.decryptString(new byte[] { }, 175), false,
                            Application.class.getClassLoader());
            Method getProcessNameMethod = clazz.getDeclaredMethod(StringDecoder.decode(new byte[] { }, 66));
            getProcessNameMethod.setAccessible(true);
            Object processName = getProcessNameMethod.invoke(null);
            if (processName instanceof String && !TextUtils.isEmpty((String) processName)) {
                return (String) processName;
            }
        } catch (Throwable e) {
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                HttpDnsLogger.error(StringDecoder.decode(new byte[] { }, 32),
                        StringDecoder.decode(new byte[] { }, 84), e);
            }
        }
        return "";
    }

    /**
     * Below API 28, or when the call throws or returns empty, this yields "" so the caller moves
     * on to the next source.
     */
    private static String getProcessNameApi28() {
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                String processName = Application.getProcessName();
                if (!TextUtils.isEmpty(processName)) {
                    return processName;
                }
            } catch (Throwable ex) {
                if (HttpDnsLogger.INTERNAL_DEBUG) {
                    HttpDnsLogger.error(StringDecryptor.decryptString(new byte[] { }, 247),
                            StringDecryptor.decryptString(new byte[] { }, 109), ex);
                }
            }
        }
        return "";
    }

    /**
     * The main process, whose name equals the package name, has no suffix. Otherwise the text
     * after the marker is returned. For example, if the marker is found at index 7, the result
     * starts at index 8. A marker at index 0 or not found at all returns the whole process name.
     */
    public String getProcessSuffix() {
        String packageName = getPackageName();
        String processName = getProcessName();
        if (packageName.equals(processName)) {
            return "";
        }
        String processIdentity = StringDecryptor.decryptString(new byte[] { }, 246);
        int i = processName.indexOf(processIdentity);
        if (i > 0) {
            return processName.substring(i + 1);
        }
        return processName;
    }

    public String getPackageName() {
        if (TextUtils.isEmpty(cachedPackageName)) {
            String packageName = context.getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                cachedPackageName = packageName;
            }
        }

        return cachedPackageName;
    }

    /**
     * Caches only a positive pid, so a non-positive value triggers a new Process.myPid call.
     */
    public int getPid() {
        if (cachedPid <= 0) {
            cachedPid = android.os.Process.myPid();
        }
        return cachedPid;
    }

    public String getProcessName() {
        if (TextUtils.isEmpty(cachedProcessName)) {
            // The lock lets only one thread run the lookups at a time. A thread that passed the
            // empty check before the cache was filled still repeats them once it gets the lock.
            synchronized (lock) {
                String processName = getProcessNameApi28();
                if (TextUtils.isEmpty(processName)) {
                    processName = getProcessNameByReflection();
                }
                if (TextUtils.isEmpty(processName)) {
                    processName = getProcessNameFromActivityManager(context);
                }
                if (!TextUtils.isEmpty(processName)) {
                    cachedProcessName = processName;
                }
            }
        }
        return cachedProcessName;
    }

    public boolean isMainProcess() {
        return getPackageName().equals(getProcessName());
    }

    /**
     * With no suffix, one fixed string is appended. Otherwise the suffix is wrapped between a
     * fixed prefix and a fixed trailer.
     */
    public String appendProcessSuffix(String name) {
        String processSuffix = getProcessSuffix();
        if (TextUtils.isEmpty(processSuffix)) {
            return name + StringDecoder.decode(new byte[] { }, 72);
        }
        return name + StringDecoder.decode(new byte[] { }, 226) + processSuffix
                + StringDecoder.decode(new byte[] { }, 13);
    }

    /**
     * Returns the name of the first running process whose pid matches this process. It returns ""
     * for a null context, a missing manager or list, no match, or any exception.
     */
    private static String getProcessNameFromActivityManager(Context context) {
        if (context == null) {
            return "";
        }
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context
                    .getSystemService(StringDecoder.decode(new byte[] { }, 191));
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
                if (runningApps != null) {
                    String name = "";
                    for (ActivityManager.RunningAppProcessInfo app : runningApps) {
                        if (app.pid == pid) {
                            name = app.processName;
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(name)) {
                        return name;
                    }
                }
            }
        } catch (Throwable e) {
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                HttpDnsLogger.error(StringDecryptor.decryptString(new byte[] { }, 185),
                        StringDecryptor.decryptString(new byte[] { }, 75), e);
            }
        }
        return "";
    }
}
