/*
 * checkUpdate stores the offer as UpdateInfo and AppConfig and posts an UpdateDialogTask to the UI
 * thread. The button listeners send taps to onActionClick, which installs the file when the config
 * is active and the button's tag holds its path, and downloads otherwise. download shows progress
 * on the bar and button. On success it stores the path in the button tag, the config and
 * PreferenceStore, then starts the installer. hide turns later notices off through NoticeConfig
 * and closes the custom dialog.
 */
package app.remote.config;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;

import app.ads.strings.StringDecryptor;
import app.ads.task.util.Logger;
import app.ads.task.util.PreferenceStore;
import app.download.worker.DownloadManager2;
import app.settings.remote.NoticeConfig;

/**
 * Shows the update offer the game hands over ({@code crwrye.uploadParams}) through {@link UpdateDialogTask},
 * downloads the offered package into the app's files and hands it to the installer.
 * The offer's fields are read from the handed map under {@link #KEY_MODE}, {@link #KEY_TEXT} and {@link #KEY_URL}.
 */
public class UpdateDialogManager {
    private static final String TAG = "UpdateDialogManager";
    public static final String KEY_MODE = "update_mode";
    public static final String KEY_TEXT = "update_text";
    public static final String KEY_URL = "update_url";

    /**
     * Created lazily under the class lock; updateInfo and appConfig are replaced on every
     * checkUpdate, so the latest offer wins.
     */
    private static UpdateDialogManager instance;

    private UpdateInfo updateInfo;
    private AppConfig appConfig;
    private Dialog customDialog;

    public static synchronized UpdateDialogManager obtain() {
        if (instance == null) {
            instance = new UpdateDialogManager();
        }
        return instance;
    }

    public static UpdateInfo getUpdateInfo(UpdateDialogManager manager) {
        return manager.updateInfo;
    }

    /** Shows the app's own update layout; it closes on a tap unless the update is forced (mode 1). */
    public static void showDialogWithLayout(UpdateDialogManager manager, Activity activity, int layoutId, AppConfig config, int mode) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(1);
        dialog.setContentView(layoutId);
        // Only mode 1 blocks back and outside taps; any other mode lets the user close the dialog.
        dialog.setCancelable(mode != 1);
        // Kept so that hide can close it later; each call replaces the reference, so hide reaches
        // only the newest dialog.
        manager.customDialog = dialog;
        dialog.show();
    }

    public void checkUpdate(HashMap<String, String> params, final Activity activity, final boolean immediate) {
        if (params == null || activity == null) {
            Logger.debug(TAG, "no update info or no activity");
            return;
        }
        // Missing keys give null fields; AppConfig turns a missing link into "", which makes
        // isEnabled false, so a download tap then does nothing.
        updateInfo = new UpdateInfo(params.get(KEY_MODE), params.get(KEY_TEXT));
        appConfig = new AppConfig(params.get(KEY_URL));
        // Posted to the UI thread because the task shows dialogs; immediate is passed through
        // unchanged.
        activity.runOnUiThread(new UpdateDialogTask(this, immediate, activity, appConfig));
    }

    /** The current offer as JSON text ("" when there is none). */
    public String getUpdateInfoText() {
        if (updateInfo == null) {
            return "";
        }
        try {
            JSONObject json = new JSONObject();
            // Written under the same keys checkUpdate reads, from getToken, getEndpoint and the
            // link, so the text describes the offer as it was handed over.
            json.put(KEY_MODE, updateInfo.getToken());
            json.put(KEY_TEXT, updateInfo.getEndpoint());
            json.put(KEY_URL, appConfig == null ? "" : appConfig.getApiKey());
            return json.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** No update window from now on; an open custom one is closed. */
    public void hide() {
        // The silent flag is set even when no dialog is open.
        NoticeConfig.getInstance().setSilent(true);
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
    }

    /** Where UpdateDialogTask looks for the path of a downloaded package (namespace, key = the link). */
    static String downloadedPath(AppConfig config) {
        // Keyed by the link, so "" comes back when nothing was stored for this link, and a new
        // link never finds a file downloaded for an older one.
        return PreferenceStore.getString(StringDecryptor.decryptString(new byte[0], 96), config.getApiKey(), "");
    }

    /** Downloads the package, shows progress on bar/button, remembers the file and installs it. */
    static void download(final UpdateDialogTask task, final TextView button, final ProgressBar bar) {
        final AppConfig config = task.config;
        // With an empty link the tap does nothing, and the button stays enabled.
        if (!config.isEnabled()) {
            return;
        }
        // Disabled so that a second tap cannot start another download; onFinished and onFailed
        // both enable it again.
        button.setEnabled(false);
        DownloadManager2.DownloadTask download = new DownloadManager2.DownloadTask(config.getApiKey())
                .setTag("update_" + System.currentTimeMillis() + ".apk")
                .setListener(new DownloadManager2.DownloadListener() {
                    @Override
                    public void onProgress(DownloadManager2.DownloadTask t, int percent) {
                        bar.setProgress(percent);
                        // The button shows e.g. "42%"; neither onFinished nor onFailed resets this
                        // text.
                        button.setText(percent + "%");
                    }

                    @Override
                    public void onFinished(DownloadManager2.DownloadTask t, File file) {
                        bar.setProgress(100);
                        button.setEnabled(true);
                        // The tag and the active flag together switch the next tap from download
                        // to install in onActionClick and DismissClickListener.
                        button.setTag(file.getAbsolutePath());
                        config.setActive(true);
                        // Stored so that a later dialog for the same link can find the file
                        // through downloadedPath.
                        PreferenceStore.putString(StringDecryptor.decryptString(new byte[0], 96), config.getApiKey(), file.getAbsolutePath());
                        // The installer opens right away; later taps reopen it from the path in
                        // the tag.
                        install(task.activity, file.getAbsolutePath());
                    }

                    @Override
                    public void onFailed(DownloadManager2.DownloadTask t, String message) {
                        button.setEnabled(true);
                        // Clearing active sends the next tap back to download.
                        config.setActive(false);
                        Logger.debug(TAG, "update download failed: " + message);
                    }
                });
        DownloadManager2.getInstance(task.activity).submit(download);
    }

    /** Hands a downloaded package to the system installer. */
    static void install(Activity activity, String path) {
        // A missing or deleted file makes the call do nothing, so a stale path fails quietly.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK opens the installer in its own task, and the read grant lets it read the
            // data URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
            activity.startActivity(intent);
        } catch (Exception e) {
            // API 24+ refuses file: links without a file provider
            Logger.debug(TAG, "cannot start installer: " + e);
        }
    }

    /** A tap on the download/install button. */
    static void onActionClick(UpdateDialogTask task, TextView button, ProgressBar bar) {
        Object tag = button.getTag();
        // Both checks are needed: an active config on a button without a String tag still goes to
        // download.
        if (task.config.isActive() && tag instanceof String) {
            install(task.activity, (String) tag);
        } else {
            download(task, button, bar);
        }
    }
}
