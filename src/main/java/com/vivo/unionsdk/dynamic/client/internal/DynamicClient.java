/*
 * A single shared instance answers whether the SDK runs in the dynamic environment, as
 * Helpers.isDynamicEnv reports; readiness and version both follow that one answer.
 */
package com.vivo.unionsdk.dynamic.client.internal;

import com.vivo.unionsdk.utils.Helpers;

/** Whether the SDK code runs from a downloaded plugin. */
public class DynamicClient {
    private static final DynamicClient INSTANCE = new DynamicClient();

    private DynamicClient() {
    }

    public static DynamicClient getInstance() {
        return INSTANCE;
    }

    public boolean isAvailable() {
        return Helpers.isDynamicEnv();
    }

    public boolean isReady() {
        return isAvailable();
    }

    public String getVersion() {
        // The version is a fixed label, "plugin" or "0", never a real version number.
        return isAvailable() ? "plugin" : "0";
    }
}
