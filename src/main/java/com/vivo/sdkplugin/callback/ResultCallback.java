/*
 * Single-method callback carrying only an integer result code.
 */
package com.vivo.sdkplugin.callback;

public interface ResultCallback {
    void onResult(int code);
}
