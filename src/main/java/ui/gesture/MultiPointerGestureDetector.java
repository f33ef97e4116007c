package ui.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewParent;
import android.widget.ImageView;

import app.core.common.module.widget.photo.PhotoViewAttacher;

/**
 * Class MultiPointerGestureDetector just for multiple finger gesture detection.
 */
@TargetApi(8)
public class MultiPointerGestureDetector extends SinglePointerGestureDetector {
  public final ScaleGestureDetector scaleDetector;

  /**
   * Creates the detector together with its scale gesture detector.
   *
   * @param context Context activity
   */
  public MultiPointerGestureDetector(final Context context) {
    // The scale listener gets this detector, and isInProgress reports the scale detector's state.
    super(context);
    final ScaleListener scaleListener = new ScaleListener(this);
    this.scaleDetector = new ScaleGestureDetector(context, scaleListener);
  }

  @Override
  public boolean isInProgress() {
    return scaleDetector.isInProgress();
  }

  /**
   * The scale detector sees each event first, so a pinch is already known before the drag step
   * checks it. Always returns true, so the whole stream is consumed.
   */
  @Override
  public boolean onTouchEvent(final MotionEvent ev) {
    // Let the scale detector see every event.
    scaleDetector.onTouchEvent(ev);

    final int action = ev.getAction();
    switch (action & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        // The first finger down becomes the active pointer.
        activePointerId = ev.getPointerId(0);
        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        // The last finger is gone, so no pointer stays active.
        activePointerId = -1;
        break;
      case MotionEvent.ACTION_POINTER_UP: {
        final int sdkInt = Build.VERSION.SDK_INT;
        // Takes the leaving pointer's index from the action bits; e.g. action 0x0106 gives index
        // 1.
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
          // This was our active pointer going up. Choose a new
          // active pointer and adjust accordingly.
          final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
          // Moves to a remaining finger and resets the last touch, so the next dx/dy does not jump
          // to the new finger's position.
          activePointerId = ev.getPointerId(newPointerIndex);
          lastTouchX = ev.getX(newPointerIndex);
          lastTouchY = ev.getY(newPointerIndex);
        }
        break;
      }
    }
    // Pointer indices shift as fingers leave, so the index is looked up again from the id. A -1
    // result makes getActiveX/Y fall back to the first pointer.
    activePointerIndex = ev.findPointerIndex(activePointerId != -1 ? activePointerId : 0);

    // The unmasked action is used here, so pointer-down/up events carrying index bits match no
    // case.
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // A fresh tracker for each gesture; it is recycled on UP or CANCEL.
        velocityTracker = VelocityTracker.obtain();
        if (null != velocityTracker) {
          velocityTracker.addMovement(ev);
        } else {
          app.log.Logger.FOREST.info("Velocity tracker is null", new Object[0]);
        }

        lastTouchX = getActiveX(ev);
        lastTouchY = getActiveY(ev);
        dragging = false;
        break;

      case MotionEvent.ACTION_MOVE: {
        final float x = getActiveX(ev);
        final float y = getActiveY(ev);
        final float dx = x - lastTouchX, dy = y - lastTouchY;

        // Once movement from the last touch reaches touchSlop, dragging stays true until the next
        // DOWN. E.g. dx 3 and dy 4 give a distance of 5.
        if (!dragging) {
          // Use Pythagoras to see if drag length is larger than
          // touch slop
          dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
        }

        // The listener must be a PhotoViewAttacher, or the cast throws. Translation is skipped
        // while a pinch is in progress.
        if (dragging) {
          // Give listener a chance to handle the Drag Action, if we have gestureDetector inProgress ignore Dragging Action
          final PhotoViewAttacher attacher = ((PhotoViewAttacher) listener);
          if (!attacher.gestureDetector.isInProgress()) {
            if (PhotoViewAttacher.DEBUG) {
              final String message = String.format("onDrag: dx: %.2f. dy: %.2f", dx, dy);
              app.log.Logger.FOREST.debug(message, new Object[0]);
            }
            final ImageView imageView = attacher.getImageView();
            attacher.suppMatrix.postTranslate(dx, dy);
            attacher.checkMatrixBounds();

            // Decide whether the parent may intercept touches, depending on the scroll edge
            final ViewParent parent = imageView.getParent();
            // The parent may intercept only when edge intercept is allowed and no scale is
            // running. With scrollEdge 2 it may always intercept, with 0 only for dx ≥ 1, and with
            // 1 only for dx ≤ -1.
            if (!attacher.allowParentInterceptOnEdge || attacher.gestureDetector.isInProgress()) {
                if (null != parent) {
                  parent.requestDisallowInterceptTouchEvent(true);
                }
              }else if ((attacher.scrollEdge == PhotoViewAttacher.EDGE_BOTH)
                  || ((attacher.scrollEdge == PhotoViewAttacher.EDGE_LEFT) && (dx >= 1f))
                  || ((attacher.scrollEdge == PhotoViewAttacher.EDGE_RIGHT) && (dx <= -1f))) {
                if (null != parent) {
                  parent.requestDisallowInterceptTouchEvent(false);
                }
              }


            }
            // Updated only while dragging, so before the slop is crossed dx/dy keep growing from
            // the DOWN point.
            lastTouchX = x;
            lastTouchY = y;

            // Now process tracking of action velocity using MotionEvent
            if (null != velocityTracker) {
              // The tracker gets moves only after dragging starts, plus the DOWN and UP events.
              velocityTracker.addMovement(ev);
            }
          }
        break;
      }

      case MotionEvent.ACTION_UP: {
        if (dragging && null != velocityTracker) {
          lastTouchX = getActiveX(ev);
          lastTouchY = getActiveY(ev);

          // Compute velocity within the last 1000ms
          velocityTracker.addMovement(ev);
          // The 1000 gives pixels per second, the same unit as minFlingVelocity.
          velocityTracker.computeCurrentVelocity(1000);

          final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();

          // The faster axis decides; e.g. vX -800 and vY 300 give 800.
          final float vector = Math.max(Math.abs(vX), Math.abs(vY));

          if (vector >= minFlingVelocity) {
            // Hand the fling to the listener
            final PhotoViewAttacher attacher = (PhotoViewAttacher) listener;
            // The velocities are passed negated.
            attacher.onFling(lastTouchX, lastTouchY, -vX, -vY);
          }
        }
        // Recycle Velocity Tracker
        if (null != velocityTracker) {
          // Nulling after recycle means a later UP or CANCEL cannot recycle the same tracker
          // twice.
          velocityTracker.recycle();
          velocityTracker = null;
        }
        break;
      }

      case MotionEvent.ACTION_CANCEL:
        // Recycle Velocity Tracker
        if (null != velocityTracker) {
          velocityTracker.recycle();
          velocityTracker = null;
        }
        break;
    }
    return true;
  }
}
