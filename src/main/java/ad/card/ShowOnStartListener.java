/*
 * Animator listener that makes its view VISIBLE as the animation starts, so an incoming image can
 * fade in from transparent.
 */
package ad.card;

import android.view.View;

import com.nineoldandroids.animation.Animator;

public class ShowOnStartListener implements Animator.AnimatorListener {
    
    public final View view;

    /**
     * Only the view is stored; the parent card argument is not kept.
     */
    public ShowOnStartListener(ImageCycleCard parent, View v) {
        this.view = v;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
