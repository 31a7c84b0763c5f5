/*
 * Single-method callback that receives an int id.
 */
package app.ads.listener;

/** Told the id of an ad whose showing has finished. */
public interface EventPayload {
    void onFinished(int id);
}
