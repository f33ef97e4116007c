/*
 * Relays each tracker event to one method of the panel's callback, reading the callback on every
 * event and dropping the event when none is set. Only onStart and fireUrls reach same-named
 * counterparts.
 */
package ad.card;

import java.util.List;

import ads.player.view.VideoAdTracker;

public class PlayerEventForwarder2 implements VideoAdTracker.TrackerListener {
	public final CardVideoPlayer panel;

	public PlayerEventForwarder2(final CardVideoPlayer panel) {
		this.panel = panel;
	}

	@Override
	public void onStart() {
		if (this.panel.callback != null) {
			this.panel.callback.onPlay();
		}
	}

	/**
	 * From here on each event lands on a differently named callback: quartiles 1 to 3 reach
	 * onPause, onResume and onMute, and onEnded through onUnmuted reach onUnmute, onComplete,
	 * onSkip, onClose and onReplay.
	 */
	@Override
	public void onQuartile1() {
		if (this.panel.callback != null) {
			this.panel.callback.onPause();
		}
	}

	@Override
	public void onQuartile2() {
		if (this.panel.callback != null) {
			this.panel.callback.onResume();
		}
	}

	@Override
	public void onQuartile3() {
		if (this.panel.callback != null) {
			this.panel.callback.onMute();
		}
	}

	@Override
	public void onEnded() {
		if (this.panel.callback != null) {
			this.panel.callback.onUnmute();
		}
	}

	@Override
	public void onPaused() {
		if (this.panel.callback != null) {
			this.panel.callback.onComplete();
		}
	}

	@Override
	public void onResumed() {
		if (this.panel.callback != null) {
			this.panel.callback.onSkip();
		}
	}

	@Override
	public void onMuted() {
		if (this.panel.callback != null) {
			this.panel.callback.onClose();
		}
	}

	@Override
	public void onUnmuted() {
		if (this.panel.callback != null) {
			this.panel.callback.onReplay();
		}
	}

	@Override
	public void fireUrls(final List<String> urls) {
		if (this.panel.callback != null) {
			this.panel.callback.onTrackingUrls(urls);
		}
	}
}
