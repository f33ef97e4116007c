package app.feed;

import api.callback.ApiCallback;
import model.feed.SuperStarBean;

import io.swagger.client.feed.model.FeedBoost;
import io.swagger.client.feed.model.FeedGetBoostsResponse;

import java.util.Map;

import mobi.quarador.music.standard.CommentReplyActivity;
import mobi.quarador.music.standard.application.SysApplication;

/**
 * Loads the boost for this comment and records it for the current user.
 */
public class CommentBoostsCallback implements ApiCallback {
    public final CommentReplyActivity activity;

    public CommentBoostsCallback(CommentReplyActivity activity) {
        this.activity = activity;
    }

    /**
     * Errors are ignored. The superstar count and boost keep their previous values.
     */
    @Override // api.callback.ApiCallback
    public void onError(Object error) {
    }

    @Override // api.callback.ApiCallback
    public void onSuccess(Object response) {
        Map<String, FeedBoost> data;
        if (response instanceof FeedGetBoostsResponse) {
            data = ((FeedGetBoostsResponse) response).getData();
        } else {
            data = null;
        }
        // Boost data is keyed by the comment id as a decimal string, e.g. id 42 looks up "42". A
        // missing key or another response type changes nothing.
        String commentKey = String.valueOf(CommentReplyActivity.getCommentId(this.activity));
        FeedBoost feedBoost = (data == null || !data.containsKey(commentKey)) ? null : data.get(commentKey);
        if (feedBoost == null) {
            return;
        }
        // The server count goes both to the activity and into the new boost entry.
        int superstarCount = feedBoost.getSuperstarCount();
        CommentReplyActivity.setSuperstarCount(this.activity, superstarCount);
        SysApplication sysApplication = SysApplication.instance;
        long commentId = CommentReplyActivity.getCommentId(this.activity);
        long userId = SysApplication.userId;
        // The boost entry carries the current user's id, name and avatar. It is set on the activity
        // before being stored with putFeedItem under 0, the comment id and the user id.
        SuperStarBean boostInfo = new SuperStarBean(CommentReplyActivity.getCommentId(this.activity));
        SysApplication currentApplication = SysApplication.instance;
        boostInfo.userId = SysApplication.userId;
        boostInfo.userName = currentApplication.getMyNickName();
        boostInfo.userIcon = currentApplication.getMyIcon();
        boostInfo.starCount = superstarCount;
        this.activity.boostState = boostInfo;
        sysApplication.putFeedItem(0, commentId, userId, boostInfo);
    }
}
