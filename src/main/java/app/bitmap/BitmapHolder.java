/*
 * Holds one bitmap for a name and scale, its size, and a set of weakly referenced listeners. Size
 * is -1 until set and keeps its last value after recycle, so it can be reported without a loaded
 * bitmap. Bitmap and size fields use the holder's lock, while the listener set uses its own.
 */
package app.bitmap;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.HashSet;

public class BitmapHolder {
   public String name;
   public float scale;
   public Bitmap bitmap;
   public int width = -1, height = -1;

   public HashSet<WeakReference<ChangeListener>> listeners = new HashSet<WeakReference<ChangeListener>>();

   public BitmapHolder(String name, float scale) {
      this.name = name;
      this.scale = scale;
   }

   public synchronized Bitmap getBitmap() {
      return bitmap;
   }
   
   public synchronized boolean isSizeKnown() {
      return width != -1 && height != -1;
   }

   /**
    * A null bitmap leaves the stored size unchanged.
    */
   public synchronized void setBitmap(Bitmap bitmap) {
      this.bitmap = bitmap;
      if (bitmap != null) {
         width = bitmap.getWidth();
         height = bitmap.getHeight();
      }
   }
   
   public void addListener(ChangeListener listener) {
      synchronized (listeners) {
         // Duplicates are found by the identity of the referent, since distinct WeakReference
         // objects never compare equal in the set.
         for (WeakReference<ChangeListener> l : listeners)
            if (l.get() == listener)
               // Listener already known
               return;
         listeners.add(new WeakReference<ChangeListener>(listener));
      }
   }
   
   public void notifyListeners(boolean isNew) {
      synchronized (listeners) {
         for (WeakReference<ChangeListener> listener : listeners) {
            ChangeListener l = listener.get();
            if (l != null)
               l.notifyChanged(name, scale, isNew);
         }
      }
   }

   public synchronized int getHeight() {
      return height;
   }
   
   /**
    * Drops references whose listener was collected and returns how many remain, e.g. three entries
    * with one cleared gives 2.
    */
   public int pruneListeners() {
      synchronized (listeners) {
         HashSet<WeakReference<ChangeListener>> nl = new HashSet<WeakReference<ChangeListener>>();
         for (WeakReference<ChangeListener> listener : listeners)
            if (listener.get() != null)
               nl.add(listener);
         listeners.clear();
         listeners.addAll(nl);
         return listeners.size();
      }
   }
   
   public synchronized void recycle() {
      if (bitmap == null)
         return;
      bitmap.recycle();
      bitmap = null;
   }

   public synchronized int getWidth() {
      return width;
   }

   public synchronized void setSize(int width, int height) {
      this.width = width;
      this.height = height;
   }
}
