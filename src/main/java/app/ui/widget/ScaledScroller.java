package app.ui.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A {@link android.widget.Scroller} with the ability to scale how long scrolling will take.
 * The major difference being, the time field of startScroll is scaled by {@link #scaleFactor}.
 */
public class ScaledScroller extends Scroller
{

    /**
     * Multiplies every startScroll duration and truncates the result to int. For example, 2.0
     * turns 250 ms into 500 ms.
     */
    public double scaleFactor = 1D;

    public ScaledScroller(Context context, Interpolator interpolator)
    {
        super(context, interpolator);
    }

    /**
     * Scale how long this scrolling will take by scaleFactor
     */
    public void startScroll(int startX, int startY, int dx, int dy, int duration)
    {
        super.startScroll(startX, startY, dx, dy, (int) (scaleFactor * duration));
    }
}
