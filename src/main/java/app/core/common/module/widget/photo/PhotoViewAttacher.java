package app.core.common.module.widget.photo;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import ui.gesture.GestureListener;
import ui.gesture.MultiPointerGestureDetector;
import ui.scroll.ComputeScrollerApi14;
import ui.scroll.ScrollerBase;

/**
 * Makes an ImageView's picture draggable, pinch-zoomable and flingable: touches go to a
 * MultiPointerGestureDetector, which reports drags, pinches and flings back here; they move the
 * supplementary matrix that is drawn over the image.
 */
public class PhotoViewAttacher implements GestureListener, View.OnTouchListener {
  public static final boolean DEBUG = false;

  /** scrollEdge values: no edge is reached, the left, the right, or both edges are shown. */
  public static final int EDGE_NONE = -1;
  public static final int EDGE_LEFT = 0;
  public static final int EDGE_RIGHT = 1;
  public static final int EDGE_BOTH = 2;

  public final WeakReference<ImageView> imageView;
  public final MultiPointerGestureDetector gestureDetector;
  public final Matrix suppMatrix = new Matrix();
  public boolean allowParentInterceptOnEdge = true;
  public int scrollEdge = EDGE_BOTH;
  public FlingRunnable currentFling;

  public PhotoViewAttacher(final ImageView view) {
    imageView = new WeakReference<>(view);
    view.setScaleType(ImageView.ScaleType.MATRIX);
    view.setOnTouchListener(this);
    gestureDetector = new MultiPointerGestureDetector(view.getContext());
    gestureDetector.listener = this;
  }

  public ImageView getImageView() {
    return imageView.get();
  }

  @Override
  public boolean onTouch(final View v, final MotionEvent ev) {
    if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
      cancelFling();
    }
    return gestureDetector.onTouchEvent(ev);
  }

  public void onScale(final float scaleFactor, final float focusX, final float focusY) {
    suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
    checkMatrixBounds();
  }

  /** Starts a fling at the given velocity (pixels per second) from the touch point. */
  public void onFling(final float startX, final float startY, final float velocityX, final float velocityY) {
    final ImageView view = getImageView();
    final RectF rect = getDisplayRect();
    if (view == null || rect == null) {
      return;
    }
    cancelFling();
    currentFling = new FlingRunnable(new ComputeScrollerApi14(view.getContext()));
    currentFling.fling(view.getWidth(), view.getHeight(), rect, (int) velocityX, (int) velocityY);
    view.post(currentFling);
  }

  public void cancelFling() {
    if (currentFling != null) {
      currentFling.scroller.forceFinish(true);
      currentFling = null;
    }
  }

  /**
   * Keeps the image inside the view: a picture smaller than the view is centred, a larger one may
   * not leave a gap at an edge. Records which horizontal edge is reached in scrollEdge, then draws
   * the matrix.
   */
  public void checkMatrixBounds() {
    final ImageView view = getImageView();
    final RectF rect = getDisplayRect();
    if (view == null || rect == null) {
      return;
    }
    final int viewWidth = view.getWidth();
    final int viewHeight = view.getHeight();
    float deltaX = 0;
    float deltaY = 0;
    if (rect.height() <= viewHeight) {
      deltaY = (viewHeight - rect.height()) / 2 - rect.top;
    } else if (rect.top > 0) {
      deltaY = -rect.top;
    } else if (rect.bottom < viewHeight) {
      deltaY = viewHeight - rect.bottom;
    }
    if (rect.width() <= viewWidth) {
      deltaX = (viewWidth - rect.width()) / 2 - rect.left;
      scrollEdge = EDGE_BOTH;
    } else if (rect.left >= 0) {
      deltaX = -rect.left;
      scrollEdge = EDGE_LEFT;
    } else if (rect.right <= viewWidth) {
      deltaX = viewWidth - rect.right;
      scrollEdge = EDGE_RIGHT;
    } else {
      scrollEdge = EDGE_NONE;
    }
    suppMatrix.postTranslate(deltaX, deltaY);
    view.setImageMatrix(suppMatrix);
  }

  /** The drawable's bounds as they are drawn through the matrix, or null without a drawable. */
  public RectF getDisplayRect() {
    final ImageView view = getImageView();
    final Drawable drawable = view == null ? null : view.getDrawable();
    if (drawable == null) {
      return null;
    }
    final RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    suppMatrix.mapRect(rect);
    return rect;
  }

  /** Moves the matrix step by step along the scroller's fling until it ends. */
  public class FlingRunnable implements Runnable {
    public final ScrollerBase scroller;
    public int currentX;
    public int currentY;

    public FlingRunnable(final ScrollerBase scroller) {
      this.scroller = scroller;
    }

    public void fling(final int viewWidth, final int viewHeight, final RectF rect, final int velocityX,
        final int velocityY) {
      final int startX = Math.round(-rect.left);
      final int startY = Math.round(-rect.top);
      final int maxX = Math.max(0, Math.round(rect.width() - viewWidth));
      final int maxY = Math.max(0, Math.round(rect.height() - viewHeight));
      currentX = startX;
      currentY = startY;
      if (startX != maxX || startY != maxY) {
        scroller.fling(startX, startY, velocityX, velocityY, 0, maxX, 0, maxY, 0, 0);
      }
    }

    @Override
    public void run() {
      final ImageView view = getImageView();
      if (view == null || scroller.isFinished() || !scroller.computeScrollOffset()) {
        return;
      }
      final int newX = scroller.getCurrX();
      final int newY = scroller.getCurrY();
      suppMatrix.postTranslate(currentX - newX, currentY - newY);
      checkMatrixBounds();
      currentX = newX;
      currentY = newY;
      view.postOnAnimation(this);
    }
  }
}
