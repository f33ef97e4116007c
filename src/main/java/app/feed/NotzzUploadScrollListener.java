/*
 * Hides NotzzUploadActivity's header after a scroll down and shows it again when a scroll upward
 * comes to rest at the top. onScroll tracks direction from changes in the first visible position,
 * and keeps scrollCount as the furthest first position reached. onScrollStateChanged restores the
 * header.
 */
package app.feed;

import android.widget.AbsListView;

import mobi.quarador.music.standard.NotzzUploadActivity;

public class NotzzUploadScrollListener implements AbsListView.OnScrollListener {
    public final NotzzUploadActivity activity;
    public boolean scrollingUp;
    public int lastFirstVisible = 0;
    public int scrollCount;

    public NotzzUploadScrollListener(final NotzzUploadActivity activity) {
        this.activity = activity;
    }

    public void onScroll(final AbsListView absListView, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        if (firstVisibleItem < lastFirstVisible) {
            scrollingUp = true;
        } else if (firstVisibleItem > lastFirstVisible) {
            scrollingUp = false;
            if (firstVisibleItem > scrollCount) {
                scrollCount = firstVisibleItem;
            }
            // For example, first positions 0, 2, 5: at 5, scrollCount becomes 5, which is more
            // than 4, so the header hides and the count returns to 0.
            if (!NotzzUploadActivity.isHeaderHidden(activity) && scrollCount > 4) {
                activity.setHeaderHidden(true);
                scrollCount = 0;
            }
        }
        lastFirstVisible = firstVisibleItem;
    }

    public void onScrollStateChanged(final AbsListView absListView, final int n) {
        // State 0 is SCROLL_STATE_IDLE. The header returns only if the last move was upward, the
        // list sits at position 0 and scrollCount is above 0.
        if (n == 0 && scrollCount > 0 && NotzzUploadActivity.isHeaderHidden(activity) && scrollingUp && absListView.getFirstVisiblePosition() == 0) {
            activity.setHeaderHidden(false);
            scrollingUp = false;
            scrollCount = 0;
        }
    }
}
