/*
 * Declares registration with a RegistrationListener, string lookup, a count, level and enabled
 * setters, a TrackerAgent setter, and init, clear, reset and config-change calls.
 */
package app.ads.callback;

import android.content.Context;

import app.ads.listener.RegistrationListener;
import app.ads.listener.core.TrackerAgent;

public interface UsageTracker {
    void setLevel(int level);
    void register(String data, String type, RegistrationListener listener);
    int getCount();
    String getValue(String data);
    void clear();
    void init(Context context);
    void setAgent(TrackerAgent agent);
    void reset();
    void setEnabled(boolean enabled);
    void onConfigChanged();
}
