/*
 * Supplies bitmaps and their sizes by path and scale, and registers listeners for change notices
 * on that pair.
 */
package app.bitmap;

import android.graphics.Bitmap;

public interface BitmapSource {
   public int getWidth(String name, float scale);
   public int getHeight(String name, float scale);
   
   public void notifyChanged(String path, float scale, boolean isNew);
   public Bitmap getBitmap(String path, float scale, int what);
   public void addCallback(String path, float scale, ChangeListener listener);
}
