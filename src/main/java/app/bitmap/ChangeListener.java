/*
 * Receives notice that the bitmap for a name and scale changed.
 */
package app.bitmap;

public interface ChangeListener {
   public void notifyChanged(String name, float scale, boolean isNew);
}
