/*
 * Applies a loaded page of replies to DalbeViaReplyActivity and then settles its loading state.
 * onSuccess replaces the activity's top-reply list and always calls finishLoad(true), while
 * onError calls finishLoad(false). finishLoad stops any load-more scroll and clears the
 * init-running flag on every path. After a successful load with replies, it also reconciles the
 * parent comment's reply count, may set the static hasMoreData flag, and refreshes the adapter.
 */
package app.feed;

import api.callback.ApiCallback;

import io.swagger.client.dalbevia.model.DalbeViaCommentMeta;
import io.swagger.client.dalbevia.model.DalbeViaReply;
import io.swagger.client.dalbevia.model.DalbeViaReplyListResponse;

import java.util.List;

import mobi.quarador.music.standard.DalbeViaReplyActivity;

public class DalbeViaReplyListCallback implements ApiCallback {

    public final DalbeViaReplyActivity activity;

    public DalbeViaReplyListCallback(DalbeViaReplyActivity dalbeViaReplyActivity) {
        activity = dalbeViaReplyActivity;
    }

    @Override
    public void onSuccess(Object o) {
        if (o instanceof DalbeViaReplyListResponse) {
            DalbeViaReplyListResponse response = (DalbeViaReplyListResponse) o;
            List<DalbeViaReply> replyList = response.getReplyList();
            // The list is cleared before the null check, so a response with a null reply list
            // leaves it empty.
            DalbeViaReplyActivity.getTopReplies(activity).clear();
            if (replyList != null) {
                // Inserting each reply at index 0 reverses the server order: [a, b, c] ends up as
                // [c, b, a].
                for (DalbeViaReply reply : replyList) {
                    DalbeViaReplyActivity.getTopReplies(activity).add(0, reply);
                }
            }
        }
        // Runs even when the result is not a DalbeViaReplyListResponse.
        finishLoad(true);

    }

    /**
     * success is false on the error path, and then only the loading flags are reset.
     */
    public final void finishLoad(boolean success) {
        if (DalbeViaReplyActivity.isLoadingMore(activity)) {
            DalbeViaReplyActivity.setLoadingMore(activity, false);
            activity.recyclerView.stopScroll();
        }

        if (!success) {
            DalbeViaReplyActivity.setInitRunning(activity, false);
        } else {
            if (DalbeViaReplyActivity.getTopReplies(activity) != null &&
                    DalbeViaReplyActivity.getTopReplies(activity).size() > 0) {
                int count = DalbeViaReplyActivity.getTopReplies(activity).size();
                // The activity's comment must already be set here; only its meta may be null.
                DalbeViaCommentMeta meta = DalbeViaReplyActivity.getComment(activity).getMeta();
                if (meta != null) {
                    int replyCount = meta.getReplyCount();
                    // With a meta count of 25 and 10 loaded, hasMoreData becomes true; with 3 and
                    // 5 loaded, meta is raised to 5; equal counts change nothing. hasMoreData is
                    // never reset to false here.
                    if (replyCount > count) {
                        DalbeViaReplyActivity.hasMoreData = true;
                    } else {
                        if (count > replyCount) {
                            meta.setReplyCount(count);
                        }
                    }
                }
                if (DalbeViaReplyActivity.getAdapter(activity) != null) {
                    DalbeViaReplyActivity.getAdapter(activity).notifyDataSetChanged();
                    // Passes the item count, one past the last index, to the activity's scroll
                    // method.
                    activity.scrollToPosition(DalbeViaReplyActivity.getAdapter(activity).getItemCount());
                }

                DalbeViaReplyActivity.setInitRunning(activity, false);
                DalbeViaReplyActivity.appendTaggingData(activity);

            } else {
                DalbeViaReplyActivity.setInitRunning(activity, false);
            }
        }

    }


    @Override
    public void onError(Object o) {
        finishLoad(false);
    }

}
