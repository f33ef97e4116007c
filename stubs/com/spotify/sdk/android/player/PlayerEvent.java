/* Stand-in for the Spotify Android SDK's PlayerEvent: the playback events the app handles (see Spotify). */
package com.spotify.sdk.android.player;

public enum PlayerEvent {
    UNKNOWN,
    kSpPlaybackNotifyPlay,
    kSpPlaybackNotifyPause,
    kSpPlaybackNotifyTrackChanged,
    kSpPlaybackNotifyTrackDelivered
}
