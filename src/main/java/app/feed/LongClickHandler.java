/*
 * A single shared, stateless long-click listener that hands the view to
 * DalbeViaCameraFragment.onCameraLayoutLongClick and returns false, leaving the long click
 * unconsumed.
 */
package app.feed;

import android.view.View;

public final class LongClickHandler implements View.OnLongClickListener {
  public static final LongClickHandler INSTANCE = new LongClickHandler();

  private LongClickHandler() {
  }

  public final boolean onLongClick(final View view) {
    DalbeViaCameraFragment.onCameraLayoutLongClick(view);
    return false;
  }
}
