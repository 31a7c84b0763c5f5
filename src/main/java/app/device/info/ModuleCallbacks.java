package app.device.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.cdkey.redeem.ActivityLifecycleHandler;
import app.sdk.base.common.service.lifecycle.ModuleLifecycle;

/**
 * Hands the game activity's callbacks on to a module that follows the life cycle (the pay module).
 */
public class ModuleCallbacks implements ActivityLifecycleHandler.ActivityCallbacks {
    private final ModuleLifecycle module;

    public ModuleCallbacks(ModuleLifecycle module) {
        this.module = module;
    }

    @Override
    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        module.onActivityCreate(activity);
    }

    @Override
    public void onResume(Activity activity) {
        module.onActivityResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        module.onActivityPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        module.onActivityNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        module.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    @Override
    public void onBackPressed(Activity activity) {
    }
}
