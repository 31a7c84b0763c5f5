/*
 * Stores a view's width in a shared static field, first as it is now and then after each layout
 * change; -1 means no view has been tracked.
 */
package app.data;

import android.view.View;

/**
 * Keeps the width of the last tracked ad widget once it is laid out.
 */
public class ScreenSizeTracker {
    public static int lastViewWidth = -1;

    public static void trackViewWidth(final View view) {
        if (view == null) {
            return;
        }
        // Before the first layout this is 0; the listener corrects it once layout runs.
        lastViewWidth = view.getWidth();
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                lastViewWidth = right - left;
            }
        });
    }
}
