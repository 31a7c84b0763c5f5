/*
 * Receives requestCommunityInfo's outcome: a success flag and two strings.
 */
package com.vivo.unionsdk.open;

public interface VivoCommunityCallback {
    void onCommunityResult(boolean success, String first, String second);
}
