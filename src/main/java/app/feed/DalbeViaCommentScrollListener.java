/*
 * Loads older comments when the list is scrolled up near its top; scrolling down does nothing.
 */
package app.feed;

import i.a.a.f.t.scroll.AutoLoadScrollListener;

import mobi.quarador.music.standard.DalbeViaCommentActivity;

public class DalbeViaCommentScrollListener extends AutoLoadScrollListener {
    public final DalbeViaCommentActivity activity;

    public DalbeViaCommentScrollListener(DalbeViaCommentActivity activity) {
        this.activity = activity;
    }

    @Override public void onScrollUp() {
        // Triggers only while more comments exist and the first visible row index is below 10; for
        // example, row 9 loads and row 10 does not.
        if (activity.hasMoreComments
                && DalbeViaCommentActivity.getLayoutManager(activity).findFirstVisibleItemPosition() < 10) {
            activity.loadMoreComments();
        }
    }

    @Override public void onScrollDown() {
    }
}
