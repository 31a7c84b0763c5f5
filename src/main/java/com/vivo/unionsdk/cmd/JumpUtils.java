/*
 * Static helpers that open a page. The className overloads and the client and game center variants
 * all start an explicit activity intent through start, copying params into string extras. The
 * jumpType overload instead wraps the request in a JumpCommand and hands it to CommandClient.
 */
package com.vivo.unionsdk.cmd;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

/** Opens a page: an activity by name (in the service app or this app), or a jump the service app performs. */
public class JumpUtils {
    private static final String TAG = "JumpUtils";

    private JumpUtils() {
    }

    private static void start(Activity activity, String className, String packageName, Map<String, String> params) {
        // Without an activity nothing can be started, so the call returns silently.
        if (activity == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            // A null or empty package falls back to the calling activity's own package, e.g. null
            // opens className inside this app.
            intent.setComponent(new ComponentName(TextUtils.isEmpty(packageName) ? activity.getPackageName() : packageName,
                    className == null ? "" : className));
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as an activity that cannot be found, is logged and swallowed so
            // the caller is not interrupted.
            LOG.e(TAG, "cannot open " + className, e);
        }
    }

    public static void jumpTo(Activity activity, String className, String packageName, HashMap<String, String> params) {
        start(activity, className, packageName, params);
    }

    public static void jumpTo(Activity activity, int jumpType, String packageName, HashMap<String, String> params) {
        CommandClient.getInstance().sendCommandToServer(packageName, new JumpCommand(activity, jumpType, params));
    }

    public static void jumpToClientActivity(Activity activity, String className, String packageName, Map<String, String> params) {
        start(activity, className, packageName, params);
    }

    public static void jumpToGameCenter(Activity activity, String className, String packageName, Map<String, String> params) {
        start(activity, className, packageName, params);
    }
}
