/*
 * Listener that is called, with no arguments, when the device network changes.
 */
package com.vivo.httpdns.network;

/**
 * 网络变化回调
 */
public interface NetworkChangeCallback {
    void onNetworkChanged();
}
