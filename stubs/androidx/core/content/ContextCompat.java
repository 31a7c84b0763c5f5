/*
 * Only checkSelfPermission exists here; androidx ContextCompat has many more helpers.
 */
package androidx.core.content;

import android.content.Context;

/** Stand-in for androidx ContextCompat (an AAR, not served as a jar): the platform call it wraps. */
public final class ContextCompat {
    private ContextCompat() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }
}
