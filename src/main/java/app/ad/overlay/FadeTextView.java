/*
 * Slides this text view off-screen a fixed wall-clock time after it first ticks, then fades in a
 * set of companion views. The first onResize records the start time, hides fadeViews and applies
 * the rotation offset. Later ticks start a slide by the view's width at 3000 ms and a 1000 ms fade
 * of fadeViews to full alpha at 3400 ms. FadeListener marks ended when the slide completes; if the
 * slide is cancelled before ending, it sets hidden and makes the view GONE. onHide, which
 * setVisibility also reaches, resets the timing so the sequence can run again.
 */
package app.ad.overlay;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import ad.card.PlayerComponent;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nineoldandroids.view.ViewHelper;

public class FadeTextView extends TextView implements PlayerComponent
{
    /**
     * The slide runs 1200 ms (3000 to 4200) and the companion fade 1000 ms (3400 to 4400), both
     * measured from the first tick.
     */
    private static final long FADEOUT1_START_MILLIS = 3000L;
    private static final long FADEOUT1_END_MILLIS   = 4200L;
    private static final long FADEOUT2_START_MILLIS = 3400L;
    private static final long FADEOUT2_END_MILLIS   = 4400L;


    public View[] fadeViews = null;

    public boolean animating = false;
    public boolean canSkip = true;

    public long startTimeMs = 0;
    public boolean ended = false;
    public boolean hidden = false;
    public boolean visible = true;
    public float rotation;
    public float translationX = 0;


    public FadeTextView(Context context)
    {
        super(context);
    }

    public void setRotationAngle(float rotation)
    {
        this.rotation = rotation;
        updateTranslation();
    }

    public final void updateTranslation()
    {
        if( hidden )
        {
            setVisibility(View.GONE);
            return;
        }

        // Before measurement the size is zero and the offset cannot be computed, so it is left for
        // a later call.
        if( getWidth() == 0 || getHeight() == 0 )
            return;

        if( rotation == 90f || rotation == -90f)
        {
            // For a quarter turn the offset is half the width-height difference. For example,
            // width 200, height 50 and rotation 90 give 75, applied to both X and Y; rotation -90
            // gives -75.
            float halfDiff = (getWidth() - getHeight())*.5f;
            translationX = rotation/90f * halfDiff;
        }
        else
        {
            translationX = 0;
        }

        ViewHelper.setTranslationX(this, translationX);
        ViewHelper.setTranslationY(this, translationX);
    }

    @Override
    public void setVisibility(int visibility)
    {
        super.setVisibility(visibility);

        visible = visibility == View.VISIBLE;

        if( hidden )
        {
            // Once the companion fade has started, canSkip is false and the views' alpha is left
            // to that animation.
            if( !canSkip )
                return;

            if( fadeViews != null )
                for(View vf : fadeViews)
                    if( vf != null )
                        ViewHelper.setAlpha(vf,1f);
            return;
        }

        if( !visible )
            onHide();
        else
        {
            ViewHelper.setTranslationX(this, translationX);
            ViewHelper.setTranslationY(this, translationX);
        }
    }

    @Override
    public void onResize(int elapsedMs)
    {
        if( !visible )
            return;

        // Already hidden, nothing left to fade
        if( hidden )
            return;

        long stamp = System.currentTimeMillis();
        // Timing uses the system clock rather than the elapsedMs argument.
        long delta = stamp - startTimeMs;

        // First tick: reset the fade status and remember the start time
        if (startTimeMs == 0)
        {
            ended = false;
            startTimeMs = stamp;

            if( fadeViews != null )
                for(View vf : fadeViews)
                    if( vf != null )
                        ViewHelper.setAlpha(vf,0f);

            updateTranslation();

            return;
        }

        // Elapsed time has reached the threshold
        if( !animating && delta >= FADEOUT1_START_MILLIS )
        {
            animating = true;

            ViewPropertyAnimator animator = ViewPropertyAnimator.animate(this)
                    .setDuration(FADEOUT1_END_MILLIS - FADEOUT1_START_MILLIS)
                    .setInterpolator(new AccelerateInterpolator())
                    .setListener(new FadeListener(this));

            if( rotation == 90f || rotation == -90f)
            {
                float halfDiff = -getWidth();
                // For example, width 200 slides to Y -200 at rotation 90, and to Y 200 at -90.
                animator.translationY(rotation/90f * halfDiff);
            }
            else
            {
                animator.translationX(-getWidth());
            }

            return;
        }
        // Elapsed time has reached the threshold
        else if ( animating && canSkip && delta >= FADEOUT2_START_MILLIS )
        {
            // Cleared so the companion fade starts only once per sequence.
            canSkip = false;

            if(fadeViews != null)
                for(View vf : fadeViews)
                    if( vf != null )
                        ViewPropertyAnimator.animate(vf)
                                .alpha(1)
                                .setDuration(FADEOUT2_END_MILLIS - FADEOUT2_START_MILLIS);
        }
    }

    @Override
    public void onStart()
    {
        // NOOP
    }

    @Override
    public void onStop()
    {
        // NOOP
    }

    @Override
    public void onHide()
    {
        clearAnimation();

        animating = false;
        startTimeMs = 0;
        canSkip = true;

        if( !hidden )
        {
            // Set before cancelling so that FadeListener's cancel callback sees ended and does not
            // mark the view hidden.
            ended = true;

            ViewPropertyAnimator.animate(this).cancel();

            ViewHelper.setTranslationX(this, translationX);
            ViewHelper.setTranslationY(this, translationX);

            if(fadeViews != null)
                for(View vf : fadeViews)
                    if( vf != null )
                        ViewHelper.setAlpha(vf,0f);
        }
    }
}
