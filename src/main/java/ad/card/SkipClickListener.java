/*
 * Restarts playback on a tap: reports the ad hidden, hides the panel under auto-repeat, then
 * starts it, leaving the end controls as they are.
 */
package ad.card;

import android.view.View;

public class SkipClickListener implements View.OnClickListener {
	public final CardVideoPlayer panel;

	public SkipClickListener(final CardVideoPlayer panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(final View v) {
		if (this.panel.tracker != null) {
			this.panel.tracker.onAdHidden();
		}

		if (CardVideoPlayer.isAutoRepeat(this.panel)) {
			CardVideoPlayer.setSurfaceReady(this.panel, false);
			this.panel.hide();
		}
		this.panel.start();
	}
}
