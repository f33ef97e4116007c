/*
 * Decides on each run whether a loaded, stopped ad video can simply resume or whether a new player
 * must be built. It reads state shared on the CardVideoPlayer: reporter, surface, view, mute flag,
 * ad key and position. When it rebuilds, it passes that player's listeners plus a
 * PlaybackProgressListener, which posts completion back through the main handler.
 */
package ad.card;

import display.layout.ServerUrls;
import app.asset.AdField;
import app.asset.VideoAsset;
import app.advertising.DebugLog;

public class StartPlaybackTask implements Runnable {
    public final CardVideoPlayer player;

    public StartPlaybackTask(CardVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        try {
            if (player.reporter == null)
                return;

            // A reporter that needs a surface cannot start or create anything until one exists, so
            // this run does nothing.
            if (player.reporter.requiresSurface() && player.surface == null)
                return;

            if (player.reporter.isLoaded(player.adKey)) {
                if (CardVideoPlayer.isStopped(player)) {
                    // With no view, the stopped flag is cleared and control falls through to the
                    // rebuild. An unavailable view also falls through, but leaves the flag set.
                    if (player.reporter.requiresSurface() && player.videoView == null) {
                        CardVideoPlayer.setStopped(player, false);
                    } else if (!player.reporter.requiresSurface() || player.videoView.isAvailable()) {
                        // Resume path: mute and surface are applied before start, then playback is
                        // scheduled and the rebuild is skipped.
                        player.reporter.setMuted(player.muted);

                        if (player.reporter.requiresSurface()) {
                            player.reporter.setSurface(player.surface);
                        }

                        player.reporter.start(player.adKey);
                        CardVideoPlayer.setStopped(player, false);
                        CardVideoPlayer.schedulePlay(player);
                        if (player.tracker != null) {
                            player.tracker.onAdSkipped();
                        }
                        return;
                    }
                }
            } else {
                // An ad that is not loaded clears the stopped flag and goes straight to the
                // rebuild.
                CardVideoPlayer.setStopped(player, false);
            }

            // The existing player for this key is released before its replacement is created.
            if (player.reporter.isValid(player.adKey)) {
                player.reporter.release(player.adKey);
            }

            VideoAsset videoAsset = (VideoAsset) player.adData.getAsset(AdField.VIDEO);
            PlaybackProgressListener progressListener = new PlaybackProgressListener(this);

            // Test mode renders through a surface holder instead of the raw surface. Every other
            // argument is the same, and a muted player gets volume 0.0, otherwise 1.0.
            if (ServerUrls.testMode) {
                player.reporter.createPlayer(
                        player.tracker,
                        player.adKey,
                        CardVideoPlayer.getSurfaceHolder(player),
                        (player.muted ? 0.0f : 1.0f),
                        player.getVideoUrl(videoAsset),
                        player.autoRepeat,
                        player.position,
                        CardVideoPlayer.getStateListener(player),
                        CardVideoPlayer.getPlayerListener(player),
                        CardVideoPlayer.getErrorListener(player),
                        progressListener);
            } else {
                player.reporter.createPlayer(
                        player.tracker,
                        player.adKey,
                        player.surface,
                        (player.muted ? 0.0f : 1.0f),
                        player.getVideoUrl(videoAsset),
                        player.autoRepeat,
                        player.position,
                        CardVideoPlayer.getStateListener(player),
                        CardVideoPlayer.getPlayerListener(player),
                        CardVideoPlayer.getErrorListener(player),
                        progressListener);
            }
        } catch (Exception ex) {
            DebugLog.logException(ex);
        }
    }
}
