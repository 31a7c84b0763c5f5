/*
 * install ignores the context and the hook name and only posts the given task to the UI thread; a
 * null task does nothing.
 */
package com.vivo.unionsdk.dynamic.client.hook;

import android.content.Context;

import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

/** Prepares the client for the named hook, then runs the task on the main thread. No hook is bundled. */
public class HookInstaller {

    private HookInstaller() {
    }

    public static void install(Context context, String hook, SafetyTask onInstalled) {
        if (onInstalled != null) {
            ThreadUtils.runOnUiThread(onInstalled);
        }
    }
}
