/*
 * Single-method callback with no arguments or result, registered through
 * AdEventListener.setCloseListener.
 */
package app.ads.view;

public interface AdCloseListener {

    void onClose();
}
