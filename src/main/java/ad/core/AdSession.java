/*
 * Two getters exposing the numeric session id and the slot id.
 */
package ad.core;

/**
 * The session view of an ad: the event dispatcher finds its listeners by the session id, else by the slot.
 */
public interface AdSession {
    Integer getSessionId();

    String getSlotId();
}
