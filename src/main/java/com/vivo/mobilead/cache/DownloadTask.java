/*
 * Tracks one advertised app's download through the download manager, then launches its installer
 * and watches for the install result. A task is built from an ad model, which supplies the name,
 * package, icon and URL. Callers then drive it mainly through onStatusChange, startDownload,
 * onDownloadFinish and checkInstallState, and refreshButtonText and onStatusChanged push status
 * updates. The int status field is shared with the inherited status helpers, and finishStage (0
 * before install, 1 once the installer is launched, 2 when the install is confirmed) decides what
 * getStatusCode and checkInstallState do. Registered DownloadButtons are updated on the main
 * thread, while download manager calls run on a worker.
 */
package com.vivo.mobilead.cache;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.ad.provider.FileProviderHelper;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.manager.AutoInstallManager;
import com.vivo.mobilead.manager.SdkManager;
import com.vivo.mobilead.unified.base.view.DownloadButton;
import com.vivo.mobilead.util.AdClickHelper;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.DeviceUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class DownloadTask {
    /**
     * Null if the constructor got a null model, which makes isAppInstalled always false and
     * onDownloadFinish skip its size check.
     */
    private AdModel adModel;
    private String downloadUrl;
    private String appName;
    private String iconUrl;
    private String packageName;
    /**
     * Filled by startDownload's cache lookup or by enqueueDownload, and used by resume, pause and
     * cancel; it keeps its old value if enqueueing throws.
     */
    private long downloadId;
    /**
     * 190 is the idle value: isIdle tests for it, and each terminal path (give-up, broadcast,
     * install check) writes it back.
     */
    private int status = 190;
    private String traceId;
    /**
     * Copy-on-write, so the main-thread loops over buttons stay valid while other threads add or
     * remove buttons; completeDownload, resetDownload and the give-up path empty it.
     */
    private final CopyOnWriteArrayList<DownloadButton> listeners = new CopyOnWriteArrayList<>();
    /**
     * Counted up by timeoutTask and set back to 0 by cancelDownload.
     */
    private final AtomicInteger retryCounter = new AtomicInteger(0);
    /**
     * These four flags stop onStatusChange from repeating an action while one is already pending;
     * refreshButtonText clears the last three.
     */
    private final AtomicBoolean installing = new AtomicBoolean(false);
    private final AtomicBoolean resuming = new AtomicBoolean(false);
    private final AtomicBoolean pausing = new AtomicBoolean(false);
    private final AtomicBoolean starting = new AtomicBoolean(false);
    private int finishStage = 0;
    private int priority = 9;
    private int fromType = 1;

    /**
     * Each flag lets its report method send at most once for the lifetime of this task.
     */
    private volatile boolean reportStartSent = false;
    private volatile boolean reportProgressSent = false;
    private volatile boolean reportFailSent = false;

    // Retries the download up to four times, then gives up and resets the task.
    private SafeRunnable timeoutTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            // The counter is checked after incrementing, so runs 1 to 4 re-enqueue and run 5 gives
            // up. retryDownload does not repost this task, so a later retry depends on
            // cancelWithTimeout being called again.
            if (retryCounter.incrementAndGet() <= 4) {
                retryDownload();
            } else {
                ThreadUtils2.runOnMainThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        for (DownloadButton b : listeners) {
                            b.setInstallText(StringDecoder.decode(new byte[]{}, 84));
                        }
                        showTip(appName);
                    }
                });
                // Give-up resets the task to idle, cancels the download (which zeroes
                // retryCounter), drops all buttons and unregisters the package.
                status = 190;
                cancelDownload();
                listeners.clear();
                DownloadStatusManager.getInstance().removePackage(packageName);
            }
        }
    };

    private DownloadStatusManager.StatusListener statusListener = new DownloadStatusManager.StatusListener() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Fires when DownloadStatusManager reports this package. It cancels the pending
            // 15-minute check first, so the install is not judged twice.
            status = 190;
            ThreadUtils2.removeMainCallbacks(installCheckTask);
            completeDownload();
        }
    };

    private Runnable installCheckTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            // Runs 15 minutes after install if no broadcast came first. It asks the package
            // manager whether the app is now present and settles the task as complete or reset.
            status = 190;
            ThreadUtils2.removeMainCallbacks(installCheckTask);
            DownloadStatusManager.getInstance().removeListener(packageName);
            boolean installed = AdClickHelper.isAppInstalled(SdkManager.getInstance().getContext(), packageName);
            if (installed) {
                completeDownload();
            } else {
                resetDownload();
            }
        }
    };

    public DownloadTask(AdModel model) {
        // A null model leaves every field at its default, traceId included.
        if (model == null) return;

        adModel = model;
        AdAppInfo adAppInfo = adModel.getAppInfo();
        if (adAppInfo != null) {
            appName = adAppInfo.getAppName();
            packageName = adAppInfo.getPackageName();
            iconUrl = adAppInfo.getIconUrl();
            downloadUrl = adAppInfo.getDownloadUrl();
        }
        traceId = DeviceUtils.generateTraceId();
    }

    private void completeDownload() {
        // Stage 2 makes getStatusCode return 7 while status still counts as success.
        finishStage = 2;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (DownloadButton b : listeners) {
                    b.setInstallText(StringDecryptor.decryptString(new byte[]{}, 15));
                }
            }
        });

        ThreadUtils2.execute2(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // The cached APK is deleted on a worker thread, away from the UI thread.
                DownloadCacheUtil.deleteCache(downloadUrl);
            }
        });

        // 1 is the success result passed to the install report, and resetDownload passes 0.
        AdReporter.reportInstallResult(adModel, 1);

        listeners.clear();
        DownloadStatusManager.getInstance().removePackage(packageName);
    }

    private void resetDownload() {
        // Stage 0 lets a later checkInstallState launch the installer again if the download still
        // counts as finished.
        finishStage = 0;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (DownloadButton b : listeners) {
                    b.setInstallText(StringDecryptor.decryptString(new byte[]{}, 145));
                }
            }
        });

        AdReporter.reportInstallResult(adModel, 0);

        listeners.clear();
        DownloadStatusManager.getInstance().removePackage(packageName);
    }

    private void scheduleInstallCheck() {
        // 15 * 60 * 1000 = 900000 ms. The runnable is posted on the main thread and removed by
        // statusListener, checkInstallState or installCheckTask itself.
        ThreadUtils2.postMainDelayed(installCheckTask, 15 * 60 * 1000);
    }

    public void removeListener(DownloadButton downloadButton) {
        if (downloadButton == null) return;
        listeners.remove(downloadButton);
    }

    public void resumeDownload() {
        // No resume is sent once the file is complete and the status counts as success.
        if (isAppInstalled(status)) {
            return;
        }
        ThreadUtils2.execute2(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().resume(downloadId);
            }
        });
        AdReporter.reportResume(adModel, priority, traceId);
    }

    public void startDownload() {
        ThreadUtils2.execute2(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // A result of -1 means no earlier download exists for this name and URL, so a new
                // one is enqueued and a toast shown. Otherwise the old one is resumed and the
                // buttons are given the 192 running text.
                downloadId = DownloadCacheUtil.findDownloadId(appName, downloadUrl);
                if (downloadId != -1) {
                    resumeDownload();
                    refreshButtonText(192);
                } else {
                    enqueueDownload();
                    ThreadUtils2.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(appName);
                        }
                    });
                }
            }
        });
    }

    private void enqueueDownload() {
        // Any exception, including a null SdkManager context inside getCachePath, is swallowed,
        // and downloadId keeps its previous value.
        try {
            ContentValues values = new ContentValues();
            values.put(StringDecryptor.decryptString(new byte[]{}, 71), appName);
            values.put(StringDecryptor.decryptString(new byte[]{}, 16), StringDecryptor.decryptString(new byte[]{}, 63));
            // The destination is the same cache path that install later reads the APK from.
            values.put(StringDecryptor.decryptString(new byte[]{}, 190), DownloadCacheUtil.getCachePath(SdkManager.getInstance().getContext(), downloadUrl));
            values.put(StringDecryptor.decryptString(new byte[]{}, 110), 3);
            values.put(StringDecryptor.decryptString(new byte[]{}, 255), downloadUrl);

            downloadId = DownloadManager.getInstance().start(values);
        } catch (Exception e) {
        }
    }

    public void checkInstallState() {
        // Called when the caller rechecks state. A complete download not yet handed to the
        // installer is installed. After the installer was launched (stage 1), it performs the same
        // check as installCheckTask right away.
        if (isAppInstalled(status) && finishStage == 0) {
            install();
        } else if (finishStage == 1) {
            status = 190;
            ThreadUtils2.removeMainCallbacks(installCheckTask);
            DownloadStatusManager.getInstance().removeListener(packageName);
            boolean installed = AdClickHelper.isAppInstalled(SdkManager.getInstance().getContext(), packageName);
            if (installed) {
                completeDownload();
            } else {
                resetDownload();
            }
        }
    }

    public void installApk(Context context, String filePath) {
        Uri vivoUri = FileProviderHelper.getUriForFile(context, context.getPackageName() + StringDecoder.decode(new byte[]{}, 96), new File(filePath));
        Intent installIntent = new Intent(StringDecoder.decode(new byte[]{}, 202));
        // NEW_TASK is required because the context is not necessarily an Activity.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        installIntent.setDataAndType(vivoUri, StringDecoder.decode(new byte[]{}, 186));
        context.startActivity(installIntent);
    }

    private void openFile(Context context, String filePath) {
        Intent i = new Intent(StringDecryptor.decryptString(new byte[]{}, 166));
        // Used only below Android N, where a raw file URI built from a prefix plus the path is
        // still allowed.
        i.setDataAndType(Uri.parse(StringDecryptor.decryptString(new byte[]{}, 126) + filePath), StringDecoder.decode(new byte[]{}, 159));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public void pauseDownload() {
        if (isAppInstalled(status)) {
            return;
        }
        ThreadUtils2.execute2(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().pause(downloadId);
            }
        });
    }

    public boolean isIdle() {
        return status == 190;
    }

    public void retryDownload() {
        ThreadUtils2.execute2(new SafeRunnable() {
            @Override
            public void safelyRun() {
                enqueueDownload();
            }
        });
    }

    public boolean isAppInstalled(int status) {
        // True only when the cached file's size matches the size in the ad's app info and the
        // status counts as success. For example, a matching size with status 192 gives false
        // unless the status helper counts 192 as success.
        boolean needDownload = false;
        if (adModel != null && adModel.getAppInfo() != null) {
            needDownload = DownloadCacheUtil.isFileSizeMatch(SdkManager.getInstance().getContext(), downloadUrl, adModel.getAppInfo().getFileSize());
        }
        return needDownload && Downloads.Impl.isStatusSuccess(status);
    }

    public void reportDownloadStart() {
        if (reportStartSent) return;
        reportStartSent = true;
        AdReporter.reportDownloadStart(adModel, priority, fromType, traceId);
    }

    public void reportDownloadProgress(int downloadProgress) {
        if (reportProgressSent) return;
        reportProgressSent = true;
        AdReporter.reportDownloadResult(adModel, 0, downloadProgress, traceId);
    }

    public void reportDownloadComplete() {
        if (reportFailSent) return;
        // Passes 1 with progress -1, unlike reportDownloadProgress, which passes 0 and the
        // progress value.
        reportFailSent = true;
        AdReporter.reportDownloadResult(adModel, 1, -1, traceId);
    }

    public void release() {
    }

    public void refreshButtonText(int status) {
        // Clearing the guards lets the next onStatusChange act again, since the requested start,
        // resume or pause has now been reflected.
        starting.set(false);
        resuming.set(false);
        pausing.set(false);
        this.status = status;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // The parameter and the field hold the same value here, so 192 takes precedence
                // over the pause check.
                if (status == 192) {
                    for (DownloadButton b : listeners) {
                        b.setInstallText(StringDecryptor.decryptString(new byte[]{}, 124));
                    }
                } else if (Downloads.Impl.isStatusPause(DownloadTask.this.status)) {
                    for (DownloadButton b : listeners) {
                        b.setInstallText(StringDecryptor.decryptString(new byte[]{}, 236));
                    }
                }
            }
        });
    }

    public void showToast(String appName) {
        Context context = SdkManager.getInstance().getContext();
        if (!TextUtils.isEmpty(appName) && context != null) {
            Toast.makeText(context,
                    StringDecryptor.decryptString(new byte[]{}, 251) + appName, Toast.LENGTH_SHORT).show();
        }
    }

    public void showTip(String name) {
        Context context = SdkManager.getInstance().getContext();
        if (!TextUtils.isEmpty(name) && context != null) {
            Toast.makeText(context,
                    name + StringDecoder.decode(new byte[]{}, 0), Toast.LENGTH_SHORT).show();
        }
    }

    public void addListener(DownloadButton downloadButton) {
        if (downloadButton == null) return;
        // Duplicates are ignored so a button gets each text update once.
        if (listeners.contains(downloadButton)) {
            return;
        }
        listeners.add(downloadButton);
    }

    public void cancelDownload() {
        // Cancelling always zeroes the retry count, so the give-up path and onDownloadFinish both
        // start any later timeout sequence fresh.
        retryCounter.set(0);
        ThreadUtils2.execute2(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().cancel(downloadId);
            }
        });

        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                NotifyManager.getInstance().cancelNotification();
            }
        });
    }

    public boolean isDownloadStopped() {
        // Idle, paused or successful statuses count as stopped, and any other status, errors
        // included, does not.
        return status == 190
                || Downloads.Impl.isStatusPause(status)
                || Downloads.Impl.isStatusSuccess(status);
    }

    public void onProgressUpdate(final long downloaded, final long totalSize) {
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (DownloadButton b : listeners) {
                    String text = b.getText().toString();
                    // Buttons already showing one particular text are left alone, and all others
                    // are set to the progress text.
                    if (!StringDecryptor.decryptString(new byte[]{}, 35).equals(text)) {
                        b.setInstallText(StringDecryptor.decryptString(new byte[]{}, 64));
                    }
                }

                // This guard prevents division by zero when the total size is not yet known.
                if (totalSize <= 0) return;

                // Integer division truncates, so 512 of 2048 bytes gives 25 and 2047 of 2048 gives
                // 99.
                long percent = downloaded * 100 / totalSize;
                NotifyManager.getInstance().updateProgress(percent, packageName);
            }
        });
    }

    public int getStatusCode() {
        if (Downloads.Impl.isStatusSuccess(status)) {
            if (finishStage == 2) {
                // Success maps to 7, 6 or 4 depending on finishStage. Error maps to 5, pause to 2,
                // and a non-idle downloading status to 3, with everything else falling through to
                // 1.
                return 7;
            } else if (finishStage == 1) {
                return 6;
            } else if (finishStage == 0) {
                return 4;
            }
        } else if (Downloads.Impl.isStatusError(status)) {
            return 5;
        } else if (Downloads.Impl.isStatusPause(status)) {
            return 2;
        } else if (status != 190 && Downloads.Impl.isDownloading(status)) {
            return 3;
        } else {
            return 1;
        }
        return 1;
    }

    /**
     * It stores the given status, cancels the download and its cache file synchronously on the
     * calling thread, and schedules timeoutTask to run 15000 ms later on a worker.
     */
    public void cancelWithTimeout(final int status) {
        this.status = status;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (DownloadButton b : listeners) {
                    b.setInstallText(StringDecoder.decode(new byte[]{}, 113));
                }
                NotifyManager.getInstance().cancelNotification();
            }
        });
        DownloadManager.getInstance().cancel(downloadId);
        DownloadCacheUtil.deleteCache(downloadUrl);
        ThreadUtils2.postWorkerDelayed(timeoutTask, 15000);
    }

    public void install() {
        try {
            // Status and finishStage are set before the installer is launched, so an exception
            // after them still leaves the task at stage 1. In that case checkInstallState can
            // still settle it.
            status = 200;
            String filePath = DownloadCacheUtil.getCachePath(SdkManager.getInstance().getContext(), downloadUrl);
            ThreadUtils2.runOnMainThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    for (DownloadButton b : listeners) {
                        b.setInstallText(StringDecoder.decode(new byte[]{}, 74));
                    }
                }
            });

            AdReporter.reportInstallStart(adModel);

            finishStage = 1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                installApk(SdkManager.getInstance().getContext(), filePath);
            } else {
                openFile(SdkManager.getInstance().getContext(), filePath);
            }
            // The receiver and listener catch the install broadcast, and the 15-minute check
            // covers the case where none arrives.
            DownloadStatusManager.getInstance().registerReceiver();
            DownloadStatusManager.getInstance().addListener(packageName, statusListener);
            scheduleInstallCheck();
        } catch (Exception e) {
        }
    }

    public void onDownloadFinish(int status) {
        if (adModel != null) {
            AdAppInfo adAppInfo = adModel.getAppInfo();
            if (adAppInfo != null) {
                // A size mismatch means the file is incomplete. It is discarded and retried via
                // cancelWithTimeout with status 495, and the finished status passed in is not
                // stored.
                boolean needDownload = DownloadCacheUtil.isFileSizeMatch(SdkManager.getInstance().getContext(), downloadUrl, adAppInfo.getFileSize());
                if (!needDownload) {
                    cancelWithTimeout(495);
                    return;
                }
            }
        }
        DownloadCacheUtil.trimCache();
        this.status = status;
        // Without auto-install the file stays cached until install is called through
        // onStatusChange or checkInstallState.
        if (AutoInstallManager.getInstance().isAutoInstallEnabled()) {
            install();
        }
        cancelDownload();
    }

    public void onStatusChange(int status, int fromType) {
        // These branches test the stored status, not the argument. The argument is stored as
        // priority when resuming or starting, and 14 suppresses a pause.
        if (Downloads.Impl.isStatusSuccess(this.status)) {
            if (!installing.get()) {
                // install runs synchronously, so this flag only guards against a reentrant call
                // during it.
                installing.set(true);
                install();
                installing.set(false);
            }
        } else if (Downloads.Impl.isStatusPause(this.status)) {
            if (!resuming.get()) {
                resuming.set(true);
                this.priority = status;
                resumeDownload();
            }
        } else if (Downloads.Impl.isDownloading(this.status)) {
            if (status != 14) {
                if (!pausing.get()) {
                    pausing.set(true);
                    pauseDownload();
                }
            }
        } else if (Downloads.Impl.isStatusError(this.status)) {
            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    for (DownloadButton b : listeners) {
                        b.setInstallText(StringDecryptor.decryptString(new byte[]{}, 169));
                    }
                }
            });

        } else {
            if (!starting.get()) {
                starting.set(true);
                this.priority = status;
                startDownload();
                // fromType is stored after startDownload is queued, and it is what a later
                // reportDownloadStart sends.
                this.fromType = fromType;
            }
        }
    }

    public void onStatusChanged(int status) {
        // Every call also sends one download-error report, with no once-only guard like the other
        // report methods.
        this.status = status;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (DownloadButton b : listeners) {
                    b.setInstallText(StringDecryptor.decryptString(new byte[]{}, 126));
                }
            }
        });
        AdReporter.reportDownloadError(adModel, traceId);
    }
}
