/*
 * Keeps the scroll-aware FAB behavior's animating flag true while a view animation runs and false
 * once it ends or is cancelled; only an animation that finishes hides the view, and a cancelled
 * one leaves its visibility unchanged.
 */
package app.ui.widget;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;

import mobi.quarador.music.standard.util.extendobject.ScrollAwareFABBehavior;

public class FabAnimationListener implements ViewPropertyAnimatorListener{

    public final ScrollAwareFABBehavior behavior;

    public FabAnimationListener(ScrollAwareFABBehavior scrollAwareFABBehavior) {
        this.behavior = scrollAwareFABBehavior;
    }

    @Override
    public void onAnimationStart(View view) {
        behavior.animating = true;
    }

    @Override
    public void onAnimationEnd(View view) {
        behavior.animating = false;
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationCancel(View view) {
        behavior.animating = false;
    }
}
