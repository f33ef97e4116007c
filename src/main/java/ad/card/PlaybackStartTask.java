/*
 * Handles the end of a video run for the player reached through owner.task. It rewinds to position
 * 0 and re-shows the cover image. Unless auto-repeat is on, it also marks the player ended,
 * rebuilds its ad key and stops it. It then reports completion with the stored progress to the
 * tracker, calls notifyResumed on the video controller (each followed by a pause notice under
 * auto-repeat) and rewinds the skip countdown. Any exception is logged and swallowed, so the steps
 * after a failing one are skipped.
 */
package ad.card;

import app.advertising.DebugLog;
import app.ad.overlay.SkipButton;
import app.asset.AdField;

public class PlaybackStartTask implements Runnable {
	public final PlaybackProgressListener owner;
	public final int progress;

	public PlaybackStartTask(final PlaybackProgressListener owner, final int n) {
		this.owner = owner;
		this.progress = n;
	}

	@Override
	public void run() {
		try {
			this.owner.task.player.position = 0;
			if (this.owner.task.player.coverImage != null) {
				CardVideoPlayer.setHasError(this.owner.task.player, false);
				// The error flag clears whenever a cover exists, but the image reloads only when
				// skipCover is off.
				if (!this.owner.task.player.skipCover) {
					this.owner.task.player.loadAssetImage(AdField.COVER, this.owner.task.player.coverImage);
				}
			}
			if (!this.owner.task.player.autoRepeat) {
				// The surface counts as ready only when the player needs no surface.
				CardVideoPlayer.setSurfaceReady(this.owner.task.player, !this.owner.task.player.reporter.requiresSurface());
				this.owner.task.player.ended = true;
				this.owner.task.player.adKey = this.owner.task.player.buildAdKey(this.owner.task.player.adType, this.owner.task.player.adData);
				this.owner.task.player.stop();
			}
			if (this.owner.task.player.tracker != null) {
				this.owner.task.player.tracker.onVideoComplete(this.progress);
				if (this.owner.task.player.autoRepeat) {
					this.owner.task.player.tracker.onAdPaused();
				}
			}
			if (this.owner.task.player.videoController != null) {
				this.owner.task.player.videoController.notifyResumed();
				if (this.owner.task.player.autoRepeat) {
					this.owner.task.player.videoController.notifyPaused();
				}
			}
			if (this.owner.task.player.skipButton != null) {
				SkipButton skipButton = this.owner.task.player.skipButton;
				// Restart the skip countdown unless the button already offers skipping
				if (!skipButton.label.equals("Skip Ad \u226b")) {
					skipButton.remainingMs = skipButton.durationMs;
					skipButton.updateLabel();
					skipButton.invalidate();
				}
			}
		} catch (Exception ex) {
			DebugLog.logException(ex);
		}
	}
}
