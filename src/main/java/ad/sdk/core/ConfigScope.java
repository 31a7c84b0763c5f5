/*
 * AdSdkManager.loadConfig reports only MAIN; DEFAULT is the other scope.
 */
package ad.sdk.core;

/** Which configuration a {@link AdSdkManager.StateListener} is told about. */
public enum ConfigScope {
    DEFAULT,
    MAIN
}
