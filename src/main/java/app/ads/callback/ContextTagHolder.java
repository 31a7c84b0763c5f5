/*
 * Declares setters for an Android Context and a string tag.
 */
package app.ads.callback;

import android.content.Context;

public interface ContextTagHolder {
    void setContext(Context context);
    void setTag(String tag);
}
