/*
 * Maps a mode name to a PorterDuff Xfermode, ignoring letter case and surrounding spaces.
 */
package app.ui.graphics;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;

/**
 * Turns a blend mode name of a skin (a PorterDuff.Mode name such as "src_in" or "DST_OUT") into
 * an Xfermode; an unknown or missing name gives null, which draws without blending.
 */
public class XfermodeFactory {
    public static Xfermode fromName(String name) {
        if (name == null) return null;
        try {
            // Example: " src_in " becomes SRC_IN; valueOf throws for unknown names, and the catch
            // turns that into null.
            return new PorterDuffXfermode(PorterDuff.Mode.valueOf(name.trim().toUpperCase()));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
