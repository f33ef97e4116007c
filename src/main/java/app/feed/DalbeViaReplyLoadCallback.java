/*
 * Applies a page of earlier replies in DalbeViaReplyActivity. Replies from the response are put at
 * the front of both the activity's top replies and the replies list given to the callback, and the
 * adapter is told about the inserted range. When the loaded count reaches the meta's reply count,
 * or the page is empty, the header is refreshed with the static hasMoreData flag off. Success and
 * error both end in finishLoading.
 */
package app.feed;

import api.callback.ApiCallback;

import io.swagger.client.dalbevia.model.DalbeViaCommentMeta;
import io.swagger.client.dalbevia.model.DalbeViaReply;
import io.swagger.client.dalbevia.model.DalbeViaReplyListResponse;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.DalbeViaReplyActivity;

public class DalbeViaReplyLoadCallback implements ApiCallback {
    public final DalbeViaReplyActivity activity;
    /**
     * List the adapter displays; new replies are prepended to it only when an adapter exists.
     */
    public final List replies;

    public DalbeViaReplyLoadCallback(DalbeViaReplyActivity activity, List replies) {
        this.activity = activity;
        this.replies = replies;
    }

    /**
     * Stops the refresh and load-more indicators. Show-more running is cleared whether success is true
     * or false.
     */
    public final void finishLoading(boolean success) {
        activity.mSwipeRefreshLayout.setRefreshing(false);
        if (DalbeViaReplyActivity.isLoadingMore(activity)) {
            DalbeViaReplyActivity.setLoadingMore(activity, false);
            activity.recyclerView.finishLoading();
        }
        if (success) {
            DalbeViaReplyActivity.setShowMoreRunning(activity, false);
            return;
        }
        DalbeViaReplyActivity.setShowMoreRunning(activity, false);
    }

    public final void refreshHeader() {
        // Clearing the static flag and rebinding row 0 lets the header stop offering more replies.
        DalbeViaReplyActivity.hasMoreData = false;
        if (DalbeViaReplyActivity.getAdapter(activity) != null) {
            DalbeViaReplyActivity.getAdapter(activity).notifyItemChanged(0);
        }
    }

    @Override
    public void onSuccess(Object obj) {
        List newReplies = new ArrayList();
        if (obj instanceof DalbeViaReplyListResponse) {
            DalbeViaReplyListResponse dalbeViaReplyListResponse = (DalbeViaReplyListResponse) obj;
            List<DalbeViaReply> replyList = dalbeViaReplyListResponse.getReplyList();
            if (replyList != null) {
                for (DalbeViaReply dalbeViaReply : replyList) {
                    // Inserting each reply at index 0 reverses the page, so a response of [a, b,
                    // c] ends up as [c, b, a] ahead of the older items.
                    newReplies.add(0, dalbeViaReply);
                    DalbeViaReplyActivity.getTopReplies(activity).add(0, dalbeViaReply);
                }
            }
        }
        int size = newReplies.size();
        if (size > 0) {
            int loadedCount = DalbeViaReplyActivity.getTopReplies(activity).size();
            DalbeViaCommentMeta meta = DalbeViaReplyActivity.getComment(activity).getMeta();
            // For example, 12 loaded against a meta count of 10 sets the count to 12 and refreshes
            // the header, while 8 against 10 leaves both unchanged.
            if (meta != null && loadedCount >= meta.getReplyCount()) {
                meta.setReplyCount(loadedCount);
                refreshHeader();
            }
            if (DalbeViaReplyActivity.getAdapter(activity) != null) {
                replies.addAll(0, newReplies);
                DalbeViaReplyActivity.getAdapter(activity).notifyItemRangeInserted(0, size);
                // All rows are rebound because the existing rows shifted down by size positions.
                DalbeViaReplyActivity.getAdapter(activity).notifyItemRangeChanged(0, DalbeViaReplyActivity.getAdapter(activity).getItemCount());
            }
            DalbeViaReplyActivity.appendTaggingData(activity);
        } else {
            refreshHeader();
        }
        finishLoading(true);
    }

    @Override
    public void onError(Object obj) {
        finishLoading(false);
    }
}
