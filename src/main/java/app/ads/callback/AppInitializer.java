/*
 * Declares two steps that take a Context: configure with a string, and init.
 */
package app.ads.callback;

import android.content.Context;

public interface AppInitializer {
    void configure(Context context, String data);
    void init(Context context);
}
