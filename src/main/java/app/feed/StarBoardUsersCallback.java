/*
 * Loads a post's star users into StarBoardSearchActivity. Every result first hides the refresh
 * spinner and progress bar and ends with isLoading cleared. ApiException errors are shown to the
 * user. A FeedGetStarUsersByPostIdResponse with non-empty data replaces the star list with
 * converted entries, shows the recycler and refreshes the adapter.
 */
package app.feed;

import android.view.View;

import api.callback.ApiCallback;
import model.feed.SuperStarBean;
import app.account.login.BoostUtils;

import io.swagger.client.ApiException;
import io.swagger.client.feed.model.FeedGetStarUsersByPostIdResponse;
import io.swagger.client.feed.model.FeedStarUser;

import java.util.List;

import mobi.quarador.music.standard.StarBoardSearchActivity;

public class StarBoardUsersCallback implements ApiCallback {
    public final StarBoardSearchActivity activity;

    public StarBoardUsersCallback(StarBoardSearchActivity activity) {
        this.activity = activity;
    }

    public final void hideLoading() {
        // Each view is checked for null before use; the progress bar is changed only when it is
        // currently visible.
        if (StarBoardSearchActivity.getSwipeRefreshLayout(activity) != null) {
            StarBoardSearchActivity.getSwipeRefreshLayout(activity).setRefreshing(false);
        }

        if (StarBoardSearchActivity.getProgressBar(activity) != null &&
                StarBoardSearchActivity.getProgressBar(activity).getVisibility()
                        == View.VISIBLE) {
            StarBoardSearchActivity.getProgressBar(activity).setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(Object message) {
        hideLoading();

        // isLoading is cleared before any error dialog, so a new load can start while it shows.
        activity.isLoading = false;

        if (message instanceof ApiException) {
            BoostUtils.showApiException(activity, (ApiException)message);
        }
    }

    @Override
    public void onSuccess(Object message) {
        hideLoading();

        if (message instanceof FeedGetStarUsersByPostIdResponse) {
            FeedGetStarUsersByPostIdResponse response = (FeedGetStarUsersByPostIdResponse)message;
            List<FeedStarUser> superstars = response.getData();
            // Null or empty data keeps the previously shown list and leaves the recycler's
            // visibility as it was.
            if (superstars != null && superstars.size() > 0) {
                StarBoardSearchActivity.getStarList(activity).clear();

                SuperStarBean superstar;
                for (FeedStarUser item : superstars) {
                    // Entries that BoostUtils.toSuperstarEntry turns into null are skipped, so the
                    // list can be shorter than the response data.
                    if ((superstar = BoostUtils.toSuperstarEntry(item)) != null) {
                        StarBoardSearchActivity.getStarList(activity).add(superstar);
                    }
                }

                StarBoardSearchActivity.getRecyclerView(activity).setVisibility(View.VISIBLE);
                if (StarBoardSearchActivity.getAdapter(activity) != null) {
                    StarBoardSearchActivity.getAdapter(activity).notifyDataSetChanged();
                }
            }
        }
        activity.isLoading = false;
    }
}
