/*
 * Handles the comment-list response for DalbeViaCommentActivity. On success, a non-empty list is
 * run through the activity's loadCommentList and the adapter's filterVisibleComments. The comments
 * that remain go to the top of the adapter's list, with insert and change notifications. Then, as
 * on error, finishLoading resets the refresh indicator, the progress bar, the load-more state and
 * the requesting-comments flag.
 */
package app.feed;

import android.view.View;

import api.callback.ApiCallback;
import app.comment.adapter.DalbeViaCommentAdapter;

import io.swagger.client.dalbevia.model.DalbeViaComment;
import io.swagger.client.dalbevia.model.DalbeViaCommentListResponse;

import java.util.List;

import mobi.quarador.music.standard.DalbeViaCommentActivity;

import app.log.Logger;

public class DalbeViaCommentCallback implements ApiCallback {
    public final DalbeViaCommentActivity activity;

    public DalbeViaCommentCallback(final DalbeViaCommentActivity activity) {
        this.activity = activity;
    }

    /**
     * Both outcomes clear the refresh, progress and requesting-comments state. During load-more it
     * also calls recyclerView.finishLoading().
     */
    public final void finishLoading(final boolean success) {
        activity.mSwipeRefreshLayout.setRefreshing(false);
        activity.progressBar.setVisibility(View.GONE);
        // The load-more flag is cleared before recyclerView.finishLoading, so a second call in the
        // same state skips it.
        if (DalbeViaCommentActivity.isLoadMore(activity)) {
            DalbeViaCommentActivity.setLoadMore(activity, false);
            activity.recyclerView.finishLoading();
        }
        if (!success) {
            DalbeViaCommentActivity.setRequestingComments(activity, false);
            return;
        }
        DalbeViaCommentActivity.setRequestingComments(activity, false);
    }

    public void onError(final Object o) {
        finishLoading(false);
    }

    public void onSuccess(final Object o) {
        if (o instanceof DalbeViaCommentListResponse) {
            final List<DalbeViaComment> commentList = ((DalbeViaCommentListResponse) o).getCommentList();
            // A null or empty list skips all adapter work but still ends loading below.
            if (commentList != null && commentList.size() > 0) {
                final List loadCommentList = DalbeViaCommentActivity.loadCommentList(activity, commentList, false);
                if (loadCommentList.size() > 0 && DalbeViaCommentActivity.getCommentAdapter(activity) != null) {
                    final DalbeViaCommentAdapter commentAdapter = DalbeViaCommentActivity.getCommentAdapter(activity);
                    final List<DalbeViaComment> filterVisibleComments = commentAdapter.filterVisibleComments(loadCommentList);
                    final int size = filterVisibleComments.size();
                    if (size > 0) {
                        // Comments always go in at index 0, the top of the list.
                        final int n = 0;
                        commentAdapter.comments.addAll(n, filterVisibleComments);
                        // openOptionPosition is shifted by the number added, so it keeps pointing
                        // at the same comment; for example, 3 becomes 8 after 5 inserts.
                        if (commentAdapter.openOptionPosition > n) {
                            commentAdapter.openOptionPosition += size;
                        }
                        commentAdapter.notifyItemRangeInserted(n, size);
                        // The change range from 0 to getItemCount redraws every row, including
                        // those below the inserted block.
                        commentAdapter.notifyItemRangeChanged(n, commentAdapter.getItemCount());
                    }
                    // The log always reports position 0, and the size is 0 when the filter left
                    // nothing.
                    final StringBuilder append = new StringBuilder().append("position: ").append(0).append(", addSize: ").append(size);
                    Logger.FOREST.debug(append.toString(), new Object[0]);
                }
            }
        }
        finishLoading(true);
    }
}
