/*
 * Static entry point. init must run first to record whether the service package is present. After
 * that, isSupported returns the stored answer and getUniqueId asks the service for the "OUID" key.
 */
package app.identity.sdk;

import android.content.Context;

import app.identity.client.IdServiceClient;
import app.identity.client.InitState;

public class IdSdk {
    public static void init(Context context){
        InitState.supported = IdServiceClient.Holder.instance.isServiceAvailable(context.getApplicationContext());
        InitState.initialized = true;
    }
    public static String getUniqueId( Context context){
        if (!InitState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        // This call can block for the bind wait, so it must be made off the main thread.
        return IdServiceClient.Holder.instance.getIdentifier(context.getApplicationContext(), "OUID");
    }

    public static boolean isSupported() {
        if (!InitState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return InitState.supported;
    }
}
