/* Stand-in for the Spotify Android SDK's Player interface and its callbacks (see Spotify). */
package com.spotify.sdk.android.player;

public interface Player {
    interface NotificationCallback {
        void onPlaybackEvent(PlayerEvent event);

        void onPlaybackError(Error error);
    }

    interface OperationCallback {
        void onSuccess();

        void onError(Error error);
    }

    void playUri(OperationCallback callback, String uri, int index, int positionMs);

    void resume(OperationCallback callback);

    void pause(OperationCallback callback);

    void seekToPosition(OperationCallback callback, int positionMs);

    PlaybackState getPlaybackState();

    Metadata getMetadata();
}
