/*
 * Handles the comment list response for DalbeViaCommentActivity. It rebuilds the ranking list and
 * the comment cache from the top fan comments, then loads both the regular and the top-fan lists.
 * finishLoad resets the loading UI. On success it also scrolls and passes the current feed to the
 * dialog manager.
 */
package app.feed;

import android.view.View;

import api.callback.ApiCallback;

import io.swagger.client.dalbevia.model.DalbeViaComment;
import io.swagger.client.dalbevia.model.DalbeViaCommentListResponse;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger;

import mobi.quarador.music.standard.DalbeViaCommentActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class FanCommentLoadCallback implements ApiCallback {

    public final DalbeViaCommentActivity activity;

    public FanCommentLoadCallback(DalbeViaCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Object o) {
        // Errors skip all data handling and only reset the loading UI.
        finishLoad(false);
    }

    @Override
    public void onSuccess(Object object) {
        if (object instanceof DalbeViaCommentListResponse) {
            DalbeViaCommentListResponse response = (DalbeViaCommentListResponse) object;

            List<DalbeViaComment> topFans = response.getTopFanComments();
            // The cached feed data for this post is cleared on every valid response, before
            // topFans is checked.
            SysApplication.instance.clearFeedCache(1, DalbeViaCommentActivity.getDalbeViaBean(activity).postId);

            if (topFans != null) {
                List rankList = DalbeViaCommentActivity.getDalbeViaBean(activity).getSuperStarList();

                // The list is created when missing and stored on the bean, so later reads from the
                // bean get this same list.
                if (rankList == null) {
                    rankList = DalbeViaCommentActivity.getDalbeViaBean(activity).superStarList = new ArrayList<>();
                }
                // The ranks and the cache are cleared only when topFans is non-null. A null
                // topFans leaves the previous ranks in place.
                rankList.clear();
                DalbeViaCommentActivity.getCommentCache(activity).clear();
                // Ranks start at 1, so topFans.get(0) becomes rank 1. The cache is keyed by
                // comment id, so a repeated id keeps the later comment.
                for (int rank = 1; rank <= topFans.size(); rank++) {
                    DalbeViaComment fanComment = topFans.get(rank - 1);
                    rankList.add(DalbeViaCommentActivity.getOrCreateCommentRank(activity, fanComment, rank));
                    DalbeViaCommentActivity.getCommentCache(activity).put(fanComment.getCommentId(), fanComment);
                }
            }

            // The regular list is loaded with true and the top-fan comments with false. Both calls
            // run even when topFans is null.
            DalbeViaCommentActivity.loadCommentList(activity, response.getCommentList(), true);
            DalbeViaCommentActivity.loadCommentList(activity, response.getTopFanComments(), false);
        }
        // A response of any other type is ignored, but the load still finishes as a success.
        finishLoad(true);
    }

    public final void finishLoad(boolean success) {
        activity.mSwipeRefreshLayout.setRefreshing(false);
        activity.progressBar.setVisibility(View.GONE);
        // The load-more flag and the recycler's footer are reset only if a load-more was in
        // progress.
        if (DalbeViaCommentActivity.isLoadMore(activity)) {

            DalbeViaCommentActivity.setLoadMore(activity, false);
            activity.recyclerView.finishLoading();
        }

        // On failure only the refreshing flag is cleared, and the scroll and feed update are
        // skipped.
        if (!success) {
            DalbeViaCommentActivity.setRefreshing(activity, false);
            return;
        }

        // The scroll and the dialog manager update happen only when an adapter exists. The
        // refreshing flag is cleared either way.
        if (DalbeViaCommentActivity.getCommentAdapter(activity) != null) {
            Logger.FOREST.warn("scrollMyListViewToPosition: initData");
            activity.scrollToComment(-1);
            SysApplication.instance.getDialogManager().setCurrentFeed(DalbeViaCommentActivity.getDalbeViaBean(activity));
        }
        DalbeViaCommentActivity.setRefreshing(activity, false);
    }
}
