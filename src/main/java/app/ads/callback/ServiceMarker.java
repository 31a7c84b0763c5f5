/*
 * Marker interface without methods; it contributes only a type to implementers.
 */
package app.ads.callback;

public interface ServiceMarker {
}
