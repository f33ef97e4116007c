/*
 * Restarts the panel's playback on a tap: reports the ad hidden to the tracker, hides the panel
 * when auto-repeat is on, hides the end controls, then starts playback.
 */
package ad.card;

import android.view.View;

public class PlayClickListener2 implements View.OnClickListener {
	public final CardVideoPlayer panel;

	public PlayClickListener2(final CardVideoPlayer panel) {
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
		this.panel.hideEndControls();
		this.panel.start();
	}
}
