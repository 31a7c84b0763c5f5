/*
 * Declares setting a session id, int-typed events, int state, and init and close steps.
 */
package app.ads.callback;

public interface AdSession {
    void setSessionId(String data);
    void onEvent(int type, String data);
    void setState(int state);
    void init();
    void close();
}
