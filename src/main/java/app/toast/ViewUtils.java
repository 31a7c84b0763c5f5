/*
 * Static helpers that detach a view from its ViewGroup parent and tell portrait from landscape,
 * each under a second name as well.
 */
package app.toast;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

/**
 * Small view helpers of the ad views.
 */
public class ViewUtils {

    /** Takes the view out of its parent, if it has one. */
    public static void removeFromParent(View view) {
        // A null view, or a parent that is not a ViewGroup, leaves everything as it is.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void detachView(View view) {
        removeFromParent(view);
    }

    /** Whether the screen of the context is in portrait orientation. */
    public static boolean isActive(Context context) {
        // Without a context, the system resources are used instead.
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        // Any orientation but landscape counts as portrait, including an undefined one.
        return resources.getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait(Activity activity) {
        return isActive(activity);
    }
}
