/*
 * Single-method callback with no arguments and no result.
 */
package app.ads.listener;

/** Told once when the module's initialisation has finished. */
public interface FinishListener {
    void onFinish();
}
