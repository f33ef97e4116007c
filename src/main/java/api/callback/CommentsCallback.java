/*
 * Shows the timing and comment ids of a Feed_getComments request on APITest. Both outcomes write
 * the elapsed seconds since the start time given at construction into the comments result view.
 * Success also rebuilds the shared filter item list and refreshes its adapter.
 */
package api.callback;

import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedGetCommentsResponse;

import java.util.List;

import mobi.quarador.music.api.APITest;
import mobi.quarador.music.standard.application.SysApplication;

public class CommentsCallback implements ApiCallback {
    public final APITest apiTest;
    public final double startTime;

    public CommentsCallback(APITest apiTest, double startTime) {
        this.apiTest = apiTest;
        this.startTime = startTime;
    }

    @Override
    public void onError(Object o) {
        // Times are in seconds. For example, a start of 100.0 and an end of 101.234 shows "onError
        // 1.23 s".
        double endTime = System.currentTimeMillis() / 1000.0;
        SysApplication.instance.logError("APITest", "Feed_getComments - error");
        apiTest.commentsResult.setText(String.format("onError %.2f s", endTime - startTime));
    }

    @Override
    public void onSuccess(Object o) {
        double endTime = System.currentTimeMillis() / 1000.0;
        SysApplication.instance.logError("APITest", "Feed_getComments - end");

        apiTest.commentsResult.setText(String.format("%.2f s", endTime - startTime));
        // The filter list is cleared first, so ids from an earlier request never stay next to new
        // ones.
        APITest.getFilterItems(apiTest).clear();

        FeedGetCommentsResponse comments = (FeedGetCommentsResponse) o;
        List<FeedComment> list = comments.getData();

        // An empty list only appends the marker. The loop then adds nothing and the spinner ends
        // up empty.
        if (list.isEmpty()) {
            apiTest.commentsResult.append(" No data");
        }
        for (FeedComment feedComment: list) {
            // When the reply filter box is checked, a comment with zero or fewer replies is
            // dropped, while one with 2 replies is kept. Ids equal to 0 bypass this check.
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
