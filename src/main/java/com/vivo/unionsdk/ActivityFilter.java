/*
 * Classifies activities by class-name prefix. Names in the two SDK packages count as the SDK's own
 * pages, any other non-null name is allowed, and null is neither.
 */
package com.vivo.unionsdk;

/** Tells the SDK's own pages apart from the game's activities. */
public class ActivityFilter {
    /**
     * The trailing dots stop a package that merely starts with the same letters from matching.
     */
    private static final String[] SDK_PACKAGES = {"com.vivo.unionsdk.", "com.vivo.sdkplugin."};

    private ActivityFilter() {
    }

    /** One of the SDK's own pages. */
    public static boolean isSpecialActivity(String className) {
        if (className == null) {
            return false;
        }
        for (String prefix : SDK_PACKAGES) {
            if (className.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** A game activity, tracked as the one to start pages from. */
    public static boolean isAllowed(String className) {
        return className != null && !isSpecialActivity(className);
    }
}
