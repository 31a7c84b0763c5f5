/*
 * Shows an update prompt built from the manager's update info, or reschedules itself when not
 * immediate. The token is read as a mode: 0 only marks NoticeConfig silent, 1 and 2 build the
 * dialog with different button listeners, and any other value shows nothing. A layout found by
 * name in the app's resources takes over the whole dialog through
 * UpdateDialogManager.showDialogWithLayout; otherwise a built-in layout is filled here. The
 * config's active flag is set from whether a previously saved file path still exists on disk, and
 * that path rides on the left button's tag for its listener.
 */
package app.remote.config;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talmetec.events.EventReporter;
import com.yx.jjgtb.vivo.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import com.vivo.mobilead.util.thread.ThreadUtils2;
import app.ads.task.util.PreferenceStore;
import app.settings.remote.NoticeConfig;
import app.ui.widget.ViewHelper;

/**
 * All four fields are fixed at construction, and the click listeners receive this task as their
 * first argument.
 */
public class UpdateDialogTask implements Runnable {
    public final Activity activity;
    public final AppConfig config;
    /**
     * When false, run does not build anything and only posts a DelayedStartRunnable to the main
     * thread.
     */
    public final boolean immediate;
    public final UpdateDialogManager manager;

    public UpdateDialogTask(UpdateDialogManager updateDialogManager, boolean immediate, Activity activity, AppConfig appConfig) {
        this.manager = updateDialogManager;
        this.immediate = immediate;
        this.activity = activity;
        this.config = appConfig;
    }

