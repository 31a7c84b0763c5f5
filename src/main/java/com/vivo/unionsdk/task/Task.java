/*
 * Contract for start-up work, run through a single call given a context.
 */
package com.vivo.unionsdk.task;

import android.content.Context;

/** A start-up task named in the config. */
public interface Task {
    void start(Context context);
}
