/*
 * Runs as a SafetyTask, so any throw is only logged; doTask asks the cookie sync manager to sync
 * and passes a LoginStep carrying this worker, whose client and activity go onward.
 */
package com.vivo.unionsdk.sdkclient;

import android.app.Activity;

import com.vivo.unionsdk.account.CookieSyncManager;
import com.vivo.unionsdk.utils.SafetyTask;

/** Restores the saved login cookies on a worker thread, then opens the login page. */
public class LoginWorker extends SafetyTask {
    public final UnionSdkImpl client;
    public final Activity activity;

    public LoginWorker(UnionSdkImpl client, Activity activity) {
        this.client = client;
        this.activity = activity;
    }

    @Override
    public void doTask() {
        CookieSyncManager.getInstance(activity).syncCookies(new LoginStep(this));
    }
}
