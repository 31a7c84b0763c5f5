/*
 * Opens a URL in the client through LoginManager and then reports an event, both using the
 * activity held by the step's worker.
 */
package com.vivo.unionsdk.sdkclient;

import com.vivo.unionsdk.account.LoginManager;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.SafetyTask;

import app.ads.strings.StringDecoder;

public class LoginTask extends SafetyTask {

    public final LoginStep step;

    public LoginTask(LoginStep step) {
        this.step = step;
    }

    @Override
    public void doTask() {
        // The URL is opened before the event is reported, and both use the same activity taken
        // from step.worker.
        LoginManager.getInstance().openUrlInClient(step.worker.activity,
                StringDecoder.decode(new byte[]{}, 230), 0);
        PayReporter.reportEvent(step.worker.activity, StringDecoder.decode(new byte[]{}, 143), new String[]{});
    }
}
