/*
 * Marker interface with no methods; implementing it adds only a type.
 */
package app.ads.callback;

public interface ModuleMarker {
}
