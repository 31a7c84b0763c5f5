/*
 * Adds nothing to Plugin; it only gives implementers a distinct type.
 */
package app.ads.callback;

public interface ComponentPlugin extends Plugin {
}
