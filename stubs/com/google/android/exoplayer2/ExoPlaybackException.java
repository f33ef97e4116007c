/*
 * Stand-in for ExoPlayer's ExoPlaybackException: the error the ExoMedia stand-in reports when
 * android.media.MediaPlayer fails (what and extra codes of MediaPlayer.OnErrorListener).
 */
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public final int what;
    public final int extra;

    public ExoPlaybackException(int what, int extra) {
        super("MediaPlayer error " + what + ", " + extra);
        this.what = what;
        this.extra = extra;
    }
}
