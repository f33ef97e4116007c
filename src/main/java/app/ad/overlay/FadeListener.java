package app.ad.overlay;

import android.view.View;

import com.nineoldandroids.animation.Animator;

/**
 * Records on its FadeTextView whether the slide-out animation finished or was cut short.
 */
public class FadeListener implements Animator.AnimatorListener
{
    public final FadeTextView owner;


    public FadeListener(FadeTextView owner)
    {
        this.owner = owner;
    }

    /**
     * <p>Notifies the start of the animation.</p>
     *
     * @param animation The started animation.
     */
    @Override
    public void onAnimationStart(Animator animation)
    {

    }

    /**
     * <p>Notifies the end of the animation.</p>
     *
     * @param animation The animation which reached its end.
     */
    @Override
    public void onAnimationEnd(Animator animation)
    {
        // Once set, a later cancel no longer hides the owner.
        owner.ended = true;
    }

    /**
     * <p>Notifies the cancellation of the animation.</p>
     *
     * @param animation The animation which was canceled.
     */
    @Override
    public void onAnimationCancel(Animator animation)
    {
        // A cancel before completion marks the owner hidden and removes it. While hidden, its
        // onResize and setVisibility skip the fade sequence.
        if(!owner.ended)
        {
            owner.hidden = true;
            owner.setVisibility(View.GONE);
        }
    }

    /**
     * <p>Notifies the repetition of the animation.</p>
     *
     * @param animation The animation which was repeated.
     */
    @Override
    public void onAnimationRepeat(Animator animation)
    {
    }
}
