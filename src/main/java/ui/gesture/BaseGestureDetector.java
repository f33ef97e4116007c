/*
 * Reads the platform's density-scaled touch slop and minimum fling velocity once, at construction.
 * It also holds the drag and velocity state that the pointer-based subclasses update on each touch
 * event.
 */
package ui.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Base gesture detector holding the drag and fling state shared by its subclasses.
 */
public class BaseGestureDetector {
  public final float minFlingVelocity;
  public final float touchSlop;
  public float lastTouchX;
  public float lastTouchY;
  /**
   * Obtained on ACTION_DOWN and recycled and cleared on ACTION_UP or ACTION_CANCEL by
   * MultiPointerGestureDetector.
   */
  public VelocityTracker velocityTracker;
  public boolean dragging;
  public GestureListener listener;

  public BaseGestureDetector(final Context context) {
    final ViewConfiguration configuration = ViewConfiguration.get(context);
    minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    touchSlop = configuration.getScaledTouchSlop();
  }

  /**
   * Overridden by SinglePointerGestureDetector.
   */
  public float getActiveX(final MotionEvent ev) {
    throw new NullPointerException();
  }

  public float getActiveY(final MotionEvent ev) {
    throw new NullPointerException();
  }

  public boolean isInProgress() {
    throw new NullPointerException();
  }

  public boolean onTouchEvent(final MotionEvent ev) {
    throw new NullPointerException();
  }
}
