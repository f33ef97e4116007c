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
			this.owner.task.owner.position = 0;
			if (this.owner.task.owner.coverImage != null) {
				CardVideoPlayer.setHasError(this.owner.task.owner, false);
				if (!this.owner.task.owner.coverShown) {
					this.owner.task.owner.showAsset(AdField.COVER, this.owner.task.owner.coverImage);
				}
			}
			if (!this.owner.task.owner.autoRepeat) {
				// The surface counts as ready only when adConfig is disabled.
				CardVideoPlayer.setSurfaceReady(this.owner.task.owner, !this.owner.task.owner.adConfig.isEnabled());
				this.owner.task.owner.ended = true;
				// The token is rebuilt from adType and adData before stop() runs.
				this.owner.task.owner.requestToken = this.owner.task.owner.buildRequestToken(this.owner.task.owner.adType, this.owner.task.owner.adData);
				this.owner.task.owner.stop();
			}
			if (this.owner.task.owner.adTracker != null) {
				this.owner.task.owner.adTracker.onVideoComplete(this.progress);
				// With auto-repeat, the tracker records completion and then a pause, and the
				// controller plays again after its reset.
				if (this.owner.task.owner.autoRepeat) {
					this.owner.task.owner.adTracker.onAdPaused();
				}
			}
			if (this.owner.task.owner.videoController != null) {
				this.owner.task.owner.videoController.reset();
				if (this.owner.task.owner.autoRepeat) {
					this.owner.task.owner.videoController.play();
				}
			}
			if (this.owner.task.owner.skipButton != null) {
				SkipButton skipButton = this.owner.task.owner.skipButton;
				// Restart the skip countdown unless the button already offers skipping
				if (!skipButton.text.equals("Skip Ad \u226b")) {
					skipButton.startTime = 0L;
					skipButton.refresh();
					skipButton.invalidate();
				}
			}
		} catch (Exception ex) {
			DebugLog.logException(ex);
		}
	}
}
