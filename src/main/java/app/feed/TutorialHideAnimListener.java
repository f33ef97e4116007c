/*
 * Chains tutorial animations: once the animation it listens to ends, it calls
 * startTapHereAnimation.
 */
package app.feed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import mobi.quarador.music.standard.TutorialActivity;

public class TutorialHideAnimListener extends AnimatorListenerAdapter {
	public final TutorialActivity activity;

	public TutorialHideAnimListener(TutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		TutorialActivity.startTapHereAnimation(activity);
	}

}
