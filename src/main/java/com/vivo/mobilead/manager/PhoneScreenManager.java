/*
 * Reads the pixel width and height from the context's display metrics on each call; a null context
 * gives null.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.util.DisplayMetrics;

import com.vivo.ad.model.PhoneScreenInfo;

/** The screen size ad requests report. */
public class PhoneScreenManager {
    private static final PhoneScreenManager INSTANCE = new PhoneScreenManager();

    public static PhoneScreenManager getInstance() {
        return INSTANCE;
    }

    public PhoneScreenInfo getScreenInfo(Context context) {
        if (context == null) {
            return null;
        }
        // The metrics follow the current configuration, so width and height swap when the screen
        // rotates.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new PhoneScreenInfo(dm.widthPixels, dm.heightPixels);
    }
}
