/*
 * Callback with a single no-argument completion method, complete.
 */
package com.vivo.unionsdk.account;

public interface SyncCallback {
    void complete();
}
