/*
 * Listener notified of an int state through onStateChanged.
 */
package com.vivo.unionsdk.account.state;

public interface ActivityListener {
    void onStateChanged(int state);
}
