/*
 * Handles a combined request whose result is a map with a star-user comments response under
 * starUsers and a general comments response under comments. Both outcomes write elapsed seconds
 * into the combine result view. On success the filter item list is rebuilt from the comment ids of
 * both responses, star-user ids first. Each star-user comment's author is also turned into a
 * SuperStarBean.
 */
package api.callback;

import model.feed.SuperStarBean;

import app.account.login.BoostUtils;

import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedGetCommentsResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.api.APITest;
import mobi.quarador.music.standard.application.SysApplication;

public class StarUserCommentsCallback implements ApiCallback {
    public final APITest apiTest;
    public final double startTime;

    public StarUserCommentsCallback(APITest apiTest, double startTime) {
        this.apiTest = apiTest;
        this.startTime = startTime;
    }

    @Override
    public void onError(Object o) {
        double endTime = System.currentTimeMillis() / 1000.0;
        SysApplication.instance.logError("APITest", "Feed_getStarUserComments - error");
        apiTest.combineResult.setText(String.format("onError %.2f s", endTime - startTime));
    }

    @Override
    public void onSuccess(Object o) {
        double endTime = System.currentTimeMillis() / 1000.0;
        SysApplication.instance.logError("APITest", "Feed_getStarUserComments - end");
        apiTest.combineResult.setText(String.format("%.2f s", endTime - startTime));

        APITest.getFilterItems(apiTest).clear();

        Map<String, ?> map = (Map<String, ?>) o;

        FeedGetCommentsResponse r = (FeedGetCommentsResponse) map.get("starUsers");
        // A missing starUsers entry or null data skips the star section without error.
        List<FeedComment> list = r == null ? null : r.getData();

        List<SuperStarBean> starList = new ArrayList<>();
        if (list != null) {
            for (FeedComment comment: list) {
                SuperStarBean starBean = BoostUtils.toSuperstarEntry(comment.getAuthor());
                // A bean whose postId is 0 takes the post id of its comment. For example, an
                // author from a comment on post 42 gets postId 42.
                if (starBean.postId == 0L) {
                    starBean.postId = comment.getPostId();
                }
                starBean.setLastComment(comment);
                // The bean is collected before the reply filter runs, so authors of filtered-out
                // comments are still collected.
                starList.add(starBean);

                // When the reply filter box is checked, a comment with no replies is left out of
                // the filter items. Ids equal to 0 bypass this check.
                if (!comment.getCommentId().equals(0)) {
                    if (apiTest.commentIdFilter.isChecked() && comment.getReplyCount() <= 0) {
                        continue;
                    }
                }
                APITest.getFilterItems(apiTest).add(String.valueOf(comment.getCommentId()));
            }
        }

        r = (FeedGetCommentsResponse) map.get("comments");
        // A missing comments entry or null data becomes an empty list, which appends No data.
        list = r == null || r.getData() == null ? new ArrayList<FeedComment>() : r.getData();

        // No data reflects only the comments section; star-user ids may already have been added.
        if (list.isEmpty()) {
            apiTest.combineResult.append(" No data");
        }
        for (FeedComment feedComment: list) {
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
