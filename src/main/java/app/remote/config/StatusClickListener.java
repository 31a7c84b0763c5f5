/*
 * Forwards every tap to UpdateDialogManager.onActionClick, which downloads first and installs on
 * later taps. It never dismisses, so the forced dialog stays open until the app exits. title is
 * held but not touched here.
 */
package app.remote.config;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Download/install button of the forced update (the dialog stays). */
public class StatusClickListener implements View.OnClickListener {
    public final UpdateDialogTask task;
    public final TextView button;
    public final TextView title;
    public final ProgressBar progressBar;
    public final int mode;

    public StatusClickListener(UpdateDialogTask task, TextView button, TextView title, ProgressBar progressBar, int mode) {
        this.task = task;
        this.button = button;
        this.title = title;
        this.progressBar = progressBar;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        UpdateDialogManager.onActionClick(task, button, progressBar);
    }
}
