/*
 * An Animation that resizes a view's LayoutParams width from its width at construction time to a
 * target width, requesting a layout on every frame.
 */
package com.appodeal.ads.utils.complaint;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class WidthAnimation extends Animation {
    
    public View target;
    public int targetWidth;
    public int startWidth;
    
    public WidthAnimation(View target, int targetWidth) {
        this.target = target;
        this.targetWidth = targetWidth;
        // The start width is read when the animation is built, so the target should already be
        // laid out.
        this.startWidth = target.getWidth();
    }
    
    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
        // Example: start 0, target 63, interpolated time 0.5 gives delta (int) 31.5 = 31 and a
        // width of 31 px.
        int delta =  (int) ((targetWidth - startWidth) * interpolatedTime);
        layoutParams.width = startWidth + delta;
        target.requestLayout();
    }
    
    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
