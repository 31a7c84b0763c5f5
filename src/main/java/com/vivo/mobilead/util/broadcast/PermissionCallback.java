/*
 * Subclasses override onMessage. Overriding onResponse instead bypasses it, since onMessage runs
 * only through the default onResponse.
 */
package com.vivo.mobilead.util.broadcast;

/**
 * Receives the event messages of an ad. The broadcast manager delivers through onResponse, which by
 * default hands the message to onMessage (the name the ad views override).
 */
public abstract class PermissionCallback {
    public void onResponse(EventMessage message) {
        onMessage(message);
    }

    public void onMessage(EventMessage message) {
    }
}
