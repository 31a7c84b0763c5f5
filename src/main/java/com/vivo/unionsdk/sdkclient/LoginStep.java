/*
 * Bridges the cookie sync back to the UI: once syncing reports completion, a LoginTask built
 * around this step runs on the main thread.
 */
package com.vivo.unionsdk.sdkclient;

import com.vivo.unionsdk.account.SyncCallback;
import com.vivo.unionsdk.utils.ThreadUtils;

/** When the cookies are in place, opens the login page on the main thread. */
public class LoginStep implements SyncCallback {
    public final LoginWorker worker;

    public LoginStep(LoginWorker worker) {
        this.worker = worker;
    }

    @Override
    public void complete() {
        ThreadUtils.runOnUiThread(new LoginTask(this));
    }
}
