/*
 * Contract for a service that is given a context through init, then called at app start and at the
 * game activity's create, resume and pause; it has no stop or destroy call.
 */
package app.ads.callback;

import android.app.Activity;
import android.content.Context;

/**
 * A service told of the app's start and of the game activity's create/resume/pause (registered in the
 * service registry).
 */
public interface LifecycleCallback {
    void init(Context ctx);
    void onAppStart();
    void onActivityCreated(Activity activity);
    void onActivityResumed(Activity activity);
    void onActivityPaused(Activity activity);
}
