/*
 * Declares gesture callbacks for scroll, fling, drag and press by coordinates, a hit test, and
 * stop, refresh and reset.
 */
package ooOo0o.o0OO0o.O0OOO0o0.OoOOo0.timeline;

public interface GestureListener {

    void scrollBy(float distanceX, float distanceY);

    void flingBy(float velocityX, float velocityY);

    void pressAt(float x, float y);

    boolean onStop();

    void onRefresh();

    void reset();

    void dragBy(float dx, float dy);

    boolean isHit(float x, float y);
}
