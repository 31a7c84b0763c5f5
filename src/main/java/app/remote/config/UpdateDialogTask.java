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

public class UpdateDialogTask implements Runnable {
    public final Activity activity;
    public final AppConfig config;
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
            if (!(UpdateDialogManager.getUpdateInfo(this.manager) == null || UpdateDialogManager.getUpdateInfo(this.manager).getToken() == null)) {
                final int mode = Integer.parseInt(UpdateDialogManager.getUpdateInfo(this.manager).getToken());
                if (mode == 0) {
                    NoticeConfig.getInstance().setSilent(true);
                    return;
                }
                Resources resources = this.activity.getResources();
                String packageName = this.activity.getPackageName();
                final int identifier = resources.getIdentifier(StringDecryptor.decryptString(new byte[0], 113), StringDecoder.decode(new byte[0], 129), packageName);
                if (identifier > 0) {
                    UpdateDialogManager.showDialogWithLayout(this.manager, this.activity, identifier, this.config, mode);
                    return;
                }
                LinearLayout inflate = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.eiv, null);
                ImageView imageView = (ImageView) inflate.findViewById(R.id.w6e);
                TextView textView = (TextView) inflate.findViewById(R.id.tv_tittle);
                TextView textView2 = (TextView) inflate.findViewById(R.id.tv_desc);
                final TextView textView3 = (TextView) inflate.findViewById(R.id.tv_left_btn);
                TextView textView4 = (TextView) inflate.findViewById(R.id.tv_right_btn);
                final ProgressBar progressBar = (ProgressBar) inflate.findViewById(R.id.tv_bar);
                final Dialog dialog = new Dialog(this.activity, R.style.zli);
                dialog.requestWindowFeature(1);
                dialog.setCancelable(false);
                int dpToPx = ViewHelper.dpToPx(this.activity, 300.0f);
                if (dialog.getWindow() != null) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int widthPixels = displayMetrics.widthPixels;
                    if (dpToPx > widthPixels) {
                        dpToPx = (widthPixels * 9) / 10;
                    }
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpToPx, -2);
                layoutParams.gravity = 17;
                dialog.setContentView(inflate, layoutParams);
                imageView.setImageDrawable(this.activity.getPackageManager().getApplicationIcon(this.activity.getApplicationInfo()));
                textView.setText(StringDecryptor.decryptString(new byte[0], 49));
                textView2.setMovementMethod(ScrollingMovementMethod.getInstance());
                textView2.setText(UpdateDialogManager.getUpdateInfo(this.manager).getEndpoint());
                View.OnClickListener onClickListener = null;
                if (mode == 1) {
                    String str = "";
                    String apiKey = this.config.getApiKey();
                    String string = PreferenceStore.getString(StringDecryptor.decryptString(new byte[0], 96), apiKey, str);
                    if (TextUtils.isEmpty(string) || !new File(string).exists()) {
                        if (this.config.isEnabled()) {
                            this.config.setActive(false);
                            str = StringDecryptor.decryptString(new byte[0], 63);
                        } else {
                            this.config.setActive(false);
                            str = StringDecryptor.decryptString(new byte[0], 100);
                        }
                        textView3.setText(str);
                    } else {
                        this.config.setActive(true);
                        textView3.setText(StringDecryptor.decryptString(new byte[0], 175));
                        textView3.setTag(string);
                        progressBar.setProgress(100);
                    }
                    textView3.setOnClickListener(new StatusClickListener(this, textView3, textView, progressBar, mode));
                    textView4.setText(StringDecryptor.decryptString(new byte[0], 168));
                    onClickListener = new ExitClickListener(this, mode);
                } else if (mode == 2) {
                    String str2 = "";
                    String apiKey2 = this.config.getApiKey();
                    final String string2 = PreferenceStore.getString(StringDecoder.decode(new byte[0], 235), apiKey2, str2);
                    if (TextUtils.isEmpty(string2) || !new File(string2).exists()) {
                        if (this.config.isEnabled()) {
                            textView3.setText(StringDecoder.decode(new byte[0], 213));
                            this.config.setActive(false);
                        } else {
                            textView3.setText(StringDecoder.decode(new byte[0], 116));
                            this.config.setActive(false);
                        }
                    } else {
                        progressBar.setProgress(100);
                        textView3.setText(StringDecryptor.decryptString(new byte[0], 249));
                        this.config.setActive(true);
                        textView3.setTag(string2);
                    }
                    textView3.setOnClickListener(new DismissClickListener(this, dialog, textView3, progressBar, mode));
                    textView4.setText(StringDecryptor.decryptString(new byte[0], 178));
                    textView4.setOnClickListener(new ReportDismissClickListener(this, mode, dialog));
                } else {
                    return;
                }
                if (onClickListener != null) {
                    textView4.setOnClickListener(onClickListener);
                }
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put(StringDecryptor.decryptString(new byte[0], 32), Integer.valueOf(mode));
                EventReporter.trackEventWithParams(StringDecoder.decode(new byte[0], 67), hashMap);
                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        NoticeConfig.getInstance().setSilent(true);
                    }
                });
            }
        } else {
            ThreadUtils2.postMainDelayed(new DelayedStartRunnable(this), 2000L);
        }
    }
}
