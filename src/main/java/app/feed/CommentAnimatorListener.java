/*
 * Cleans up after a CommentActivity zoom animation. On end or cancel it clears the stored
 * AnimatorSet so a new zoom can be tracked, and on end it shows the video stub unless showStub is
 * true. Because Android calls onAnimationEnd after onAnimationCancel, a cancelled animation also
 * reaches the stub step.
 */
package app.feed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

import mobi.quarador.music.standard.CommentActivity;

public class CommentAnimatorListener extends AnimatorListenerAdapter {
    public final boolean showStub;
    public final CommentActivity activity;

    public CommentAnimatorListener(CommentActivity commentActivity, boolean showVideoStub) {
        activity = commentActivity;
        showStub = showVideoStub;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        CommentActivity.setZoomAnimator(activity, (AnimatorSet) null);
        if (!showStub) {
            activity.videoStub.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        CommentActivity.setZoomAnimator(activity, (AnimatorSet) null);
    }
}
