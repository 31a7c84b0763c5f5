/*
 * A step continues the chain only by calling proceed on its context.
 */
package com.vivo.sdkplugin.handler;

/** One step of the verify chain. */
public interface Step {
    void process(StepContext context);
}
