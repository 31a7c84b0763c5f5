/*
 * Forwards each tap to UpdateDialogManager.onActionClick and dismisses the dialog only when that
 * tap went to install. The first tap downloads and leaves the dialog open; once the file is ready,
 * a tap installs it and closes the dialog.
 */
package app.remote.config;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Download/install button of the optional update; the dialog closes once the package is installed. */
public class DismissClickListener implements View.OnClickListener {
    public final UpdateDialogTask task;
    public final Dialog dialog;
    public final TextView button;
    public final ProgressBar progressBar;
    public final int mode;

    public DismissClickListener(UpdateDialogTask task, Dialog dialog, TextView button, ProgressBar progressBar, int mode) {
        this.task = task;
        this.dialog = dialog;
        this.button = button;
        this.progressBar = progressBar;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        // Sampled before onActionClick, using the same test onActionClick uses to choose install
        // over download, so the dialog closes only on the install path.
        boolean ready = task.config.isActive() && button.getTag() instanceof String;
        UpdateDialogManager.onActionClick(task, button, progressBar);
        if (ready) {
            dialog.dismiss();
        }
    }
}
