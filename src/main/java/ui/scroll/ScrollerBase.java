package ui.scroll;

/**
 * A fling scroller: it animates a position from a start point and a velocity within bounds.
 */
public abstract class ScrollerBase {

  /** Advances the animation; true while it goes on. */
  public boolean computeScrollOffset() {
    return !isFinished();
  }

  public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY,
      int maxY, int overX, int overY);

  public abstract void forceFinish(boolean forceFinish);

  public abstract boolean isFinished();

  public abstract int getCurrX();

  public abstract int getCurrY();
}
