/*
 * Stand-in for the Spotify Android SDK's SpotifyPlayer. No Spotify service is reachable, so this
 * player never streams: login reports onLoginFailed, and every playback operation answers
 * onError(kSpErrorUninitialized) while it is not logged in. Callbacks are kept as the app adds them.
 */
package com.spotify.sdk.android.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Notification callbacks are kept but never invoked, login() reports failure synchronously and
 * ignores the token, and playback state and metadata are fixed: not playing at 0 ms, no current
 * track.
 */
public class SpotifyPlayer implements Player {
    public interface InitializationObserver {
        void onInitialized(SpotifyPlayer player);

        void onError(Throwable error);
    }

    private final Config config;
    private final List<ConnectionStateCallback> connectionCallbacks = new CopyOnWriteArrayList<>();
    private final List<NotificationCallback> notificationCallbacks = new CopyOnWriteArrayList<>();
    private boolean shutdown;

    SpotifyPlayer(Config config) {
        this.config = config;
    }

    public Config getConfig() {
        return config;
    }

    public void addConnectionStateCallback(ConnectionStateCallback callback) {
        connectionCallbacks.add(callback);
    }

    public void removeConnectionStateCallback(ConnectionStateCallback callback) {
        connectionCallbacks.remove(callback);
    }

    public void addNotificationCallback(NotificationCallback callback) {
        notificationCallbacks.add(callback);
    }

    public void removeNotificationCallback(NotificationCallback callback) {
        notificationCallbacks.remove(callback);
    }

    /** The Spotify service cannot be reached, so every login fails. */
    public boolean login(String oauthToken) {
        for (ConnectionStateCallback callback : connectionCallbacks) {
            callback.onLoginFailed(Error.kSpErrorFailed);
        }
        return false;
    }

    public boolean isLoggedIn() {
        return false;
    }

    public boolean isShutdown() {
        return shutdown;
    }

    /**
     * Called by Spotify.destroyPlayer; getPlayer then makes a new player for that owner.
     */
    void shutdown() {
        shutdown = true;
        connectionCallbacks.clear();
        notificationCallbacks.clear();
    }

    private void refuse(OperationCallback callback) {
        if (callback != null) {
            callback.onError(Error.kSpErrorUninitialized);
        }
    }

    @Override
    public void playUri(OperationCallback callback, String uri, int index, int positionMs) {
        refuse(callback);
    }

    @Override
    public void resume(OperationCallback callback) {
        refuse(callback);
    }

    @Override
    public void pause(OperationCallback callback) {
        refuse(callback);
    }

    @Override
    public void seekToPosition(OperationCallback callback, int positionMs) {
        refuse(callback);
    }

    @Override
    public PlaybackState getPlaybackState() {
        return new PlaybackState(false, 0);
    }

    @Override
    public Metadata getMetadata() {
        return new Metadata(null);
    }
}
