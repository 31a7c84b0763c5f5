/*
 * AdSdkManager.loadConfig sends LOADED, then READY, on each load.
 */
package ad.sdk.core;

/** What happened to a configuration ({@link ConfigScope}). */
public enum ConfigKind {
    UPDATED,
    READY,
    LOADED
}
