package ad.card;

import android.view.View;

import app.ads.anim.core.Animator2;

/**
 * Hides the view only after its fade-out ends, so it stays drawn while alpha drops. parent is not
 * stored.
 */
public class HideOnEndListener  implements Animator2.AnimatorListener {

    public final View view;

    public HideOnEndListener(ImageCycleCard parent, View v) {
        this.view = v;
    }

    @Override
    public void onAnimationStart(Animator2 animation) {

    }

    @Override
    public void onAnimationEnd(Animator2 animation) {
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator2 animation) {

    }

    @Override
    public void onAnimationRepeat(Animator2 animation) {

    }
}
