/*
 * Shows the timing and post ids of a Feed_getPosts request on APITest, and both outcomes write
 * elapsed seconds into the posts result view. On success each post is wrapped in a FeedPostBean
 * and added to APITest's post list. Its id is added to the spinner items, and the spinner adapter
 * is refreshed.
 */
package api.callback;

import model.feed.FeedPostBean;

import io.swagger.client.feed.model.FeedGetPostsResponse;
import io.swagger.client.feed.model.FeedPost;

import java.util.List;

import mobi.quarador.music.api.APITest;
import mobi.quarador.music.standard.application.SysApplication;

public class FeedPostsCallback implements ApiCallback {
    public final APITest apiTest;
    public final double startTime;

    public FeedPostsCallback(APITest apiTest, double startTime) {
        this.apiTest = apiTest;
        this.startTime = startTime;
    }

    @Override
    public void onError(Object o) {
        double endTime = System.currentTimeMillis() / 1000.0;
        SysApplication.instance.logError("APITest", "Feed_getPosts error");

        apiTest.postsResult.setText(String.format("onError %.2f s", endTime - startTime));
    }

    @Override
    public void onSuccess(Object o) {
        double endTime = System.currentTimeMillis() / 1000.0;
        SysApplication.instance.logError("APITest", "Feed_getPosts - end");
        apiTest.postsResult.setText(String.format("%.2f s", endTime - startTime));

        // A null result or one of another type counts as no posts. The spinner items stay as they
        // were and no marker is added, but the adapter is still notified.
        FeedGetPostsResponse posts = o instanceof FeedGetPostsResponse ? (FeedGetPostsResponse) o : null;
        if (posts != null) {
            List<FeedPost> list = posts.getData();
            if (list != null) {
                // Only the spinner items are cleared. The post list keeps earlier entries, so each
                // success appends to it.
                APITest.getSpinnerItems(apiTest).clear();
                for (FeedPost post: list) {
                    FeedPostBean entry = new FeedPostBean(post);
                    APITest.getPostList(apiTest).add(entry);

                    APITest.getSpinnerItems(apiTest).add(String.valueOf(entry.getPostId()));
                }
                if (list.isEmpty()) {
                    apiTest.postsResult.append(" No data");
                }
            }
        }

        apiTest.spinnerAdapter.notifyDataSetChanged();
    }
}
