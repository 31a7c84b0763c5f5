/*
 * IdentifierLoader calls these from the thread that runs its task.
 */
package com.vivo.mobilead.device.oaid;

/** Result of an OAID read. */
public interface OaidCallback {
    void onSuccess(String oaid);

    void onFailure(Exception exception);
}
