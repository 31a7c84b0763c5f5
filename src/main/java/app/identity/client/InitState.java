/*
 * Flags written by IdSdk.init and checked before IdSdk returns results.
 */
package app.identity.client;

public class InitState {
    public static boolean initialized = false;
    public static boolean supported = false;
}
