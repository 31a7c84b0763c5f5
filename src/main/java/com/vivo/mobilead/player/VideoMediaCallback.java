/*
 * Callback for player events. Only onCoverLoaded and onVideoProgress have defaults, so an
 * implementer must supply every other method.
 */
package com.vivo.mobilead.player;

/** Events of an ad video player. */
public interface VideoMediaCallback {
    /** The cover image is shown (nothing to do by default). */
    default void onCoverLoaded() {
    }

    void onVideoPrepared();

    void onVideoStart();

    /** Playback progress in milliseconds; the same as {@link #onProgress(long, long)}. */
    default void onVideoProgress(int position, int duration) {
        // Widens the int values to long and forwards them, so implementing onProgress also covers
        // callers of this method.
        onProgress(position, duration);
    }

    void onProgress(long position, long duration);

    void onStateChanged(int state);

    void onRenderStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompletion();

    void onVideoError(int what, int extra, String message);
}
