/*
 * Login delivers open id, name and token; logout delivers an int code.
 */
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String openId, String userName, String authToken);

    void onVivoAccountLogout(int code);

    void onVivoAccountLoginCancel();
}
