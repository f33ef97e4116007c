/*
 * Reports a Feed_getReplies request on APITest. Both outcomes write the elapsed seconds since the
 * start time given at construction into the replies result view.
 */
package api.callback;

import io.swagger.client.feed.model.FeedGetRepliesResponse;

import java.util.List;

import mobi.quarador.music.api.APITest;
import mobi.quarador.music.standard.application.SysApplication;

public class RepliesCallback implements ApiCallback {
    public final APITest apiTest;
    public final double startTime;

    public RepliesCallback(APITest apiTest, double startTime) {
        this.apiTest = apiTest;
        this.startTime = startTime;
    }

    @Override
    public void onError(Object o) {
        double endTime = System.currentTimeMillis() / 1000.0;
        SysApplication.instance.logError("APITest", "Feed_getReplies - error");
        apiTest.repliesResult.setText(String.format("onError %.2f s", endTime - startTime));
    }

    @Override
    public void onSuccess(Object o) {
        double endTime = System.currentTimeMillis() / 1000.0;
        SysApplication.instance.logError("APITest", "Feed_getReplies - end");
        apiTest.repliesResult.setText(String.format("%.2f s", endTime - startTime));

        // A result of another type, a null data list and an empty list all count as no data and
        // append the marker. The replies themselves are never shown.
        FeedGetRepliesResponse replies = null;
        if (o instanceof FeedGetRepliesResponse) {
            replies = (FeedGetRepliesResponse) o;
        }
        List<?> rList = replies == null ? null : replies.getData();
        if (rList == null || rList.isEmpty()) {
            apiTest.repliesResult.append(" No data");
        }
    }
}
