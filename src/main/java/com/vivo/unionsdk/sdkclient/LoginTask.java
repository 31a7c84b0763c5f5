package com.vivo.unionsdk.sdkclient;

import com.vivo.unionsdk.account.LoginManager;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.SafetyTask;

import ooOo0o.ooOo0o.ooOo0o.O0OOO0o0.O0OOO0o0.O0OOO0o0_2;
import ooOo0o.ooOo0o.ooOo0o.O0OOO0o0.O0OOO0o0.ooOo0o_2;

public class LoginTask extends SafetyTask {

    public final LoginStep step;

    public LoginTask(LoginStep step) {
        this.step = step;
    }

    @Override
    public void doTask() {
        LoginManager.getInstance().openUrlInClient(step.worker.activity,
                O0OOO0o0_2.O0OOO0o0(new byte[]{}, 230), 0);
        PayReporter.reportEvent(step.worker.activity, ooOo0o_2.O0OOO0o0(new byte[]{}, 143), new String[]{});
    }
}
