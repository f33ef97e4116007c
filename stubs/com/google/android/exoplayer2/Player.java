/*
 * Stand-in for ExoPlayer's Player (ExoPlayer 2.x is not served by any reachable registry): only the
 * playback-state constants the app reads. The states are reported by the ExoMedia stand-in, which
 * plays through android.media.MediaPlayer.
 */
package com.google.android.exoplayer2;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;
}
