package ad.card;

import android.view.View;

import app.ads.anim.core.Animator2;

/**
 * Makes the view visible when its fade-in starts, since an INVISIBLE view would not show the alpha
 * change.
 */
public class ShowOnStartListener implements Animator2.AnimatorListener {
    
    public final View view;

    public ShowOnStartListener(ImageCycleCard parent, View v) {
        this.view = v;
    }

    @Override
    public void onAnimationStart(Animator2 animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator2 animation) {

    }

    @Override
    public void onAnimationCancel(Animator2 animation) {

    }

    @Override
    public void onAnimationRepeat(Animator2 animation) {

    }
}
