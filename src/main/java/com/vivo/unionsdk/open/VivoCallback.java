/*
 * Result callback for ISdkClient.sendCommand: source, result code and JSON, all as strings.
 */
package com.vivo.unionsdk.open;

public interface VivoCallback {
    void onCallbackResult(String from, String resultCode, String json);
}
