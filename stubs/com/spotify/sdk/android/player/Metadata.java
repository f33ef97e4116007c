/* Stand-in for the Spotify Android SDK's Metadata: the current track (see Spotify). */
package com.spotify.sdk.android.player;

public class Metadata {
    public final Track currentTrack;

    public Metadata(Track currentTrack) {
        this.currentTrack = currentTrack;
    }

    public static class Track {
        public final String uri;
        public final long durationMs;

        public Track(String uri, long durationMs) {
            this.uri = uri;
            this.durationMs = durationMs;
        }
    }
}
