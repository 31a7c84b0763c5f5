/*
 * Base contract extended by eight interfaces here: Application-level attach, onCreate and init,
 * per-Activity start, resume, pause and stop, and release.
 */
package app.ads.callback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public interface Plugin {
    void onResume(Activity activity);
    void onPause(Activity activity);
    void attach(Application application, Context context);
    void onCreate(Application application);
    void init(Context context);
    void onStart(Activity activity);
    void release();
    void onStop(Activity activity);
}
