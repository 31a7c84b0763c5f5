/*
 * Starts DebugSettingsActivity with FLAG_ACTIVITY_NEW_TASK, which lets a non-activity context such
 * as the application start it. The static started flag lives only as long as the process.
 */
package app.launch;

import android.content.Context;
import android.content.Intent;

import com.quatetia.settings.DebugSettingsActivity;

/**
 * Opens the hidden debug settings screen. {@link #started} is set once its password was entered
 * in this process, so the screen opens unlocked until the app restarts.
 */
public class ActivityLauncher {
    public static boolean started = false;

    public static void startTargetActivity(Context context) {
        Intent intent = new Intent(context, DebugSettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
