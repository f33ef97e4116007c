/*
 * Receives the Spotify player's initialization result for a SpotifyManager: an error is only
 * logged, and on success the manager is registered as the player's notification and
 * connection-state callback.
 */
package app.spotify;

import app.log.Logger;

import com.spotify.sdk.android.player.SpotifyPlayer;

public class PlayerInitObserver implements SpotifyPlayer.InitializationObserver {
    public final SpotifyManager manager;

    public PlayerInitObserver(SpotifyManager spotifyManager) {
        this.manager = spotifyManager;
    }

    @Override
    public void onError(Throwable th) {
        Logger.FOREST.logError(th, "Could not initialize player: ", new Object[0]);
    }

    @Override
    public void onInitialized(SpotifyPlayer spotifyPlayer) {
        Logger.FOREST.debug("onInitialized", new Object[0]);
        // Checks and registers on the manager's own player field, not the spotifyPlayer argument,
        // so nothing is registered while the manager holds no player.
        if (SpotifyManager.getPlayer(this.manager) != null) {
            SpotifyManager.getPlayer(this.manager).addNotificationCallback(this.manager);
            SpotifyManager.getPlayer(this.manager).addConnectionStateCallback(this.manager);
        }
    }
}
