// Stand-in for the ExoPlayer build bundled with the vivo ad SDK (com.vivo.google.android.exoplayer3), which no
// registry serves: only the player-type constants the code names.
package com.vivo.google.android.exoplayer3.extend;

public class VideoConstant {
    /** Which player engine plays a video. */
    public enum PlayerType {
        EXO, MEDIA_PLAYER
    }
}
