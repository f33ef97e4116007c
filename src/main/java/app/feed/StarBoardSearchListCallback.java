/*
 * Fills StarBoardSearchActivity's star list from a superstar lookup keyed by post id. Every result
 * calls finishLoading and clears isLoading. On success the list for postId replaces the activity's
 * list, the recycler is shown and the adapter refreshed. A response without an entry for postId
 * leaves the list as it was.
 */
package app.feed;

import android.view.View;

import api.callback.ApiCallback;
import model.feed.SuperStarBean;
import app.account.login.BoostUtils;

import java.util.List;

import mobi.quarador.music.standard.StarBoardSearchActivity;

public class StarBoardSearchListCallback implements ApiCallback {
    public final StarBoardSearchActivity activity;
    public final long postId;

    public StarBoardSearchListCallback(StarBoardSearchActivity activity, long postId) {
        this.activity = activity;
        this.postId = postId;
    }

    @Override
    public void onError(Object message) {
        StarBoardSearchActivity.finishLoading(activity);

        activity.isLoading = false;
    }

    @Override
    public void onSuccess(Object message) {
        StarBoardSearchActivity.finishLoading(activity);

        List<SuperStarBean> list = (List) BoostUtils.mapSuperstarLists((List) message).get(postId);
        // A non-null list always passes the size test, so an empty list still clears the shown
        // stars.
        if (list != null && list.size() >= 0) {
            StarBoardSearchActivity.getStarList(activity).clear();
            StarBoardSearchActivity.getStarList(activity).addAll(list);

            StarBoardSearchActivity.getRecyclerView(activity).setVisibility(View.VISIBLE);

            if (StarBoardSearchActivity.getAdapter(activity) != null) {
                StarBoardSearchActivity.getAdapter(activity).notifyDataSetChanged();
            }
            activity.isLoading = false;
        } else {
            activity.isLoading = false;
        }
    }
}
