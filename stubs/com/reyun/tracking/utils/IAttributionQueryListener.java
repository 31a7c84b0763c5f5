package com.reyun.tracking.utils;

/**
 * Stand-in for the Reyun tracking SDK's attribution listener (an outside attribution service).
 */
public interface IAttributionQueryListener {
    void onComplete(int errorCode, String payload);
}
