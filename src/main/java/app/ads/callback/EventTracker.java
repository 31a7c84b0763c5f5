/*
 * Declares event recording, tracking with an EventPayload, logging and flushing, plus queries for
 * readiness, per-string enablement, int levels and a JSONObject view.
 */
package app.ads.callback;

import app.ads.listener.EventPayload;

import org.json.JSONObject;

public interface EventTracker {
    JSONObject getJson(String level, boolean locked);
    int getLevel(String type, String data);
    void record(int count, String data);
    boolean check(boolean internal, String type, String data);
    void flush();
    boolean isEnabled(String data);
    void track(EventPayload payload, int level, String type, String data);
    boolean isReady();
    void log(int level, String type, String data);
}
