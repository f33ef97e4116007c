/*
 * Handles the reply to the first request for a comment's replies. On success it replaces both the
 * reply list and the replyIds list with the returned page and sets the paging offset to one page
 * of 20. It also decides whether more replies remain by comparing the page size with the comment's
 * reply count. Success and failure both hide the progress bar, end any pull-to-refresh and clear
 * the loading flag, so the activity can start another request afterwards. A failure also shows an
 * ApiException through BoostUtils.
 */
package app.feed;

import android.view.View;

import api.callback.ApiCallback;
import app.account.login.BoostUtils;

import io.swagger.client.ApiException;
import io.swagger.client.feed.model.FeedGetRepliesResponse;
import io.swagger.client.feed.model.FeedReply;

import java.util.List;

import mobi.quarador.music.standard.CommentReplyActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class CommentRepliesLoadCallback implements ApiCallback {
    public final CommentReplyActivity activity;

    public CommentRepliesLoadCallback(CommentReplyActivity activity) {
        this.activity = activity;
    }

    @Override // api.callback.ApiCallback
    public void onError(Object error) {
        SysApplication.instance.logDebug("CommentReplyActivity", "getRelies - end");
        this.activity.progressBar.setVisibility(View.GONE);
        // The refresh state is only reset if a pull-to-refresh started this load; a plain load
        // leaves the recycler view's loading state alone.
        if (CommentReplyActivity.isRefreshing(this.activity)) {
            CommentReplyActivity.setRefreshing(this.activity, false);
            this.activity.recyclerView.finishLoading();
        }
        // The loading flag is cleared on failure too, so a later load or retry is not blocked.
        CommentReplyActivity.setLoading(this.activity, false);
        if (error instanceof ApiException) {
            BoostUtils.showApiException(this.activity, (ApiException) error);
        }
    }

    @Override // api.callback.ApiCallback
    public void onSuccess(Object response) {
        List<FeedReply> data;
        SysApplication.instance.logDebug("CommentReplyActivity", "getRelies - end");
        // The offset is set to 20 rather than advanced because this load starts over from the top;
        // CommentRepliesPageCallback then adds 20 for each further page.
        CommentReplyActivity.setReplyOffset(this.activity, 20);
        this.activity.progressBar.setVisibility(View.GONE);
        if (CommentReplyActivity.isRefreshing(this.activity)) {
            CommentReplyActivity.setRefreshing(this.activity, false);
            this.activity.recyclerView.finishLoading();
        }
        if (response instanceof FeedGetRepliesResponse) {
            data = ((FeedGetRepliesResponse) response).getData();
        } else {
            data = null;
        }
        // A null or unexpected response keeps the replies already shown and only clears the
        // loading flag.
        if (data == null) {
            CommentReplyActivity.setLoading(this.activity, false);
            return;
        }
        int loadedCount = data.size();
        int replyCount = CommentReplyActivity.getComment(this.activity).getReplyCount();
        // Example: the comment claims 5 replies and 7 come back, so the count is raised to 7 and
        // no more are expected; with 3 of 5 loaded, hasMoreReplies is true.
        if (loadedCount > replyCount) {
            CommentReplyActivity.getComment(this.activity).setReplyCount(loadedCount);
            CommentReplyActivity.hasMoreReplies = false;
        } else {
            CommentReplyActivity.hasMoreReplies = replyCount > loadedCount;
        }
        CommentReplyActivity.getReplies(this.activity).clear();
        this.activity.replyIds.clear();
        for (FeedReply feedReply : data) {
            this.activity.replyIds.add(feedReply.getReplyId());
            // Each reply is inserted at index 0, so the list ends up in reverse of the server
            // order, while replyIds keeps server order.
            CommentReplyActivity.getReplies(this.activity).add(0, feedReply);
        }
        if (CommentReplyActivity.getAdapter(this.activity) != null) {
            CommentReplyActivity.getAdapter(this.activity).notifyDataSetChanged();
            this.activity.scrollToPosition(CommentReplyActivity.getReplies(this.activity).size());
        }
        CommentReplyActivity.setLoading(this.activity, false);
        // Tagging data is appended only after the list and flags are final.
        this.activity.appendTaggingData();
    }
}
