/*
 * Forwards fling, position, finish and stop calls directly to an OverScroller created from the
 * given context.
 */
package ui.scroll;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

/**
 * Scroller backed by an OverScroller.
 */
@TargetApi(9)
public class FlingScroller extends ScrollerBase {

  public boolean flingActive = false;
  public final OverScroller scroller;

  public FlingScroller(final Context context) {
    scroller = new OverScroller(context);
  }

  /**
   * overX and overY set how far the fling may pass the min and max bounds before springing back.
   */
  @Override
  public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int
      overX, int overY) {
    scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
  }

  @Override
  public int getCurrX() {
    return scroller.getCurrX();
  }

  @Override
  public int getCurrY() {
    return scroller.getCurrY();
  }

  @Override
  public boolean isFinished() {
    return scroller.isFinished();
  }

  /**
   * Passing true stops the scroll at its current position, so isFinished then returns true.
   */
  @Override
  public void forceFinish(final boolean forceFinish) {
    scroller.forceFinished(forceFinish);
  }
}
