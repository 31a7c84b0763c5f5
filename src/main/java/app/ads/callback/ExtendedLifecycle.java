/*
 * Adds no methods to Plugin; it serves only as a separate type.
 */
package app.ads.callback;

public interface ExtendedLifecycle extends Plugin {
}
