/*
 * Handles a page of older comments for CommentActivity. It advances the offset by 20, prepends new
 * comments to the shared list and the adapter, and notifies the adapter of insertions at the top.
 * The success path and the error path both clear the loading-more flag and the swipe refresh
 * indicator.
 */
package app.feed;

import api.callback.ApiCallback;

import app.account.login.BoostUtils;
import app.comment.adapter.CommentAdapter;

import io.swagger.client.ApiException;
import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedGetCommentsResponse;

import java.util.Collections;
import java.util.List;

import mobi.quarador.music.standard.CommentActivity;

public class CommentPageCallback implements ApiCallback {
    public final CommentActivity activity;
    public final List list;

    public CommentPageCallback(CommentActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onError(Object o) {
        // On error the offset is not advanced, so a retry asks for the same page again.
        CommentActivity.setLoadingMore(activity, false);
        activity.mSwipeRefreshLayout.setRefreshing(false);
        if (o instanceof ApiException) {
            BoostUtils.showApiException(activity, (ApiException) o);
        }
    }

    @Override
    public void onSuccess(Object o) {
        // The offset grows by 20 before the response is checked, even when the data turns out to
        // be null.
        activity.commentOffset += 20;
        FeedGetCommentsResponse response = (FeedGetCommentsResponse) o;

        List<FeedComment> allComments = response.getData();
        int newCommentCount = 0;
        if (allComments != null) {
            List<FeedComment> currentAllComments = activity.filterNewComments(CommentActivity.limitCommentsFor(activity, allComments));

            // The filtered page is reversed before it is inserted at index 0. Its order at the top
            // of the list is therefore the reverse of the response order.
            Collections.reverse(currentAllComments);
            if (currentAllComments.size() > 0 && CommentActivity.getAdapter(activity) != null) {
                list.addAll(0, currentAllComments);
                CommentAdapter adapter = CommentActivity.getAdapter(activity);
                // The adapter filters a second time, so only comments missing from
                // adapter.comments are inserted. Their count drives notifyItemRangeInserted(0, n).
                List<FeedComment> newComments = adapter.filterNewComments(currentAllComments);
                newCommentCount = newComments.size();
                if (newCommentCount > 0) {
                    adapter.comments.addAll(0, newComments);
                }
            }
            if (newCommentCount > 0 && CommentActivity.getAdapter(activity) != null) {
                CommentAdapter adapter = CommentActivity.getAdapter(activity);
                // The highlight is cleared before the inserted rows shift existing positions, then
                // restored afterwards.
                adapter.clearHighlight();
                adapter.notifyItemRangeInserted(0, newCommentCount);
                adapter.restoreHighlight();
            }
            // A raw page with more than 20 items sets the static initialized flag to false. A page
            // of exactly 20 or fewer sets it to true and refreshes item 0.
            if (allComments.size() > 20) {
                CommentActivity.initialized = false;
            } else {
                CommentActivity.initialized = true;
                if (CommentActivity.getAdapter(activity) != null) {
                    CommentActivity.getAdapter(activity).notifyItemChanged(0);
                }
            }

            // addTopCommentsFor receives the filtered and reversed list, not the raw response
            // data.
            CommentActivity.addTopCommentsFor(activity, currentAllComments);
        }

        CommentActivity.setLoadingMore(activity, false);
        activity.mSwipeRefreshLayout.setRefreshing(false);
    }
}
