package ads.player.view;

import com.nineoldandroids.animation.Animator;

/**
 * Animator listener
 */
public class AnimationCallbackAdapter implements Animator.AnimatorListener {

    public final TextureViewTransformer owner;
    public final TextureViewTransformer.ViewAnimationCallback callback;

	/**
	 * Constructs an adapter that forwards animation events to the callback
	 * @param owner the owner of the view being animated
	 * @param callback the ViewAnimationCallback
	 */
    public AnimationCallbackAdapter(TextureViewTransformer owner, TextureViewTransformer.ViewAnimationCallback callback) {
        // The owner's isFlipped is true while an animation runs.
        this.owner = owner;
		this.callback = callback;
	}

	// ===========================================================
	// Methods
	// ===========================================================

    @Override
    public void onAnimationStart(Animator animation) {

        // Start animating
        owner.isFlipped = true;
        // The flag is set before the callback, so the start callback already sees isFlipped true.
        if (callback != null) {
            callback.onStartAnimation();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        // Callback
        if (callback != null) {
            // The end callback still sees isFlipped true; it is cleared afterwards.
            callback.onEndAnimation();
        }

        // Stop animating
        owner.isFlipped = false;
    }

    /**
     * Cancel leaves isFlipped as is; only onAnimationEnd clears it.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        // no op
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // no op
    }
}
