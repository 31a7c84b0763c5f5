/*
 * Keeps one BitmapEntry per name-and-scale key and decodes its bitmap on demand. getOrDecode finds
 * or creates the entry under the cache lock, then decodes under the entry's own lock. A decoded
 * bitmap is held only weakly, so it is reused until it is collected or recycled, and after that
 * the next call decodes again from the bytes passed in.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class BitmapCache {
   public HashMap<String, BitmapEntry> cache = new HashMap<String, BitmapEntry>();

   public Bitmap getOrDecode(String name, float scale, int width, int height, byte[] data) {
      BitmapEntry entry = getEntry(name, scale, width, height);
      return entry.decode(data);
   }

   /**
    * Joins the name and the float's string form, e.g. ("bg", 1.5f) gives "bg_1.5".
    */
   public String buildKey(String name, float scale) {
      String n = name;
      return n + "_" + scale;
   }
   
   public final BitmapEntry getEntry(String name, float scale, int width, int height) {
      String n = buildKey(name, scale);
      // Check and insert share one lock so that concurrent callers get the same entry. Once an
      // entry exists, the width and height of later calls are ignored.
      synchronized (this) {
         if (cache.get(n) == null)
            cache.put(n, new BitmapEntry(name, scale, width, height));
         return cache.get(n);
      }
   }
   
   public class BitmapEntry {
      public String path;
      public float scale;
      public int width, height;

      public WeakReference<Bitmap> bitmapRef;
      
      public BitmapEntry(String path, float scale, int width, int height) {
         this.path = path;
         this.scale = scale;
         this.width = width;
         this.height = height;
      }
      
      public synchronized Bitmap decode(byte[] data) {
         Bitmap bitmap = null;
         
         if (bitmapRef != null) {
            bitmap = bitmapRef.get();
            if (bitmap != null && !bitmap.isRecycled())
               return bitmap;
         }

         // With no live cached bitmap and no bytes, there is nothing to decode.
         if (data == null)
            return null;

         bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
         
         // Check if the decoding failed
         if (bitmap == null) {
            // Fall back to loading the data by path.
            byte[] d = new FileCache().load(path);
            bitmap = BitmapFactory.decodeByteArray(d, 0, d.length);
            if (bitmap == null)
               // Something is wrong with this bitmap
               return null;
         }
         
         // When scale is not -1 and the size is not 480x854, the image is multiplied by scale,
         // e.g. 200x100 at 1.5 gives 300x150. Otherwise it is stretched to exactly width by
         // height. The replaced bitmap is recycled.
         if (scale != -1 && (width != 480 || height != 854)) {
            if (scale != 1) {
               // Scale the bitmap
               Matrix matrix = new Matrix();
               matrix.postScale(scale, scale);
               Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
               bitmap.recycle();
               bitmap = scaled;
            }
         } else {
            // Check if we need to scale the bitmap
            if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
               Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
               bitmap.recycle();
               bitmap = scaled;
            }
         }
         
         // The returned strong reference is what keeps the bitmap alive for the caller.
         bitmapRef = new WeakReference<Bitmap>(bitmap);
         return bitmapRef.get();
      }

   }

}
