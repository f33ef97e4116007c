/*
 * Clears the given view's animation once the animation ends, so the finished animation is not left
 * attached to the view; start and repeat events are ignored, and the activity argument is not
 * used.
 */
package app.feed;

import android.view.View;
import android.view.animation.Animation;

import mobi.quarador.music.standard.MainActivity;

public class ClearAnimationListener implements Animation.AnimationListener {

    public final View view;

    public ClearAnimationListener(MainActivity activity, View dialog) {
        view = dialog;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
