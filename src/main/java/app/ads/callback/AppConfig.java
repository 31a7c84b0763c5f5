/*
 * Declares attaching an IconAgent plus start, stop, cancel, init, complete and URL-loading calls.
 */
package app.ads.callback;

import app.ads.listener.IconAgent;

public interface AppConfig {
    void attach(IconAgent agent);
    void start();
    void loadUrl(String url);
    void stop();
    void cancel();
    void init();
    void complete();
}
