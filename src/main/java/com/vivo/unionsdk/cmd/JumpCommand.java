/*
 * Filled in the constructor with the jump type, then the activity's package and class when an
 * activity is given, then the extras.
 */
package com.vivo.unionsdk.cmd;

import android.app.Activity;

import java.util.Map;

public class JumpCommand extends BaseCommand {

    public JumpCommand(Activity activity, int jumpType, Map<String, String> extra) {
        put("jumpType", jumpType);
        if (activity != null) {
            put("packageName", activity.getPackageName());
            put("activity", activity.getClass().getName());
        }
        if (extra != null) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                // An extra named jumpType, packageName or activity overwrites the value put above.
                put(entry.getKey(), entry.getValue());
            }
        }
    }
}
