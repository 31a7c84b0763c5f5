/*
 * Declares registering a DispatchListener and a no-argument dispatch call.
 */
package app.ads.callback;

import app.ads.listener.DispatchListener;

public interface Dispatcher {
    void setListener(DispatchListener listener);
    void dispatch();
}
