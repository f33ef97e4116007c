/*
 * Tracks comment-list scrolling for CommentActivity: each scroll in either direction sends a
 * "CommentSwipe" analytics event with the post id, and scrolling up can also refresh comments.
 * Scrolling up is reported as VoteDirection.down, and scrolling down as VoteDirection.up.
 */
package app.feed;

import i.a.a.f.t.scroll.AutoLoadScrollListener;
import app.session.EventBuilder;
import app.session.VoteDirection;

import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class CommentSwipeListener extends AutoLoadScrollListener {
    public final CommentActivity activity;

    public CommentSwipeListener(CommentActivity commentActivity) {
        activity = commentActivity;
    }

    @Override
    public void onScrollUp() {
        SysApplication.instance.getAmplitude().track("CommentSwipe",
                new EventBuilder()
                        .withPostIdValue(CommentActivity.getPostBean(activity).getPostId())
                        .withOptionType(VoteDirection.down));
        // Refresh runs only while the static CommentActivity.initialized flag is false and the
        // first visible row is one of the top ten (index 0 to 9).
        if (!CommentActivity.initialized) {
            if (CommentActivity.getLayoutManager(activity).findFirstVisibleItemPosition() < 10) {
                activity.onRefreshComments();
            }
        }
    }

    @Override
    public void onScrollDown() {
        SysApplication.instance.getAmplitude().track("CommentSwipe",
                new EventBuilder()
                        .withPostIdValue(CommentActivity.getPostBean(activity).getPostId())
                        .withOptionType(VoteDirection.up));
    }
}
