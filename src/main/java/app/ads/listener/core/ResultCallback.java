package app.ads.listener.core;

/** Listener type handed to the app.ads.callback services; none of its members is called. */
public interface ResultCallback {
}
