/*
 * Ends the app through AppProcessUtils.exitApp with the task's activity on every tap; mode is kept
 * with the listener and does not change what a tap does.
 */
package app.remote.config;

import android.view.View;

import app.startup.dialog.util.AppProcessUtils;

/** Second button of the forced update: leaves the game. */
public class ExitClickListener implements View.OnClickListener {
    public final UpdateDialogTask task;
    public final int mode;

    public ExitClickListener(UpdateDialogTask task, int mode) {
        this.task = task;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        AppProcessUtils.exitApp(task.activity);
    }
}
