/*
 * On a tap, sends EVENT_UPDATE_LATER through EventReporter with the listener's mode as the only
 * parameter, then dismisses the dialog. The event goes out before the dismiss, so it is sent
 * whenever the button is tapped.
 */
package app.remote.config;

import android.app.Dialog;
import android.view.View;

import com.talmetec.events.EventReporter;

import java.util.HashMap;
import java.util.Map;

/** Second button of the optional update: reports the refusal and closes the dialog. */
public class ReportDismissClickListener implements View.OnClickListener {
    /** Event sent when an optional update is put off. */
    public static final String EVENT_UPDATE_LATER = "update_later";

    public final UpdateDialogTask task;
    public final int mode;
    public final Dialog dialog;

    public ReportDismissClickListener(UpdateDialogTask task, int mode, Dialog dialog) {
        this.task = task;
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Map<String, Object> params = new HashMap<>();
        // The mode is boxed as an Integer, e.g. mode 2 sends {"mode": 2}.
        params.put("mode", mode);
        EventReporter.trackEventWithParams(EVENT_UPDATE_LATER, params);
        dialog.dismiss();
    }
}
