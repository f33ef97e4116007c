/*
 * A CoordinatorLayout behavior that slides a floating action button off the bottom edge when
 * nested content scrolls down, and brings it back when scrolling up. Only purely vertical nested
 * scrolls are followed. The hide runs only while the button is visible and the animating flag is
 * false; the show runs only once the button is no longer VISIBLE.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import app.ui.widget.FabAnimationListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {

	public static final Interpolator interpolator = new FastOutSlowInInterpolator();
	public boolean animating = false;

	@SuppressWarnings("UnusedParameters")
	public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
		super();
	}

	@Override
	public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes) {
		// This is an exact equality test, so a scroll that reports both axes is not followed.
		return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
	}

	@Override
	public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
		if (dyConsumed > 0 && !animating && child.getVisibility() == View.VISIBLE) {
			int sdk = Build.VERSION.SDK_INT;
			ViewPropertyAnimatorCompat animator = ViewCompat.animate(child);
			int height = child.getHeight();
			android.view.ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
			int bottomMargin = layoutParams instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams)layoutParams).bottomMargin : 0;
			// Moves the button down by its height plus its bottom margin; e.g. a 56 px button with
			// a 16 px margin moves 72 px, fully below the edge.
			int dy = height + bottomMargin;
			animator.translationY((float)dy)
	                .setInterpolator(interpolator)
	                .withLayer()
	                .setListener(new FabAnimationListener(this))
	                .start();
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            child.setVisibility(View.VISIBLE);
	        int sdk = Build.VERSION.SDK_INT;
	        ViewPropertyAnimatorCompat animator = ViewCompat.animate(child);
            // Returns the button to zero translation and clears the listener, so an earlier hide
            // listener does not run when this animation ends.
            animator.translationY(0)
                    .setInterpolator(interpolator)
                    .withLayer()
                    .setListener(null)
                    .start();
        }
	}
}
