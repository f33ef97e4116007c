/*
 * Handles the star-users response for a post and opens CommentReplyAdapter's boost menu for one
 * row. The first star user, converted by BoostUtils, is passed as the superstar. Null is passed
 * when the response has another type, when its list is null or empty, and on error. Progress is
 * hidden on both paths.
 */
package app.comment.adapter;

import android.view.View;

import api.callback.ApiCallback;

import app.account.login.BoostUtils;

import io.swagger.client.feed.model.FeedGetStarUsersByPostIdResponse;
import io.swagger.client.feed.model.FeedStarUser;

import java.util.List;

import model.feed.SuperStarBean;

public class ReplyBoostStarUsersCallback implements ApiCallback {

    public final CommentReplyAdapter owner;
    public final View optionLayout;
    public final View commentLayout;
    public final SuperStarBean boostData;
    public final int position;

    public ReplyBoostStarUsersCallback(CommentReplyAdapter owner, View optionLayout, View commentLayout,
                                       SuperStarBean boostData, int position) {

        this.owner = owner;
        this.optionLayout = optionLayout;
        this.commentLayout = commentLayout;
        this.boostData = boostData;
        this.position = position;
    }

    @Override
    public void onSuccess(Object object) {

        SuperStarBean superStar = null;
        // An unexpected response type is treated like an empty list rather than as an error.
        if (object instanceof FeedGetStarUsersByPostIdResponse) {
            final List<FeedStarUser> starUsers =
                    ((FeedGetStarUsersByPostIdResponse) object).getData();
            if (starUsers != null && starUsers.size() > 0) {
                superStar = BoostUtils.toSuperstarEntry(starUsers.get(0));
            }
        }
        // The menu opens whether or not a superstar was found; for example, an empty list still
        // opens it with null.
        CommentReplyAdapter.showBoostMenuFor(owner, optionLayout, commentLayout, boostData, superStar, position);
        CommentReplyAdapter.getActivity(owner).showProgressDialog(false);
    }

    @Override
    public void onError(Object object) {

        // On error the menu still opens, with null, so the user gets a menu even without star
        // data.
        CommentReplyAdapter.showBoostMenuFor(owner, optionLayout, commentLayout, boostData, null, position);
        CommentReplyAdapter.getActivity(owner).showProgressDialog(false);
    }
}
