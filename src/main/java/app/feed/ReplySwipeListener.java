/*
 * Asks DalbeViaReplyActivity to show more replies when the user scrolls up, the static hasMoreData
 * flag is set and the first visible row is among the top ten (index below 10). Scrolling down does
 * nothing.
 */
package app.feed;

import i.a.a.f.t.scroll.AutoLoadScrollListener;

import mobi.quarador.music.standard.DalbeViaReplyActivity;

public class ReplySwipeListener extends AutoLoadScrollListener {
    public final DalbeViaReplyActivity activity;

    public ReplySwipeListener(DalbeViaReplyActivity dalbeViaReplyActivity) {
        activity = dalbeViaReplyActivity;
    }

    @Override
    public void onScrollUp() {
        if (DalbeViaReplyActivity.hasMoreData) {
            if (DalbeViaReplyActivity.getLayoutManager(activity).findFirstVisibleItemPosition() < 10) {
                activity.showMore();
            }
        }

    }

    @Override
    public void onScrollDown() {

    }
}
