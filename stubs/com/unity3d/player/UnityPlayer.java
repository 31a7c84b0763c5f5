package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player view. The engine itself (the game) is not part of this project:
 * this is a plain view, and {@link #UnitySendMessage} keeps every message the Java side sends to the game
 * so a run or a test can show them.
 */
public class UnityPlayer extends FrameLayout {

    /** One message sent to a game object. */
    public static final class Message {
        public final String gameObject;
        public final String method;
        public final String message;

        Message(String gameObject, String method, String message) {
            this.gameObject = gameObject;
            this.method = method;
            this.message = message;
        }

        @Override
        public String toString() {
            return "UnitySendMessage(" + gameObject + ", " + method + ", " + message + ")";
        }
    }

    private static final List<Message> sent = new ArrayList<>();

    public boolean destroyed;
    public boolean quit;
    public boolean focused;

    public UnityPlayer(Context context) {
        super(context);
    }

    public static synchronized void UnitySendMessage(String gameObject, String method, String message) {
        sent.add(new Message(gameObject, method, message));
    }

    /** The messages sent so far, oldest first. */
    public static synchronized List<Message> getSentMessages() {
        return new ArrayList<>(sent);
    }

    public static synchronized void clearSentMessages() {
        sent.clear();
    }

    public void destroy() {
        destroyed = true;
    }

    public void quit() {
        quit = true;
    }

    public void windowFocusChanged(boolean hasFocus) {
        focused = hasFocus;
    }

    /**
     * Does nothing in this stub, and neither do resume, lowMemory and configurationChanged below;
     * Unity's own player pauses the running game here.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void lowMemory() {
    }

    public void configurationChanged(android.content.res.Configuration configuration) {
    }
}
