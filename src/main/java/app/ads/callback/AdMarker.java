/*
 * Empty marker interface with no methods; implementing it adds no behaviour.
 */
package app.ads.callback;

public interface AdMarker {
}
