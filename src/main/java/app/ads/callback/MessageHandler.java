/*
 * Single-method handler taking a ResultCallback; a lambda can implement it.
 */
package app.ads.callback;

import app.ads.listener.core.ResultCallback;

public interface MessageHandler {
    void handle(ResultCallback payload);
}
