/*
 * Each getInstance call builds a new wrapper around the context SdkBootstrap holds, so no instance
 * is ever shared between callers.
 */
package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;
import android.content.ContextWrapper;

import com.vivo.unionsdk.SdkBootstrap;

/** The context the SDK's tasks are started with: the application context, wrapped. */
public class InternalClient extends ContextWrapper {

    private InternalClient(Context base) {
        super(base);
    }

    public static InternalClient getInstance() {
        return new InternalClient(SdkBootstrap.getContext());
    }
}
