package ad.card;

import android.view.View;

import animation.core.Animator2;

/**
 * Automatically hide image when animation ends
 */
public class HideViewOnEndListener implements Animator2.AnimatorListener {

    public final View view;

    public HideViewOnEndListener(final CardCarouselAdView parent, final View view) {
        this.view = view;
    }

    @Override
    public void onAnimationRepeat(final Animator2 animation) {}

    @Override
    public void onAnimationCancel(final Animator2 animation) {}

    @Override
    public void onAnimationStart(final Animator2 animation) {}

    /**
     * Sets INVISIBLE rather than GONE, so the view keeps its layout space. A cancelled animation
     * leaves the view shown.
     */
    @Override
    public void onAnimationEnd(final Animator2 animation) {
        this.view.setVisibility(View.INVISIBLE);
    }

}
