// Stand-in for the VirtualView template library bundled with the vivo ad SDK (repackaged as com.vivo.advv);
// not served by any registry. Plain: holds a tree of virtual views, called members only.
package com.vivo.advv;

import android.content.res.Resources;

public class Utils {
    public static int dp2px(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }

    /** A value bound to the ad data, written as ${...}. */
    public static boolean isEL(String value) {
        return value != null && value.startsWith("${") && value.endsWith("}");
    }
}
