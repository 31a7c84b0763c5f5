/*
 * Groups empty marker interfaces used as listener types; the private constructor keeps the holder
 * class from being created.
 */
package app.cdkey.redeem;

/**
 * The listener types a {@link Tracker} takes (none of their members are called yet).
 */
public final class Callbacks {
    private Callbacks() {
    }

    public interface EventListener {
    }

    public interface ResultCallback {
    }

    public interface StateListener {
    }
}
