/*
 * Lists the hooks a registered module receives from the application (base-context attach, create)
 * and from the game activity (create, resume, pause, new intent, result), plus an explicit init
 * with a context and a warmUp call.
 */
package app.sdk.base.common.service.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * A module that follows the application and game-activity life cycle (registered in the service registry).
 */
public interface ModuleLifecycle {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onActivityCreate(Activity activity);

    void applicationAttachBaseContext2(Application app, Context base);

    void onApplicationCreate(Application app);

    void init(Context context);

    void onActivityPause(Activity activity);

    void onActivityNewIntent(Intent intent);

    void warmUp();

    void onActivityResume(Activity activity);
}
