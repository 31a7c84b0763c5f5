package app.ads.listener;

/** Listener type handed to the app.ads.callback services; none of its members is called. */
public interface ScheduleListener {
}
