/*
 * Declares start, stop, progress, success and failure callbacks, plus cancel, init and attaching a
 * TaskScheduler.
 */
package app.ads.callback;

import app.ads.listener.TaskScheduler;

public interface StateListener {
    void onFailure(String data);
    void onStart();
    void setScheduler(TaskScheduler scheduler);
    void onStop();
    void onProgress(String progress);
    void cancel();
    void init();
    void onSuccess(String data);
}
