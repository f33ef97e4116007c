/*
 * Updates the single post screen with the user's own boost count from a boosts response. The data
 * map is keyed by post id as a string. This post's count is stored on the post's own-user data and
 * bound to the avatar, badge, star count and star views. Success and error both end by disabling
 * notify broadcasts and running the activity's pending callback.
 */
package app.feed;

import api.callback.ApiCallback;

import app.dalbevia.ui.FeedBinder;

import io.swagger.client.feed.model.FeedBoost;
import io.swagger.client.feed.model.FeedGetBoostsResponse;

import java.util.Map;

import mobi.quarador.music.standard.NotzzSinglePageActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class NotzzBoostCallback implements ApiCallback {

    public final NotzzSinglePageActivity activity;

    public NotzzBoostCallback(NotzzSinglePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Object error) {
        SysApplication.instance.broadcastNotifyEnabled(false);
        NotzzSinglePageActivity.runPendingCallback(activity);
    }

    @Override
    public void onSuccess(Object result) {
        Map<String, FeedBoost> boosts = null;
        if (result instanceof FeedGetBoostsResponse) {
            FeedGetBoostsResponse response = (FeedGetBoostsResponse) result;
            boosts = response.getData();
        }
        String postIdStr = String.valueOf(NotzzSinglePageActivity.getFeedPost(activity).getPostId());
        FeedBoost feedBoost = null;
        if (boosts != null && boosts.containsKey(postIdStr)) {
            feedBoost = boosts.get(postIdStr);
        }
        // A result of another type, a null map or a missing key all give 0. For example, a map
        // holding only key "42" while the post id is 7 sets boosted to 0.
        int count = feedBoost == null ? 0 : feedBoost.getSuperstarCount();
        NotzzSinglePageActivity.getFeedPost(activity).getMe().setBoosted(count);
        FeedBinder.INSTANCE.bindMyStar(count, activity.ivMyAvatar, activity.ivMyBadge, activity.tvMyStar, activity.ivStar);
        SysApplication.instance.broadcastNotifyEnabled(false);
        NotzzSinglePageActivity.runPendingCallback(activity);
    }
}
