/*
 * Outcome of the exit prompt: either confirmed or cancelled.
 */
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitConfirm();

    void onExitCancel();
}
