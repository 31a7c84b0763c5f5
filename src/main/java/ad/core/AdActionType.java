/*
 * Each value selects the branch AdManager2.onAdEvent takes after it tells the listeners.
 */
package ad.core;

/**
 * Result of opening an ad, as reported to the status listeners.
 */
public enum AdActionType {
    SHOW,
    FAIL,
    CLOSE
}
