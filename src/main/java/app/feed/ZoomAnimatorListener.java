/*
 * Animator listener for the comment screen's zoom animation. When the animation ends or is
 * cancelled, it clears the activity's stored zoom animator. When a zoom-out ends, it also makes
 * the video stub visible.
 */
package app.feed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

import mobi.quarador.music.standard.DalbeViaCommentActivity;

public class ZoomAnimatorListener extends AnimatorListenerAdapter {
    public final DalbeViaCommentActivity activity;
    public final boolean zoomIn;

    public ZoomAnimatorListener(DalbeViaCommentActivity activity, boolean zoomIn) {
        this.activity = activity;
        this.zoomIn = zoomIn;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Android calls onAnimationEnd after onAnimationCancel, so a cancelled zoom-out still
        // shows the stub there.
        DalbeViaCommentActivity.setZoomAnimator(activity, (AnimatorSet) null);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        DalbeViaCommentActivity.setZoomAnimator(activity, (AnimatorSet) null);

        // Only a zoom-out reveals the stub. A zoom-in leaves it as it was.
        if (!zoomIn) {
            activity.videoStub.setVisibility(View.VISIBLE);
        }
    }
}
