/*
 * Adds per-frame scroll computation to FlingScroller; computeScrollOffset advances the shared
 * OverScroller and reports whether it is still moving.
 */
package ui.scroll;

import android.annotation.TargetApi;
import android.content.Context;

@TargetApi(14)
public class ComputeScrollerApi14 extends FlingScroller {
  public ComputeScrollerApi14(final Context context) {
    super(context);
  }

  @Override
  public boolean computeScrollOffset() {
    return scroller.computeScrollOffset();
  }
}
