package ads.player.view;

import android.app.Activity;
import android.content.Context;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * Class to handle animated transformations of a video view
 */
public class TextureViewTransformer {

	// ===========================================================
	// Fields
	// ===========================================================

	// For playing video
	public PlaybackListener listener;

	// Views to use for animation
	public TextureView textureView;
	public RelativeLayout container;

	// View info
	public int viewWidth;
	public int viewHeight;
	public int centerX;
	public int centerY;
	public int lastWidth;
	public int lastHeight;
	public int offsetX;
	public int offsetY;
	public float translationX;
	public float translationY;
	public float rotationX;
	public float rotationY;

	// Positioning
	public ViewGroup rootView;

	// Internal flags
	public boolean isFlipped;

    /**
     * Static, so any change applies to every transformer.
     */
    public static int defaultDuration = 800;

    public static float startX;
    public static float startY;
    public static float startRotation;
    /**
     * Minimum and maximum scale are both 1, so the range allows no scaling.
     */
    public static float minScale = 1f;
    public static float maxScale = 1f;
    public static float minRotation = -90f;
    public static float maxRotation = 90f;

	// ===========================================================
	// Interfaces
	// ===========================================================

	/**
	 * Listener interface to use for receiving playback information
	 */
	public interface PlaybackListener {

	}

	public interface ViewAnimationCallback {

		/**
		 * Callback issued when the animation starts
		 */
		public void onStartAnimation();

		/**
		 * Callback issued when the animation ends
		 */
		public void onEndAnimation();

	}

	// ===========================================================
	// Constructors
	// ===========================================================

	/**
	 * Setup the transformer with the TextureView to transform and the root view of the activity
	 * @param context the Context whose content view provides the root view
	 * @param textureView the TextureView to manipulate directly
	 * @param width the width of the video surface
	 * @param height the height of the video surface
	 */
	public TextureViewTransformer(Context context, TextureView textureView, int width, int height) {

		// Initialize fields
		this.listener = null;
		this.textureView = null;
		this.container = null;

		this.viewWidth = 0;
		this.viewHeight = 0;
		this.centerX = 0;
		this.centerY = 0;
		this.lastWidth = 0;
		this.lastHeight = 0;
		this.offsetX = 0;
		this.offsetY = 0;
		this.translationX = 0;
		this.translationY = 0;
        this.rotationX = 0;
        this.rotationY = 0;

		this.rootView = null;

		this.isFlipped = false;

		// Set the view to be animated
		this.textureView = textureView;

		// Set the actual dimensions of the video player
		this.viewWidth = width;
		this.viewHeight = height;
		// Integer division: a width of 1281 gives a center of 640.
		this.centerX = this.viewWidth / 2;
		this.centerY = this.viewHeight / 2;

        // rootView stays null unless the context is an Activity whose content view has a ViewGroup
        // as its first child.
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            View contentView = activity.findViewById(android.R.id.content);
            if (contentView != null && contentView instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup)contentView;
                if (viewGroup.getChildCount() > 0 && viewGroup.getChildAt(0) instanceof ViewGroup) {
                    rootView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                }
            }
        }
	}

	// ===========================================================
	// Methods
	// ===========================================================

    public final void animateView(View view, int duration, float tx, float ty, float x, float y, float rot, Interpolator ip, ViewAnimationCallback callback) {
        // Each call attaches a new adapter, so isFlipped tracks the most recent animation.
        ViewPropertyAnimator.animate(view)
                .setDuration(duration)
                .setInterpolator(ip)
                .translationX(tx)
                .translationY(ty)
                .scaleX(x)
                .scaleY(y)
                .rotation(rot)
                .setListener(new AnimationCallbackAdapter(this, callback));
    }

	// ===========================================================
	// Inner/Anonymous Classes
	// ===========================================================

	public static class Position {

		public int x;
		public int y;

		public Position() {
			x = 0;
			y = 0;
		}
	}
}
