/*
 * Loads older comments when the user scrolls up in TutorialCommentActivity, while the static
 * isDataLoaded flag is false and the first visible item is before position 10. Scrolling down does
 * nothing.
 */
package app.feed;

import i.a.a.f.t.scroll.AutoLoadScrollListener;

import mobi.quarador.music.standard.TutorialCommentActivity;

public class TutorialScrollListener extends AutoLoadScrollListener {
    public final TutorialCommentActivity activity;

    public TutorialScrollListener(final TutorialCommentActivity activity) {
        this.activity = activity;
    }

    public void onScrollDown() {
    }

    public void onScrollUp() {
        if (!TutorialCommentActivity.isDataLoaded && TutorialCommentActivity.getLayoutManager(activity).findFirstVisibleItemPosition() < 10) {
            activity.loadMoreComments();
        }
    }
}
