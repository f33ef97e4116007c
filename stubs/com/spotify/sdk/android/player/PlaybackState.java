/* Stand-in for the Spotify Android SDK's PlaybackState (see Spotify). */
package com.spotify.sdk.android.player;

public class PlaybackState {
    public final boolean isPlaying;
    public final long positionMs;

    public PlaybackState(boolean isPlaying, long positionMs) {
        this.isPlaying = isPlaying;
        this.positionMs = positionMs;
    }
}
