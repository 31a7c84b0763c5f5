/*
 * PluginContext's proceed runs the next step, or finishes the chain.
 */
package com.vivo.sdkplugin.handler;

/** Runs the next step of the chain. */
public interface StepContext {
    void proceed();
}
