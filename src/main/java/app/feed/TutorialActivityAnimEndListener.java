/*
 * Chains tutorial animations: when the animation it is attached to ends, it calls
 * animateTapHereDown.
 */
package app.feed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import mobi.quarador.music.standard.TutorialActivity;

public class TutorialActivityAnimEndListener extends AnimatorListenerAdapter {
	public final TutorialActivity activity;

	public TutorialActivityAnimEndListener(TutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		TutorialActivity.animateTapHereDown(activity);
	}
}
