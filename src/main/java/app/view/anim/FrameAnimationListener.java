/*
 * Animation listener that, when a bar's animation ends, writes the value it was built with into
 * that bar's frameTop. startRandomAnimation passes the animation's target height, so the bar's
 * next animation starts from there.
 */
package app.view.anim;

import android.view.animation.Animation;

public class FrameAnimationListener implements Animation.AnimationListener {
    public final FrameAnimationLayout.AnimatedFrame owner;
    public final int frameIndex;

    public FrameAnimationListener(FrameAnimationLayout.AnimatedFrame frame, int frameIndex) {
        this.owner = frame;
        this.frameIndex = frameIndex;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        FrameAnimationLayout.AnimatedFrame.setMinOffset(this.owner, this.frameIndex);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
