/*
 * Sends an appInstalled report with the package and label through AdReporter, then shows the label
 * as a short toast if the activity is still alive. release cancels that toast and drops the
 * activity.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/** Tells the user on the current screen that an app from an ad was installed, and reports it. */
public class InstallReporter {
    private WeakReference<Activity> activityRef;
    private Toast toast;

    public InstallReporter(Activity activity) {
        // A weak reference, so the reporter does not keep a finished activity in memory.
        this.activityRef = new WeakReference<>(activity);
    }

    public void report(String packageName, String label) {
        Map<String, String> params = new HashMap<>();
        params.put("package", packageName);
        params.put("label", label);
        AdReporter.send("appInstalled", params);
        Activity activity = activityRef == null ? null : activityRef.get();
        // The report has already gone out even when no toast can be shown.
        if (activity != null && !activity.isFinishing()) {
            toast = Toast.makeText(activity, label, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public void release() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        // After release, report still sends but never shows a toast.
        activityRef = null;
    }
}
