/*
 * Shows a non-cancelable alert with two buttons and reports the choice through a HookCallback: the
 * positive button calls onHookSuccess and the negative one onHookFailure. show does nothing while
 * the dialog is up. It prefers the activity tracked by InstrumentationHook as host and falls back
 * to the constructor's context.
 */
package app.hook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.yx.jjgtb.vivo.R;

import app.hook.callback.HookCallback;

/**
 * Tells the player that the game needs a logged-in account: "log in" goes on to the login, "exit" leaves.
 */
public class LoginTipDialog {
    private final Context context;
    /**
     * May be set after show, because the buttons read it at click time; with none set, a click
     * only closes the dialog.
     */
    private HookCallback callback;
    private AlertDialog dialog;

    public LoginTipDialog(Context context) {
        this.context = context;
    }

    public void setCallback(HookCallback callback) {
        this.callback = callback;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        // The front activity is read on every show, so a dialog shown after a screen change
        // appears over the new screen.
        Activity front = InstrumentationHook.getCurrentActivity();
        Context host = front != null ? front : context;
        // setCancelable(false) keeps back and outside taps from closing it, so the player has to
        // pick one of the two buttons.
        dialog = new AlertDialog.Builder(host)
                .setTitle(R.string.appa_login_tip_title)
                .setMessage(R.string.appa_login_tip_message)
                .setCancelable(false)
                .setPositiveButton(R.string.appa_login_tip_login, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callback != null) {
                            callback.onHookSuccess();
                        }
                    }
                })
                .setNegativeButton(R.string.appa_login_tip_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callback != null) {
                            callback.onHookFailure();
                        }
                    }
                })
                .create();
        dialog.show();
    }
}
