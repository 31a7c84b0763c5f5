/*
 * Declares failure, success, completion, progress and message callbacks, plus cancel, init and
 * attaching SessionCallbacks.
 */
package app.ads.callback;

import app.ads.listener.SessionCallbacks;

public interface ResultListener {
    void onFailure(String data);
    void onSuccess();
    void onComplete();
    void onProgress(String progress);
    void cancel();
    void init();
    void setCallbacks(SessionCallbacks callbacks);
    void onMessage(String message);
}
