/*
 * Keeps one process-wide list of request result listeners and turns a LabelCount result into a
 * success or failure call on each of them. Callers reach it through the lazily created singleton
 * and call dispatchResult once a request finishes.
 */
package app.device.info;

import java.util.concurrent.CopyOnWriteArrayList;

import app.sdk.base.common.service.request.callback.RequestResultListener;
import app.config2.LabelCount;

/**
 * 请求结果监听器集合
 * 将请求结果分发给已登记的监听器
 */
public class RequestCallbacks {

    public static RequestCallbacks instance;
    /**
     * A copy-on-write list lets dispatchResult iterate over a snapshot while listeners are added
     * or removed from other threads.
     */
    public CopyOnWriteArrayList<RequestResultListener> listeners =
            new CopyOnWriteArrayList<>();

    /**
     * Double-checked locking makes only the first caller create the instance. Later calls return
     * it without taking the lock.
     */
    public static RequestCallbacks getInstance() {
        if (instance == null) {
            synchronized (RequestCallbacks.class) {
                if (instance == null) {
                    instance = new RequestCallbacks();
                }
            }
        }
        return instance;
    }

    /**
     * 分发请求结果
     */
    public void dispatchResult(LabelCount result) {
        // A null result is ignored, so no listener is notified.
        if (result == null) {
            return;
        }

        for (RequestResultListener listener : listeners) {
            if (listener != null) {
                // A count of 0 or 2 counts as success. Any other count reports failure with code
                // -1 and the result's label, and null entries in the list are skipped.
                if (result.count == 0 || result.count == 2) {
                    listener.onSuccess();
                } else {
                    listener.onFailure(-1, result.label);
                }
            }
        }
    }

    public void onRequestStart(LabelCount info) {
    }
}
