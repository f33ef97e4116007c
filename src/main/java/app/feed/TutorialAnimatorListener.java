/*
 * Clears TutorialCommentActivity's stored zoom animator when the animation ends or is cancelled.
 * On a normal end with showStub false, it also makes videoStub visible; a cancel never changes
 * videoStub.
 */
package app.feed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

import mobi.quarador.music.standard.TutorialCommentActivity;

public class TutorialAnimatorListener extends AnimatorListenerAdapter {
    public final TutorialCommentActivity activity;
    public final boolean showStub;

    public TutorialAnimatorListener(final TutorialCommentActivity activity, final boolean showStub) {
        this.activity = activity;
        this.showStub = showStub;
    }

    public void onAnimationCancel(final Animator animator) {
        TutorialCommentActivity.setZoomAnimator(activity, (AnimatorSet) null);
    }

    public void onAnimationEnd(final Animator animator) {
        TutorialCommentActivity.setZoomAnimator(activity, (AnimatorSet) null);
        if (!showStub) {
            activity.videoStub.setVisibility(View.VISIBLE);
        }
    }
}
