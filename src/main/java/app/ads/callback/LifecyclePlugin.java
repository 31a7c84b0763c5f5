/*
 * Empty extension of Plugin: a separate type with no new methods.
 */
package app.ads.callback;

public interface LifecyclePlugin extends Plugin {
}
