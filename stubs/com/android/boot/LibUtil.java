// Stand-in for an outside boot/protection library that app.checks.LibStatusChecker asks whether it is
// present. The library is not part of this build, so it answers "not available".
package com.android.boot;

public class LibUtil {
    public static final LibUtil instance = new LibUtil();

    public boolean isAvailable() {
        return false;
    }
}
