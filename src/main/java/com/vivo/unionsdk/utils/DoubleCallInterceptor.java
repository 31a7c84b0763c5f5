/*
 * Process-wide record of signatures seen so far: intercept returns false the first time a
 * signature arrives and true on every later call.
 */
package com.vivo.unionsdk.utils;

import java.util.HashSet;
import java.util.Set;

/** Lets a call through once: a repeated call with the same signature is dropped. */
public class DoubleCallInterceptor {
    private static final Set<String> CALLED = new HashSet<>();

    private DoubleCallInterceptor() {
    }

    public static synchronized boolean intercept(String signature) {
        return !CALLED.add(signature);
    }
}
