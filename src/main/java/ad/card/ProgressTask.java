/*
 * Runs every 15 ms on the main handler, updating progress and feeding the play position to each
 * component.
 */
package ad.card;

import app.advertising.DebugLog;

public class ProgressTask implements Runnable {
    public final VideoController owner;

    public ProgressTask(VideoController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // A missing reporter or invalid key stops the controller and ends the loop, since
            // returning here skips the repost.
            if (owner.reporter == null || !owner.reporter.isValid(owner.adKey)) {
                owner.stop();
                return;
            }

            VideoController.updateProgress(owner);
            if (owner.tracker != null) {
                // engaged is set once, on the first tick that sees playback running without
                // buffering.
                if (owner.reporter.isPlaying(owner.adKey) && !owner.tracker.engaged && !owner.reporter.isBuffering()) {
                    owner.tracker.engaged = true;
                }
            }
            for (PlayerComponent component : owner.components) {
                component.onResize(VideoController.getPlayPosition(owner));
            }

            if (owner.mainHandler != null) {
                owner.mainHandler.postDelayed(owner.progressRunnable, 15L);
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }
}
