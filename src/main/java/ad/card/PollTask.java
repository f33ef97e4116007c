/*
 * Polls the reporter every 33 ms on the main handler until the position is known and the video can
 * be shown, then calls stopPolling. A run may record a new position, push it to the progress
 * listener and recompute the countdown; the loop ends quietly without reporter, handler or started
 * state, and stops the controller when the ad key turns invalid.
 */
package ad.card;

import app.advertising.DebugLog;

public class PollTask implements Runnable {
    public final VideoController owner;

    public PollTask(VideoController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            if (owner.reporter == null) {
                return;
            }
            if (owner.mainHandler == null) {
                return;
            }
            if (!owner.started) {
                return;
            }
            if (!owner.reporter.isValid(owner.adKey)) {
                owner.stop();
                return;
            }
            if (owner.reporter.isPlaying(owner.adKey)) {
                if (VideoController.getLastPosition(owner) == -1 || owner.positionDirty) {
                    owner.positionDirty = false;
                    int position = owner.reporter.getPosition();
                    // A zero or negative position is ignored, so the -1 marker stays until real
                    // progress arrives; with a 15000 ms countdown at 4000 ms, remaining becomes
                    // 11000.
                    if (position > 0) {
                        VideoController.setLastPosition(owner, position);
                        if (owner.progressListener != null) {
                            owner.progressListener.onProgress(VideoController.getLastPosition(owner));
                        }
                        if (owner.countdownView != null) {
                            owner.countdownView.remainingMs = owner.countdownView.durationMs - VideoController.getLastPosition(owner);
                        }
                    }
                }
                if (!owner.reporter.requiresSurface() || owner.surfaceReady) {
                    owner.stopPolling();
                    return;
                }
            }
            owner.mainHandler.postDelayed(VideoController.getPollRunnable(owner), 33);

        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }
}
