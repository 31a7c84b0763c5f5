/*
 * Jump targets for ISdkClient.jumpTo: the forum or the secretary.
 */
package com.vivo.unionsdk.open;

public class VivoConstants {
    public enum JumpType {
        FORUM,
        SECRETARY
    }
}
