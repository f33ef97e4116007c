/*
 * Maps Spotify playback event codes onto the session. Code 1 stops using the audio player and runs
 * track completion; code 2 plays the current item again; codes 3 and 4 move to the next item.
 * Codes 1 and 2 also set isRestarting. A successful initialization marks the session ready.
 */
package app.media.session;

import app.spotify.SpotifyManager;

public final class PlayerStateListener implements SpotifyManager.PlaybackListener {
    public final AudioSessionController session;

    @Override
    public void onPlaybackEvent(int event) {
        switch (event) {
            case 1:
                session.useAudioPlayer = false;
                session.onTrackCompleted();
                session.isRestarting = true;
                break;
            case 2:
                session.playCurrent();
                session.isRestarting = true;
                break;
            case 3:
            case 4:
                session.playNext();
                break;
        }
    }

    @Override
    public void onInitialized(boolean success) {
        if (success)
            session.isReady = true;
    }

    public PlayerStateListener(AudioSessionController session) {
        this.session = session;
    }
}
