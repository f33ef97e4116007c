/*
 * Stand-in for the Spotify Android SDK's Spotify entry point (the SDK is not served by any
 * reachable registry): hands out one stand-in SpotifyPlayer per owner object.
 */
package com.spotify.sdk.android.player;

import android.os.Handler;
import android.os.Looper;

import java.util.IdentityHashMap;
import java.util.Map;

public final class Spotify {
    private static final Map<Object, SpotifyPlayer> PLAYERS = new IdentityHashMap<>();

    private Spotify() {
    }

    public static synchronized SpotifyPlayer getPlayer(Config config, Object owner,
                                                       SpotifyPlayer.InitializationObserver observer) {
        SpotifyPlayer player = PLAYERS.get(owner);
        if (player == null || player.isShutdown()) {
            player = new SpotifyPlayer(config);
            PLAYERS.put(owner, player);
        }
        if (observer != null) {
            // As with a real player, initialization is reported later on the main thread, after the
            // caller holds the player.
            final SpotifyPlayer initialized = player;
            new Handler(Looper.getMainLooper()).post(() -> observer.onInitialized(initialized));
        }
        return player;
    }

    public static synchronized void destroyPlayer(Object owner) {
        SpotifyPlayer player = PLAYERS.remove(owner);
        if (player != null) {
            player.shutdown();
        }
    }
}
