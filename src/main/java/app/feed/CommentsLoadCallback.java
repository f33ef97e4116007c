/*
 * Applies the result of loading a post's comments in CommentActivity. The success payload is a map
 * of two responses, "starUsers" and "comments". Superstar entries are rebuilt from the star-user
 * comments, and the comment list is trimmed by limitCommentsFor, reversed and stored as the top
 * comments. The post's feed cache is then cleared and refilled with the superstars, a pending
 * mention is restored, the static initialized flag is set and the adapter is rebound. Both success
 * and error first hide the loading indicators and clear the init-running flag.
 */
package app.feed;

import android.text.TextUtils;
import android.view.View;

import api.callback.ApiCallback;
import model.feed.SuperStarBean;
import app.account.login.BoostUtils;
import app.fan.mention.InputHelper;

import io.swagger.client.ApiException;
import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedGetCommentsResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class CommentsLoadCallback implements ApiCallback {
    public final CommentActivity activity;

    public CommentsLoadCallback(CommentActivity activity) {
        this.activity = activity;
    }

    /**
     * Stops the swipe spinner and hides the progress bar. Load-more is finished, and the
     * refreshing flag cleared, only when the activity was in the refreshing state.
     */
    public final void hideLoading() {
        activity.mSwipeRefreshLayout.setRefreshing(false);
        activity.progressBar.setVisibility(View.GONE);
        if (CommentActivity.isRefreshing(activity)) {
            CommentActivity.setRefreshing(activity, false);
            activity.recyclerView.finishLoading();
        }
    }

    @Override
    public void onError(Object message) {
        SysApplication.instance.logError("CommentActivity", "getStarUserComments - end");
        hideLoading();
        CommentActivity.setInitRunning(activity, false);
        if (message instanceof ApiException) {
            BoostUtils.showApiException(activity, (ApiException)message);
        }
    }

    @Override
    public void onSuccess(Object message) {
        SysApplication.instance.logError("CommentActivity", "getStarUserComments - end");
        hideLoading();

        // The payload must be this map; any other object fails the cast.
        Map<String, FeedGetCommentsResponse> data = (Map<String, FeedGetCommentsResponse>)message;
        FeedGetCommentsResponse superstars = data.get("starUsers");
        List<FeedComment> superstarComments = superstars == null ? null : superstars.getData();
        List<SuperStarBean> results = new ArrayList<SuperStarBean>();
        if (superstarComments != null) {
            for (FeedComment comment : superstarComments) {
                SuperStarBean superstar = BoostUtils.toSuperstarEntry(comment.getAuthor());
                // A converted superstar with postId 0 takes the post id of its comment.
                if (superstar.postId == 0) {
                    superstar.postId = comment.getPostId();
                }
                superstar.setLastComment(comment);
                results.add(superstar);
            }
            // The response message is kept as savedName only when at least one star-user comment
            // came back.
            if (superstarComments.size() > 0) {
                activity.savedName = superstars.getMessage();
            }
        }

        // The superstar and star-user lists are replaced only for response code 0; otherwise the
        // previous lists stay.
        if (superstars.getCode() == 0) {
            CommentActivity.getPostBean(activity).getStarUsers().clear();
            CommentActivity.getPostBean(activity).getSuperStarList().clear();
            CommentActivity.getPostBean(activity).getSuperStarList().addAll(results);
        }

        FeedGetCommentsResponse comments = data.get("comments");
        List<FeedComment> commentList = comments == null ? null : comments.getData();
        List<FeedComment> filtered = new ArrayList<FeedComment>();
        if (commentList != null) {
            filtered = CommentActivity.limitCommentsFor(activity, commentList);

            // limitCommentsFor's result is reversed before it replaces the top comment list, so
            // the display order is the reverse of the response order.
            Collections.reverse(filtered);
            CommentActivity.getPostBean(activity).getTopCommentList().clear();
            CommentActivity.getPostBean(activity).getTopCommentList().addAll(filtered);

            // The offset advances by a fixed 20 on every load that returns a list, whatever its
            // size.
            activity.commentOffset += 20;

            int size = commentList.size();
            if (size > 0) {
                activity.savedText = comments.getMessage();
            }

        }

        // The post's cache is cleared before it is refilled, so superstars absent from this
        // response don't linger. The entry for the current user also sets the boosted count and
        // mySuperstar.
        SysApplication.instance.clearFeedCache(0, CommentActivity.getPostBean(activity).getPostId());
        for (SuperStarBean result : results) {
            long userId = result.userId;
            SysApplication.instance.putFeedItem(0, CommentActivity.getPostBean(activity).getPostId(), userId, result);
            if (userId == SysApplication.userId) {
                CommentActivity.getPostBean(activity).getMe().setBoosted(result.starCount);
                CommentActivity.setMySuperstar(activity, result);
            }
        }

        // Runs even when no comments came back, and then receives the empty list.
        CommentActivity.addTopCommentsFor(activity, filtered);
        CommentActivity.setInitRunning(activity, false);

        int size = commentList != null ? commentList.size() : 0;
        // If nothing at all was loaded, the mention, initialized flag and adapter steps are
        // skipped.
        if (size + results.size() == 0) {
            return;
        }

        if (CommentActivity.getMentionUserId(activity) > 0) {
            // A missing mention name is looked up in the feed cache just refilled above. The
            // mention is inserted into the edit text only if a name is then known.
            if (TextUtils.isEmpty(CommentActivity.getMentionName(activity))) {
                SuperStarBean superstar = SysApplication.instance.getFeedItem(0,
                        CommentActivity.getPostBean(activity).getPostId(), CommentActivity.getMentionUserId(activity));
                if (superstar != null) {
                    CommentActivity.setMentionName(activity, superstar.getUserName());
                }
            }

            if (!TextUtils.isEmpty(CommentActivity.getMentionName(activity))) {
                InputHelper.getInstance().addMention(CommentActivity.getMentionUserId(activity), CommentActivity.getMentionName(activity), activity.editText, true);
            }
        }

        // More than 20 comments sets the comment count to the list size and leaves initialized
        // false. For example, 25 comments sets the count to 25, while 20 comments sets initialized
        // to true.
        if (size > 20) {
            // Maybe more
            CommentActivity.getPostBean(activity).setCommentCount(size);

            CommentActivity.initialized = false;
        } else {
            CommentActivity.initialized = true;
        }

        if (CommentActivity.getAdapter(activity) != null) {
            CommentActivity.getAdapter(activity).setFeedPost(CommentActivity.getPostBean(activity));
            // The adapter is rebound to the updated post and the list scrolls using -1.
            activity.scrollToComment(-1);
        }
    }
}
