/*
 * Shows at most one confirm dialog at a time through a lazy singleton. showDialog checks the
 * switch, the current activity and the stored confirmation, builds the dialog and then sizes its
 * window. checkVersion toggles the switch and closes a dialog that is open.
 */
package app.startup.dialog;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.yx.jjgtb.vivo.R;

import ad.sdk.core.AdSdkManager;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import app.ads.task.util.PreferenceStore;
import app.startup.dialog.widget.ConfirmDialog;

/**
 * Shows the one-button {@link ConfirmDialog} over the game activity until it has been confirmed once
 * (ConfirmDialog keeps that flag), lays it out again after a configuration change, and can be switched off.
 */
public class StartupDialogHelper {
    private static StartupDialogHelper instance;

    private ConfirmDialog dialog;
    private boolean enabled = true;

    public static synchronized StartupDialogHelper getInstance() {
        if (instance == null) {
            instance = new StartupDialogHelper();
        }
        return instance;
    }

    /**
     * Whether ConfirmDialog's button was tapped (the flag it writes). Its hidden key may be shared with a value of
     * another type; then the flag is not there.
     */
    public boolean isConfirmed() {
        try {
            // The key and the file name both come from the decoder calls; when no flag is stored,
            // the default false applies.
            return PreferenceStore.getBoolean(StringDecryptor.decryptString(new byte[]{}, 164), StringDecoder.decodeString(new byte[]{}, 70), false);
        } catch (ClassCastException e) {
            return false;
        }
    }

    public void showDialog() {
        Activity activity = AdSdkManager.getSharedInstance().getActivity();
        // A null or finishing activity is skipped, so no window is attached to an activity that is
        // going away.
        if (!enabled || activity == null || activity.isFinishing() || isConfirmed()) {
            return;
        }
        // A dialog that is already showing is kept, so repeated calls never stack dialogs.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new ConfirmDialog(activity, R.style.kz0);
        dialog.show();
        // Sizing runs after show because updateLayoutParams returns early until the dialog is
        // showing.
        updateLayoutParams();
    }

    /** The dialog takes 80% of the screen's width, also after a rotation. */
    public void updateLayoutParams() {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        DisplayMetrics metrics = dialog.getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        // On a screen 1080 pixels wide this gives 1080 * 0.8 = 864 pixels, truncated to int; the
        // height follows the content.
        params.width = (int) (metrics.widthPixels * 0.8f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /** Switches the dialog on or off; off closes an open one. */
    public void checkVersion(boolean enabled) {
        // Enabling again does not reopen anything; only the next showDialog call shows the dialog.
        this.enabled = enabled;
        if (!enabled && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
