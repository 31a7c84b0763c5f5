/*
 * Declares loading into a DownloadCallback, refresh, stop, setting a URL, init and an int status.
 */
package app.ads.callback;

import app.ads.listener.DownloadCallback;

public interface WinConfigLoader {
    void load(DownloadCallback callback);
    void refresh();
    void stop();
    void setUrl(String url);
    void init();
    int getStatus();
}
