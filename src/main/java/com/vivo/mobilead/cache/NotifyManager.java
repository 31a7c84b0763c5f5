/*
 * Shows one ongoing download-progress notification and removes it again. updateProgress() builds
 * the notification and posts it under a fixed id, first creating a low-importance channel on API
 * 26 and later. cancelNotification() removes that same id, so all downloads share and overwrite a
 * single notification. Both methods return silently until SdkManager has a context.
 */
package com.vivo.mobilead.cache;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.vivo.mobilead.manager.SdkManager;

/** The progress notification of an app download. */
public class NotifyManager {
    /**
     * A fixed id means each update replaces the previous notification, and cancelNotification()
     * targets exactly that one.
     */
    private static final int NOTIFY_ID = 0x5ad;
    private static final String CHANNEL = "ad_download";
    private static final NotifyManager INSTANCE = new NotifyManager();

    public static NotifyManager getInstance() {
        return INSTANCE;
    }

    private NotificationManager manager(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26 on; the lookup makes sure the channel is created just
        // once.
        if (nm != null && Build.VERSION.SDK_INT >= 26 && nm.getNotificationChannel(CHANNEL) == null) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Downloads", NotificationManager.IMPORTANCE_LOW));
        }
        return nm;
    }

    public void updateProgress(long percent, String name) {
        Context context = SdkManager.getInstance().getContext();
        if (context == null) {
            return;
        }
        NotificationManager nm = manager(context);
        if (nm == null) {
            return;
        }
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context);
        builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(name)
                .setContentText(percent + "%")
                .setProgress(100, (int) Math.max(0, Math.min(100, percent)), false)
                .setOngoing(true);
        // A refused post is dropped, so the caller never sees the exception.
        try {
            nm.notify(NOTIFY_ID, builder.build());
        } catch (SecurityException ignored) {
        }
    }

    public void cancelNotification() {
        Context context = SdkManager.getInstance().getContext();
        if (context == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(NOTIFY_ID);
        }
    }
}
