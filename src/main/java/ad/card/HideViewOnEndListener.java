/*
 * Animator listener that sets its view INVISIBLE when the animation ends. The carousel attaches it
 * to the image that is fading out, so that image is hidden once its alpha reaches 0; its other
 * callbacks do nothing.
 */
package ad.card;

import android.view.View;

import com.nineoldandroids.animation.Animator;

/**
 * Automatically hide image when animation ends
 */
public class HideViewOnEndListener implements Animator.AnimatorListener {

    public final View view;

    public HideViewOnEndListener(final CardCarouselAdView parent, final View view) {
        this.view = view;
    }

    @Override
    public void onAnimationRepeat(final Animator animation) {}

    @Override
    public void onAnimationCancel(final Animator animation) {}

    @Override
    public void onAnimationStart(final Animator animation) {}

    @Override
    public void onAnimationEnd(final Animator animation) {
        this.view.setVisibility(View.INVISIBLE);
    }

}
