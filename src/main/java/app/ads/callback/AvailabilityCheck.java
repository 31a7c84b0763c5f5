/*
 * Declares initialising with a Context and a boolean availability query.
 */
package app.ads.callback;

import android.content.Context;

public interface AvailabilityCheck {
    void init(Context context);
    boolean isAvailable();
}
