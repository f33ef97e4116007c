/*
 * Logs a ReplySwipe analytics event for each scroll direction on the reply list, and starts paging
 * when scrolling up near the top. Both events carry the post id and the comment id. Scrolling up
 * is tagged VoteDirection.down and scrolling down VoteDirection.up. Only onScrollUp can load more
 * data.
 */
package app.feed;

import app.session.EventBuilder;
import app.session.VoteDirection;
import app.tracking.Analytics;

import i.a.a.f.t.scroll.AutoLoadScrollListener;

import mobi.quarador.music.standard.CommentReplyActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class CommentReplySwipeListener extends AutoLoadScrollListener {
	public final CommentReplyActivity activity;

	public CommentReplySwipeListener(CommentReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollUp() {
		Analytics analytics = SysApplication.instance.getAmplitude();
		EventBuilder builder = new EventBuilder();
		builder.withPostIdValue(CommentReplyActivity.getPostId(activity));
		builder.withCommentId(CommentReplyActivity.getCommentId(activity));
		builder.withOptionType(VoteDirection.down);
		analytics.logEvent("ReplySwipe", builder);
		// More replies load only while the static hasMoreReplies flag is set and the first visible
		// index is below 10. At index 4 loadMoreData runs; at index 10 it does not. The swipe is
		// logged either way.
		if (!CommentReplyActivity.hasMoreReplies || CommentReplyActivity.getLayoutManager(activity).findFirstVisibleItemPosition() >= 10) return;
		activity.loadMoreData();
	}

	@Override
	public void onScrollDown() {
		Analytics analytics = SysApplication.instance.getAmplitude();
		EventBuilder builder = new EventBuilder();
		builder.withPostIdValue(CommentReplyActivity.getPostId(activity));
		builder.withCommentId(CommentReplyActivity.getCommentId(activity));
		builder.withOptionType(VoteDirection.up);
		analytics.logEvent("ReplySwipe", builder);
	}
}
