/*
 * Binds a BitmapSource to one name and scale so callers can use it as a Snapshot; size queries,
 * bitmap requests and change notices go to the source with that pair.
 */
package app.bitmap;

import android.graphics.Bitmap;

import app.ui.listener.Snapshot;

public class BitmapHandle implements Snapshot, ChangeListener {
   public BitmapSource source;
   public String name;
   public float scale;
   
   public BitmapHandle(BitmapSource source, String name, float scale) {
      this.source = source;
      this.name = name;
      this.scale = scale;
      /* Request the bitmap once, then register for change notifications. */
      source.getBitmap(name, scale, 1);
      source.addCallback(name, scale, this);
   }
   
   @Override
   public void notifyChanged(String name, float scale, boolean isNew) {
      source.notifyChanged(name, scale, isNew);
   }

   @Override
   public int getHeight(){
      return source.getHeight(name, scale);
   }

   @Override
   public int getWidth(){
      return source.getWidth(name, scale);
   }

   @Override
   public Bitmap getBitmap(){
      // Passes 0 as the request kind, where the constructor passes 1.
      return source.getBitmap(name, scale, 0);
   }
}
