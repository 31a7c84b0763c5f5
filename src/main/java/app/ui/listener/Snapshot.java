/*
 * A bitmap with its width and height, as the listener's factories return.
 */
package app.ui.listener;

import android.graphics.Bitmap;

public interface Snapshot {
	int getWidth();

	int getHeight();

	Bitmap getBitmap();
}
