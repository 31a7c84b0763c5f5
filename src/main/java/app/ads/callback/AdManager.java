/*
 * Declares a boolean-returning show, hide, a showing query and attaching an Android View.
 */
package app.ads.callback;

import android.view.View;

public interface AdManager {
    boolean show(String data, String type, boolean inapp, boolean validOnly, boolean test);
    void hide();
    boolean isShowing();
    void attachView(View view, int level, String data, String type);
}
