/*
 * Immutable pair of server settings. ConfigStore creates a new one for each update, so an instance
 * a reader holds never changes.
 */
package com.vivo.mobilead.antifraud.report;

/** Server-tuned behaviour of the id request: polls before sending, and the off switch. */
public class AntiFraudConfig {
    private final int retryCount;
    private final boolean disabled;

    public AntiFraudConfig(int retryCount, boolean disabled) {
        this.retryCount = retryCount;
        this.disabled = disabled;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isDisabled() {
        return disabled;
    }
}
