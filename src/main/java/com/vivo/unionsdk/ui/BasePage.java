/*
 * Base for SDK pages hosted in an activity: subclasses override the empty lifecycle hooks, while
 * window access and closing go straight to the host activity.
 */
package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;

/** A page of the SDK shown in a host activity: gets the activity's lifecycle and the parameters it was opened with. */
public class BasePage {
    public final Activity activity;
    public final Map<String, String> params;
    public final String appPackage;

    public BasePage(Activity activity, Map<String, String> params) {
        this.activity = activity;
        // A null map becomes an empty one, so subclasses can read params without null checks.
        this.params = params == null ? new HashMap<String, String>() : params;
        this.appPackage = activity.getPackageName();
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public boolean onBackPressed() {
        // Returning false means the page takes no part in handling back unless a subclass
        // overrides this.
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public Window getWindow() {
        return activity.getWindow();
    }

    public void dismiss() {
        // Dismissing finishes the whole host activity, going through finish so an override of
        // finish also applies.
        finish();
    }

    public void finish() {
        activity.finish();
    }

    public int getPageType() {
        return 0;
    }
}
