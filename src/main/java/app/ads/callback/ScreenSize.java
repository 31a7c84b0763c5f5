/*
 * Declares a DownloadCallback setter, pause, resume, init, a string size setter and an int state.
 */
package app.ads.callback;

import app.ads.listener.DownloadCallback;

public interface ScreenSize {
    void setCallback(DownloadCallback callback);
    void pause();
    void resume();
    void setSize(String size);
    int getState();
    void init();
}
