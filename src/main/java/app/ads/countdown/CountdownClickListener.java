/*
 * Turns a tap on the finished countdown into leaving the ad: it tells the owner's tracker that the
 * ad stopped, then calls goBack. Taps before the end, or when no listener is set, do nothing.
 */
package app.ads.countdown;

import android.view.View;

import ad.card.CallbackHolder;

public class CountdownClickListener implements View.OnClickListener {
	public final CountdownView countdown;

	public CountdownClickListener(final CountdownView countdown) {
		this.countdown = countdown;
	}

	@Override
	public void onClick(final View v) {
		if (CountdownView.isFinished(this.countdown) && CountdownView.getListener(this.countdown) != null) {
			CallbackHolder task = (CallbackHolder) CountdownView.getListener(this.countdown);
			if (task.owner.tracker != null) {
				task.owner.tracker.onAdStopped();
			}
			task.owner.goBack();
		}
	}
}
