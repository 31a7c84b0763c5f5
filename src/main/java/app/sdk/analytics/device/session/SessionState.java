/*
 * Records the session start once: the first getInstance copies the session timer's last launch
 * time into a public field.
 */
package app.sdk.analytics.device.session;

import app.ads.task.util.SessionTimer;

/** The current session: when it started (the app's launch time, 0 before the session timer ran). */
public class SessionState {

    private static SessionState instance;

    public long startTimeMillis;

    public static synchronized SessionState getInstance() {
        if (instance == null) {
            instance = new SessionState();
            // This runs only on first creation, so later launch times recorded by the timer never
            // reach this field.
            instance.startTimeMillis = SessionTimer.shared().lastLaunchTime;
        }
        return instance;
    }
}
