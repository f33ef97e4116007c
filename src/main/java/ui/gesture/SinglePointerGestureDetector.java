/*
 * Resolves the x and y of the tracked pointer from a MotionEvent, using an index that a subclass
 * updates on each event.
 */
package ui.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

/**
 * Gesture detector that reads coordinates of the active pointer only.
 */
@TargetApi(5)
public class SinglePointerGestureDetector extends BaseGestureDetector {
  /**
   * -1 means no pointer is being tracked.
   */
  public int activePointerId = -1;
  public int activePointerIndex = 0;

  public SinglePointerGestureDetector(final Context context) {
    super(context);
  }

  @Override
  public float getActiveX(final MotionEvent ev) {
    // An invalid index, such as -1 from findPointerIndex, makes getX throw; the error is logged
    // and the first pointer's x is used instead.
    try {
      return ev.getX(activePointerIndex);
    } catch (final Exception e) {
      app.log.Logger.FOREST.logError(e, "Exception: ", new Object[0]);
      return ev.getX();
    }
  }

  @Override
  public float getActiveY(final MotionEvent ev) {
    try {
      return ev.getY(activePointerIndex);
    } catch (final Exception e) {
      app.log.Logger.FOREST.logError(e, "Exception: ", new Object[0]);
      return ev.getY();
    }
  }
}
