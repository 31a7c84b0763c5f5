/*
 * Declares scheduling a ScheduleListener for an int duration, starting with a Context, and
 * toggling enablement.
 */
package app.ads.callback;

import android.content.Context;

import app.ads.listener.ScheduleListener;

public interface Scheduler {
    void schedule(int duration, ScheduleListener agent);
    void start(Context context, String data);
    void setEnabled(boolean enabled, String data);
}
