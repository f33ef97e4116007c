/*
 * Animator listener that sets its view to INVISIBLE when the animation ends, so a faded-out image
 * stops being drawn.
 */
package ad.card;

import android.view.View;

import com.nineoldandroids.animation.Animator;

public class HideOnEndListener  implements Animator.AnimatorListener {

    public final View view;

    /**
     * Only the view is stored; the parent card argument is not kept.
     */
    public HideOnEndListener(ImageCycleCard parent, View v) {
        this.view = v;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
