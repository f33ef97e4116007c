/*
 * Handles a page of older comments for TutorialCommentActivity. On success it advances loadOffset
 * by 20 and filters the page through firstComments and filterNewComments. It reverses the page and
 * puts it at the front of the comments list passed in, then at the front of the adapter after
 * filterRepliedComments. The static isDataLoaded flag records whether this was the last page. Both
 * outcomes end the loading-more state and the refresh indicator, and only an ApiException error is
 * shown to the user.
 */
package app.feed;

import api.callback.ApiCallback;
import app.comment.adapter.TutorialCommentAdapter;
import app.account.login.BoostUtils;

import io.swagger.client.ApiException;
import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedGetCommentsResponse;

import java.util.Collections;
import java.util.List;

import mobi.quarador.music.standard.TutorialCommentActivity;

public class TutorialCommentCallback3 implements ApiCallback {
    public final TutorialCommentActivity activity;
    public final List comments;

    public TutorialCommentCallback3(final TutorialCommentActivity activity, final List comments) {
        this.activity = activity;
        this.comments = comments;
    }

    @Override
    public void onError(final Object error) {
        TutorialCommentActivity.setLoadingMore(activity, false);
        activity.mSwipeRefreshLayout.setRefreshing(false);
        if (error instanceof ApiException) {
            BoostUtils.showApiException(activity, (ApiException) error);
        }
    }

    @Override
    public void onSuccess(final Object o) {
        // The offset moves by 20 before data is checked, so it also advances when data is null.
        activity.loadOffset += 20;
        final List data = ((FeedGetCommentsResponse) o).getData();
        if (data != null) {
            final List<FeedComment> filterNewComments = activity.filterNewComments(activity.firstComments(data));
            // After the reverse, the page's last item lands at index 0 of both lists below.
            Collections.reverse(filterNewComments);
            int n;
            // Without an adapter, the comments list is left unchanged and n stays 0, so no rows
            // are inserted.
            if (filterNewComments.size() > 0 && TutorialCommentActivity.getAdapter(activity) != null) {
                comments.addAll(0, filterNewComments);
                final List<FeedComment> filterRepliedComments = TutorialCommentActivity.getAdapter(activity).filterRepliedComments(filterNewComments);
                n = filterRepliedComments.size();
                if (n > 0) {
                    TutorialCommentActivity.getAdapter(activity).comments.addAll(0, filterRepliedComments);
                }
            } else {
                n = 0;
            }
            if (n > 0 && TutorialCommentActivity.getAdapter(activity) != null) {
                if (TutorialCommentActivity.getAdapter(activity).selectedPosition > 0) {
                    final TutorialCommentAdapter adapter = TutorialCommentActivity.getAdapter(activity);
                    // selectedPosition shifts by the rows inserted above it; for example, 4
                    // becomes 7 after 3 inserts.
                    adapter.selectedPosition += n;
                }
                TutorialCommentActivity.getAdapter(activity).notifyItemRangeInserted(0, n);
            }
            // A page of 20 or fewer items sets isDataLoaded, which stops TutorialScrollListener
            // from asking for more; 21 or more keeps loading enabled.
            if (data.size() <= 20) {
                TutorialCommentActivity.isDataLoaded = true;
                if (TutorialCommentActivity.getAdapter(activity) != null) {
                    TutorialCommentActivity.getAdapter(activity).notifyItemChanged(0);
                }
            } else {
                TutorialCommentActivity.isDataLoaded = false;
            }
            activity.updateSuperstars(filterNewComments);
        }
        TutorialCommentActivity.setLoadingMore(activity, false);
        activity.mSwipeRefreshLayout.setRefreshing(false);
    }
}
