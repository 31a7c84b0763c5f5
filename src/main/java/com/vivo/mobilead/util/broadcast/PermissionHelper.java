/*
 * register derives the key from the model's request id, adds the callback at most once and starts
 * listening under that key. handle and onAdDismissed remove listening by key, so register must
 * come first for events to arrive.
 */
package com.vivo.mobilead.util.broadcast;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.util.LogUtil;

/**
 * Ties an ad's views to the broadcast bus: events are keyed by the ad's request id. A finished event
 * (type 3) or the ad's dismissal ends the ad's listening.
 */
public class PermissionHelper {
    private static final String TAG = "PermissionHelper";
    public static final int TYPE_FINISHED = 3;

    private static String keyOf(AdModel model) {
        if (model == null) {
            return null;
        }
        // The request id is filled in before it is read, so the key used here matches the one
        // onAdDismissed reads later.
        AdIdUtils.fillRequestId(model);
        return model.getRequestId();
    }

    public static void register(AdModel model, PermissionCallback callback) {
        String key = keyOf(model);
        if (TextUtils.isEmpty(key) || callback == null) {
            return;
        }
        BroadcastManager manager = BroadcastManager.getInstance();
        // The membership check stops a repeated register from adding the same callback twice;
        // startListening still runs each time.
        if (!manager.hasListener(key, callback)) {
            manager.addListener(key, callback);
        }
        manager.startListening(key);
    }

    public static void handle(EventMessage message, AdModel model, Activity activity) {
        if (message == null || model == null) {
            return;
        }
        LogUtil.d(TAG, "event " + message.getType() + " for " + message.getContent());
        // A finished event ends listening when the activity is null or finishing, or when its
        // content is this ad's request id. The key removed is the event's content, which may
        // belong to another ad.
        if (message.getType() == TYPE_FINISHED && (activity == null || activity.isFinishing()
                || TextUtils.equals(message.getContent(), model.getRequestId()))) {
            BroadcastManager.getInstance().removeListener(message.getContent());
        }
    }

    public static void onAdDismissed(AdModel model) {
        // Reads the id without filling it, so a model with an empty id removes nothing.
        String key = model == null ? null : model.getRequestId();
        if (!TextUtils.isEmpty(key)) {
            BroadcastManager.getInstance().removeListener(key);
        }
    }
}
