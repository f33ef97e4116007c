/*
 * Animator listener that sets its view VISIBLE when the animation starts. The carousel attaches it
 * to the image that is fading in, so that image is shown while its alpha rises from 0; its other
 * callbacks do nothing.
 */
package ad.card;

import android.view.View;

import com.nineoldandroids.animation.Animator;

/**
 * Automatically show image when animation starts
 */
public class ShowViewOnStartListener implements Animator.AnimatorListener {

    public final View view;

    public ShowViewOnStartListener(final CardCarouselAdView parent, final View view) {
        this.view = view;
    }

    @Override
    public void onAnimationRepeat(final Animator animation) {}

    @Override
    public void onAnimationCancel(final Animator animation) {}

    @Override
    public void onAnimationStart(final Animator animation) {
        this.view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(final Animator animation) {}
}
