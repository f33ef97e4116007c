/*
 * Handles each further page of replies. On success it advances the offset by 20 and inserts at the
 * top of the list only those replies whose ids are not yet in replyIds, then tells the adapter
 * about that inserted range. If a non-empty page brings nothing new, it clears loadingMore and
 * asks the activity for the next page at once. Otherwise it compares the list size with the
 * comment's reply count to end paging or raise the count. stopRefreshing ends the loading state on
 * every path except that immediate reload.
 */
package app.feed;

import api.callback.ApiCallback;
import app.account.login.BoostUtils;
import app.comment.adapter.CommentReplyAdapter;

import io.swagger.client.ApiException;
import io.swagger.client.feed.model.FeedGetRepliesResponse;
import io.swagger.client.feed.model.FeedReply;

import java.util.List;

import mobi.quarador.music.standard.CommentReplyActivity;

public class CommentRepliesPageCallback implements ApiCallback {
    public final CommentReplyActivity activity;

    public CommentRepliesPageCallback(CommentReplyActivity activity) {
        this.activity = activity;
    }

    @Override // api.callback.ApiCallback
    public void onError(Object error) {
        stopRefreshing();
        if (error instanceof ApiException) {
            BoostUtils.showApiException(this.activity, (ApiException) error);
        }
    }

    @Override // api.callback.ApiCallback
    public void onSuccess(Object response) {
        List<FeedReply> data;
        // The offset moves on before the data is checked, so a null or unexpected response still
        // skips past this page.
        CommentReplyActivity.setReplyOffset(this.activity, CommentReplyActivity.getReplyOffset(this.activity) + 20);
        if (response instanceof FeedGetRepliesResponse) {
            data = ((FeedGetRepliesResponse) response).getData();
        } else {
            data = null;
        }
        if (data == null) {
            stopRefreshing();
            return;
        }
        int addedCount = 0;
        for (FeedReply feedReply : data) {
            long replyId = feedReply.getReplyId();
            // replyIds removes duplicates: a reply already loaded by an earlier page, or posted
            // locally, is not added twice.
            if (!this.activity.replyIds.contains(Long.valueOf(replyId))) {
                this.activity.replyIds.add(feedReply.getReplyId());
                CommentReplyActivity.getReplies(this.activity).add(0, feedReply);
                addedCount++;
            }
        }
        // Example: a page of 20 replies that are all duplicates gives addedCount 0, so loadingMore
        // is cleared to let loadMoreData fetch the next page. An empty page instead falls through
        // to the size checks and stops.
        if (addedCount == 0 && data.size() > 0) {
            this.activity.loadingMore = false;
            this.activity.loadMoreData();
            return;
        }
        if (CommentReplyActivity.getAdapter(this.activity) != null) {
            // Rows were inserted above the one with the open option, so lastOptionPosition shifts
            // by addedCount to keep pointing at the same reply; a value of 0 or less is left
            // alone.
            if (CommentReplyActivity.getAdapter(this.activity).lastOptionPosition > 0) {
                CommentReplyAdapter adapter = CommentReplyActivity.getAdapter(this.activity);
                adapter.lastOptionPosition += addedCount;
            }
            // All rows are then marked changed as well, since every existing row moved down by
            // addedCount.
            CommentReplyActivity.getAdapter(this.activity).notifyItemRangeInserted(0, addedCount);
            CommentReplyActivity.getAdapter(this.activity).notifyItemRangeChanged(0, CommentReplyActivity.getAdapter(this.activity).getItemCount());
        }
        // When the list size equals the reply count, every reply is loaded, so paging ends and row
        // 0 is redrawn. When the list is longer than the count, the count is raised to match.
        if (CommentReplyActivity.getReplies(this.activity).size() == CommentReplyActivity.getComment(this.activity).getReplyCount().intValue()) {
            CommentReplyActivity.hasMoreReplies = false;
            if (CommentReplyActivity.getAdapter(this.activity) != null) {
                CommentReplyActivity.getAdapter(this.activity).notifyItemChanged(0);
            }
        } else if (CommentReplyActivity.getReplies(this.activity).size() > CommentReplyActivity.getComment(this.activity).getReplyCount().intValue()) {
            CommentReplyActivity.getComment(this.activity).setReplyCount(CommentReplyActivity.getReplies(this.activity).size());
        }
        stopRefreshing();
        this.activity.appendTaggingData();
    }

    /**
     * Clears loadingMore and hides the swipe-refresh spinner; called on failure, on empty data and
     * at the end of a normal page.
     */
    public final void stopRefreshing() {
        this.activity.loadingMore = false;
        this.activity.mSwipeRefreshLayout.setRefreshing(false);
    }
}
