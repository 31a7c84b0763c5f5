/*
 * Stateless helpers that catch their own failures and fall back to a fixed value (-1, an empty
 * string, null or false): package version lookups, build and window checks, string parsing, the
 * plugin class-loader test, APK certificate hashing, browser launch, process kill and process-name
 * lookup. The version lookups feed formatPackageVersion, and the certificate hash and UrlHelpers
 * reach the application context through currentApplication.
 */
package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.view.WindowManager;

import com.vivo.unionsdk.SdkBootstrap;
import com.vivo.unionsdk.client.loader.FallbackDexClassLoader;

import java.security.MessageDigest;
import java.util.List;

/** Small helpers of the SDK: versions of installed apps, device checks, process and browser. */
public class Helpers {

    private Helpers() {
    }

    /** The version code of an installed app, or -1 when it is not installed. */
    public static int getAppVersionCode(Context context, String packageName) {
        // A null context or empty name gives -1 at once; a package that is not found throws, which
        // is caught the same way.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return -1;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info == null ? -1 : info.versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getAppVersionName(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info == null || info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** "versionName_versionCode" of the app itself. */
    public static String formatPackageVersion(Context context) {
        if (context == null) {
            return "";
        }
        String pkg = context.getPackageName();
        // Version name 1.2.0 with code 12 gives "1.2.0_12"; a failed lookup gives "_-1".
        return getAppVersionName(context, pkg) + "_" + getAppVersionCode(context, pkg);
    }

    public static boolean isVivoMobile() {
        // Matches when either the manufacturer or the brand equals the fixed name, ignoring case.
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "vivo".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isFullScreen(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        int flags = activity.getWindow().getAttributes().flags;
        // Only the window's FLAG_FULLSCREEN bit counts; system UI visibility flags are not looked
        // at.
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static int stringToInt(String value, int def) {
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        try {
            // Surrounding spaces are trimmed, so " 42 " gives 42, while "4.2" or a value beyond
            // int range gives def.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static boolean stringToBoolean(String value, boolean def) {
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        // Only "true" in any letter case parses as true; any other non-empty text, such as "1",
        // gives false rather than def.
        return Boolean.parseBoolean(value.trim());
    }

    /** The SDK runs inside a game (a third-party app), not inside the service app. */
    public static boolean isThirdApp() {
        return true;
    }

    /** Whether this code was loaded from a downloaded plugin. */
    public static boolean isDynamicEnv() {
        // True when the loader that loaded this class is a FallbackDexClassLoader.
        return Helpers.class.getClassLoader() instanceof FallbackDexClassLoader;
    }

    /** SHA-256 (hex) of the signing certificate of an APK file, or null. */
    public static String getSignatureSha256(String apkPath) {
        try {
            Context app = currentApplication();
            if (app == null || TextUtils.isEmpty(apkPath)) {
                return null;
            }
            // Reads the archive file itself, so the APK need not be installed.
            PackageInfo info = app.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (info == null || info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            // Only the first certificate is hashed.
            Signature signature = info.signatures[0];
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            StringBuilder sb = new StringBuilder();
            // Hashes the encoded certificate bytes, giving 64 hex characters.
            for (byte b : md.digest(signature.toByteArray())) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static void openByBrowser(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets the browser open in its own task; a device with no app for the URL
            // throws, which is logged and dropped.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            LOG.e("Helpers", "no browser", e);
        }
    }

    public static void killCurrentProcess() {
        // Ends the whole app process, not just the SDK, taking every component in it down.
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    public static String getCurrentProcessNameNew(Context context) {
        // API 28 and up can ask Application for the name directly; an empty answer falls through
        // to the process list.
        if (Build.VERSION.SDK_INT >= 28) {
            String name = Application.getProcessName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Looks for the entry whose pid matches this process; no match, a null list or an
            // exception leaves the package name as the answer.
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        } catch (Exception e) {
            LOG.w("Helpers", "process name", e);
        }
        // By default the main process is named after the package, so the package name is the last
        // fallback.
        return context.getPackageName();
    }

    static Context currentApplication() {
        return SdkBootstrap.getContext();
    }
}