    @Override
    public void run() {
        if (this.immediate) {
            // Both the update info and its token must be non-null; otherwise run returns without
            // showing a dialog and without setting the silent flag.
            if (!(UpdateDialogManager.getUpdateInfo(this.manager) == null || UpdateDialogManager.getUpdateInfo(this.manager).getToken() == null)) {
                // The token is parsed as a decimal int, so a token of "2" gives mode 2 and a
                // non-numeric token throws NumberFormatException out of run.
                final int mode = Integer.parseInt(UpdateDialogManager.getUpdateInfo(this.manager).getToken());
                if (mode == 0) {
                    NoticeConfig.getInstance().setSilent(true);
                    return;
                }
                Resources resources = this.activity.getResources();
                String packageName = this.activity.getPackageName();
                // getIdentifier returns 0 when no such resource exists in this package, so a
                // positive id means a custom layout is present and the built-in one is skipped.
                final int identifier = resources.getIdentifier(StringDecryptor.decryptString(new byte[0], 113), StringDecoder.decode(new byte[0], 129), packageName);
                if (identifier > 0) {
                    UpdateDialogManager.showDialogWithLayout(this.manager, this.activity, identifier, this.config, mode);
                    return;
                }
                LinearLayout contentLayout = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.eiv, null);
                ImageView iconView = (ImageView) contentLayout.findViewById(R.id.w6e);
                TextView titleView = (TextView) contentLayout.findViewById(R.id.tv_tittle);
                TextView descView = (TextView) contentLayout.findViewById(R.id.tv_desc);
                final TextView leftButton = (TextView) contentLayout.findViewById(R.id.tv_left_btn);
                TextView rightButton = (TextView) contentLayout.findViewById(R.id.tv_right_btn);
                final ProgressBar progressBar = (ProgressBar) contentLayout.findViewById(R.id.tv_bar);
                final Dialog dialog = new Dialog(this.activity, R.style.zli);
                // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before
                // setContentView.
                dialog.requestWindowFeature(1);
                // With cancel disabled, back and outside taps do not close the dialog, so only the
                // button listeners can dismiss it.
                dialog.setCancelable(false);
                // Width starts at 300dp and falls back to 90% of the screen when that is wider
                // than the display, e.g. 900px on a 720px-wide screen becomes 648px.
                int dialogWidth = ViewHelper.dpToPx(this.activity, 300.0f);
                if (dialog.getWindow() != null) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int widthPixels = displayMetrics.widthPixels;
                    if (dialogWidth > widthPixels) {
                        dialogWidth = (widthPixels * 9) / 10;
                    }
                }
                // -2 is WRAP_CONTENT for the height and 17 is Gravity.CENTER.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dialogWidth, -2);
                layoutParams.gravity = 17;
                dialog.setContentView(contentLayout, layoutParams);
                iconView.setImageDrawable(this.activity.getPackageManager().getApplicationIcon(this.activity.getApplicationInfo()));
                titleView.setText(StringDecryptor.decryptString(new byte[0], 49));
                descView.setMovementMethod(ScrollingMovementMethod.getInstance());
                descView.setText(UpdateDialogManager.getUpdateInfo(this.manager).getEndpoint());
                View.OnClickListener onClickListener = null;
                if (mode == 1) {
                    String buttonText = "";
                    String apiKey = this.config.getApiKey();
                    // The saved path is keyed by the config's apiKey with an empty default; when
                    // it is empty or the file is gone, active is false in both branches and only
                    // the label differs by isEnabled.
                    String savedFilePath = PreferenceStore.getString(StringDecryptor.decryptString(new byte[0], 96), apiKey, buttonText);
                    if (TextUtils.isEmpty(savedFilePath) || !new File(savedFilePath).exists()) {
                        if (this.config.isEnabled()) {
                            this.config.setActive(false);
                            buttonText = StringDecryptor.decryptString(new byte[0], 63);
                        } else {
                            this.config.setActive(false);
                            buttonText = StringDecryptor.decryptString(new byte[0], 100);
                        }
                        leftButton.setText(buttonText);
                    } else {
                        this.config.setActive(true);
                        leftButton.setText(StringDecryptor.decryptString(new byte[0], 175));
                        // The tag carries the existing file path, and progress 100 shows it as
                        // already complete.
                        leftButton.setTag(savedFilePath);
                        progressBar.setProgress(100);
                    }
                    // In mode 1 the right button's ExitClickListener is held back and attached
                    // after the branch.
                    leftButton.setOnClickListener(new StatusClickListener(this, leftButton, titleView, progressBar, mode));
                    rightButton.setText(StringDecryptor.decryptString(new byte[0], 168));
                    onClickListener = new ExitClickListener(this, mode);
                } else if (mode == 2) {
                    String defaultPath = "";
                    String apiKey = this.config.getApiKey();
                    final String savedFilePath = PreferenceStore.getString(StringDecoder.decode(new byte[0], 235), apiKey, defaultPath);
                    if (TextUtils.isEmpty(savedFilePath) || !new File(savedFilePath).exists()) {
                        if (this.config.isEnabled()) {
                            leftButton.setText(StringDecoder.decode(new byte[0], 213));
                            this.config.setActive(false);
                        } else {
                            leftButton.setText(StringDecoder.decode(new byte[0], 116));
                            this.config.setActive(false);
                        }
                    } else {
                        progressBar.setProgress(100);
                        leftButton.setText(StringDecryptor.decryptString(new byte[0], 249));
                        this.config.setActive(true);
                        leftButton.setTag(savedFilePath);
                    }
                    // In mode 2 both listeners receive the dialog directly, so they can dismiss it
                    // themselves.
                    leftButton.setOnClickListener(new DismissClickListener(this, dialog, leftButton, progressBar, mode));
                    rightButton.setText(StringDecryptor.decryptString(new byte[0], 178));
                    rightButton.setOnClickListener(new ReportDismissClickListener(this, mode, dialog));
                } else {
                    return;
                }
                // Only mode 1 leaves a listener pending here, because mode 2 already set the right
                // button's listener.
                if (onClickListener != null) {
                    rightButton.setOnClickListener(onClickListener);
                }
                // The event is reported with the mode before the dialog is shown.
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put(StringDecryptor.decryptString(new byte[0], 32), Integer.valueOf(mode));
                EventReporter.trackEventWithParams(StringDecoder.decode(new byte[0], 67), hashMap);
                dialog.show();
                // Every dismissal, whichever button causes it, marks NoticeConfig silent.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        NoticeConfig.getInstance().setSilent(true);
                    }
                });
            }
        } else {
            // The DelayedStartRunnable gets this task and runs after 2000 ms.
            ThreadUtils2.postMainDelayed(new DelayedStartRunnable(this), 2000L);
        }
    }
}
