/*
 * Wraps a blank bitmap of fixed size and config as a Snapshot. The size stays the same after
 * recycle2 frees the pixels. allocate creates pixels only when none are held, so calling it again
 * does not replace a live bitmap.
 */
package app.bitmap;

import android.graphics.Bitmap;

import app.ui.listener.Snapshot;

public class OffscreenBitmap implements Snapshot {
   public int width2, height2;
   public Bitmap.Config config;
   public Bitmap bitmap2;

   public OffscreenBitmap(int width, int height, Bitmap.Config config) {
      this.width2 = width;
      this.height2 = height;
      this.config = config;
      allocate();
   }

   public synchronized void allocate() {
      if (bitmap2 != null)
         return;
      bitmap2 = Bitmap.createBitmap(width2, height2, config);
   }

   @Override
   public synchronized int getHeight(){
      return height2;
   }

   @Override
   public synchronized int getWidth(){
      return width2;
   }

   @Override
   public synchronized Bitmap getBitmap(){
      return bitmap2;
   }

   public synchronized void recycle2() {
      if (bitmap2 != null) {
         bitmap2.recycle();
         bitmap2 = null;
      }
   }

}
