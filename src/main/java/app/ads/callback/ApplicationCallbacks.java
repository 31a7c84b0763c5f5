/*
 * Adds no methods; implementers take on exactly the Plugin lifecycle contract.
 */
package app.ads.callback;

public interface ApplicationCallbacks extends Plugin {
}
