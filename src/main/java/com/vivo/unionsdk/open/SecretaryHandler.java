/*
 * Two notifications: a new message count, and an enable flag with an int type.
 */
package com.vivo.unionsdk.open;

public interface SecretaryHandler {
    void onMessageCountChanged(int count);

    void onSecretaryEnable(boolean enable, int type);
}
