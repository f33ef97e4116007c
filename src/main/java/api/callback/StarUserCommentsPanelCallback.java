/*
 * Shows the outcome of a star-user comments request in APITest's star comments view. Both outcomes
 * write elapsed seconds. Success rebuilds the shared filter item list from the returned comment
 * ids and refreshes its adapter.
 */
package api.callback;

import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedGetCommentsResponse;

import java.util.List;

import mobi.quarador.music.api.APITest;
import mobi.quarador.music.standard.application.SysApplication;

public class StarUserCommentsPanelCallback implements ApiCallback {
    public final APITest apiTest;
    public final double startTime;

    public StarUserCommentsPanelCallback(APITest apiTest, double startTime) {
        this.apiTest = apiTest;
        this.startTime = startTime;
    }

    @Override
    public void onError(Object o) {
        double endTime = System.currentTimeMillis() / 1000.0;
        SysApplication.instance.logError("APITest", "Feed_getStarUserComments - error");
        apiTest.starCommentsResult.setText(String.format("onError %.2f s", endTime - startTime));
    }

    @Override
    public void onSuccess(Object o) {
        double endTime = System.currentTimeMillis() / 1000.0;
        SysApplication.instance.logError("APITest", "Feed_getStarUserComments - end");

        apiTest.starCommentsResult.setText(String.format("%.2f s", endTime - startTime));
        // The filter list is shared with the other comment callbacks, and each one clears it, so
        // the last to finish decides the spinner contents.
        APITest.getFilterItems(apiTest).clear();

        // The result must be a FeedGetCommentsResponse with a non-null data list. A null list
        // throws at the isEmpty check.
        FeedGetCommentsResponse comments = (FeedGetCommentsResponse) o;
        List<FeedComment> list = comments.getData();

        if (list.isEmpty()) {
            apiTest.starCommentsResult.append(" No data");
        }
        for (FeedComment feedComment: list) {
            // With the reply filter checked, comments with zero or fewer replies are skipped, for
            // example 0 replies dropped and 3 kept. Ids equal to 0 bypass the check.
            if (!feedComment.getCommentId().equals(0)) {
                if (apiTest.commentIdFilter.isChecked() && feedComment.getReplyCount() <= 0) {
                    continue;
                }
            }
            APITest.getFilterItems(apiTest).add(String.valueOf(feedComment.getCommentId()));
        }

        apiTest.filterAdapter.notifyDataSetChanged();
    }
}
