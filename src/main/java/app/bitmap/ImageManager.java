/*
 * Extends BitmapManager into a BitmapSource that hands out one BitmapHandle per key and tracks the
 * offscreen bitmaps it creates. Change notices for new bitmaps reach the owner's renderer as
 * invalidations of the matching handle. reloadAll frees every offscreen bitmap before the base
 * reload.
 */
package app.bitmap;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.HashSet;

import app.theme.engine.host.ImageHost;

public class ImageManager extends BitmapManager implements ChangeListener, BitmapSource {
   public ImageHost owner;
   public HashMap<String, BitmapHandle> handles = new HashMap<String, BitmapHandle>();
   public HashSet<OffscreenBitmap> bitmaps = new HashSet<OffscreenBitmap>();
   
   public OffscreenBitmap createBitmap(int width, int height, Bitmap.Config config) {
      OffscreenBitmap bitmap = new OffscreenBitmap(width, height, config);
      bitmaps.add(bitmap);
      return bitmap;
   }
   
   @Override
   public void notifyChanged(String path, float scale, boolean isNew) {
      // Only changes flagged as new cause an invalidation. Exceptions are swallowed, e.g. after
      // destroy, when handles and owner are null.
      if (!isNew)
         return;
      try {
         String name = buildKey(path, scale);
         BitmapHandle handle = handles.get(name);
         if (handle == null)
            return;
         owner.getRenderer().invalidate(handle);
      } catch (Exception e) {}
   }

   @Override
   public int getWidth(String path, float scale) {
      return getEntry(path, scale).getWidth();
   }

   @Override
   public int getHeight(String path, float scale) {
      return getEntry(path, scale).getHeight();
   }
   
   public void setOwner(ImageHost owner) {
      this.owner = owner;
   }
   
   /**
    * A handle is created once per key and then reused; building it also registers the handle as a
    * callback on this manager.
    */
   public synchronized BitmapHandle getHandle(String path, float scale, int what) {
      // Request the bitmap first.
      getBitmap(path, scale, what);
      String name = buildKey(path, scale);
      BitmapHandle handle = handles.get(name);
      if (handle == null) {
         handle = new BitmapHandle(this, path, scale);
         handles.put(name, handle);
      }
      return handle;
   }
   
   @Override
   public synchronized void destroy() {
      super.destroy();
      handles = null;
      owner = null;
   }
   
   @Override
   public void reloadAll() {
      // The bitmaps stay in the set with no pixels until allocate is called on them.
      for (OffscreenBitmap bitmap : bitmaps)
         bitmap.recycle2();
      super.reloadAll();
   }
}
