/*
 * Stores the ad id the game last activated in a public static field and asks AdManager2 whether an
 * ad of a given name can be shown.
 */
package com.game.nativebridge;

import ad.core.AdManager2;

/**
 * The game side's ad bridge: ad unit ids as the game hands them, the activated ad id, and whether an ad
 * of a name is ready.
 */
public class NativeGame {
    /**
     * This field is set only by activate() and is null until the first call.
     */
    public static String activeAdId;

    /** Ad unit ids come from the game as they are; nothing is decoded. */
    public static String decodeValue(String value) {
        return value;
    }

    public static void activate(String adId) {
        activeAdId = adId;
    }

    public static boolean isHasAd(String name) {
        return AdManager2.getManager().isAdReady(name);
    }
}
