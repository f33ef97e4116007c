package ad.card;

import android.view.View;

import animation.core.Animator2;

/**
 * Automatically show image when animation starts
 */
public class ShowViewOnStartListener implements Animator2.AnimatorListener {

    public final View view;

    public ShowViewOnStartListener(final CardCarouselAdView parent, final View view) {
        this.view = view;
    }

    @Override
    public void onAnimationRepeat(final Animator2 animation) {}

    @Override
    public void onAnimationCancel(final Animator2 animation) {}

    /**
     * Views start INVISIBLE, so making them visible at the start lets the fade-in show from its
     * first frame.
     */
    @Override
    public void onAnimationStart(final Animator2 animation) {
        this.view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(final Animator2 animation) {}
}
