/*
 * Tutorial screen version of the post boost lookup. It finds this post's entry in the boosts map
 * keyed by the post id string, stores its superstar count on the post's own-user data and passes
 * it to updateMyAvatar. Success and error both disable notify broadcasts and then clear the
 * activity's pending task.
 */
package app.feed;

import api.callback.ApiCallback;

import io.swagger.client.feed.model.FeedBoost;
import io.swagger.client.feed.model.FeedGetBoostsResponse;

import java.util.Map;

import mobi.quarador.music.standard.TutorialActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class TutorialBoostCallback implements ApiCallback {

    public final TutorialActivity activity;

    public TutorialBoostCallback(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Object error) {
        SysApplication.instance.broadcastNotifyEnabled(false);
        TutorialActivity.clearPendingTask(activity);
    }

    @Override
    public void onSuccess(Object result) {
        Map<String, FeedBoost> boosts = null;
        if (result instanceof FeedGetBoostsResponse) {
            FeedGetBoostsResponse response = (FeedGetBoostsResponse) result;
            boosts = response.getData();
        }
        String postIdStr = String.valueOf(TutorialActivity.readPost(activity).getPostId());
        FeedBoost feedBoost = null;
        if (boosts != null && boosts.containsKey(postIdStr)) {
            feedBoost = boosts.get(postIdStr);
        }
        // A result of another type, a null map or an absent key all fall back to 0 boosts.
        int count = feedBoost == null ? 0 : feedBoost.getSuperstarCount();
        TutorialActivity.readPost(activity).getMe().setBoosted(count);

        activity.updateMyAvatar(count);
        SysApplication.instance.broadcastNotifyEnabled(false);
        TutorialActivity.clearPendingTask(activity);
    }
}
