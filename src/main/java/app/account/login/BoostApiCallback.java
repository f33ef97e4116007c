/*
 * Applies the server's answer to a boost of one SuperStarBean. On success it stores the new heart
 * balance, adds the boosted amount to the item, updates the locally cached post and its superstar
 * list, and announces the new total on the EventBus before telling the listener the amount. On
 * failure it reports onFail, flagged as no credit when the error carries code 32. Both paths use
 * the same owner, item and listener given at construction.
 */
package app.account.login;

import app.log.Logger;
import app.session.EventBuilder;
import app.tracking.Analytics;

import io.swagger.client.feed.model.FeedPost;
import io.swagger.client.feed.model.FeedPostMe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.model.BoostRequestEvent;
import model.feed.FeedPostBean;
import model.feed.SuperStarBean;
import i.a.a.f.t.scroll.LoadMoreCallback;
import i.a.a.f.t.scroll.UiEvent;

import api.callback.ApiCallback;
import app.boost.BoostResult;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Reply to BoostManager.callBoostApi, the same handling as BoostCallback gives SuperstarBoost's
 * boosts. The boosted amount is the result's deductStar. isBoostRunning is cleared before the
 * listener hears of the outcome.
 */
public class BoostApiCallback implements ApiCallback {
    public final BoostManager owner;
    public final SuperStarBean item;
    public final LoadMoreCallback callback;

    public BoostApiCallback(BoostManager owner, SuperStarBean item, LoadMoreCallback callback) {
        this.owner = owner;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public void onError(Object o) {
        boolean noCredit = false;
        // Error code 32 carries a fresh remaining-star balance, which is stored.
        if (o instanceof BoostResult && ((BoostResult) o).errorCode == 32) {
            SysApplication.instance.getAlbumManager().setHearts(((BoostResult) o).remainingStar);
            noCredit = true;
        }
        owner.isBoostRunning = false;
        if (callback != null) {
            // The listener gets a null map for an ordinary failure and {"isNoCredit": true} only
            // for code 32.
            HashMap<String, Object> data = null;
            if (noCredit) {
                data = new HashMap<>();
                data.put("isNoCredit", Boolean.TRUE);
            }
            callback.onEvent(UiEvent.onFail, data);
        }
    }

    @Override
    public void onSuccess(Object o) {
        // A success whose body is not a BoostResult is treated as a failure, without the no-credit
        // data and without touching any balance.
        if (!(o instanceof BoostResult)) {
            owner.isBoostRunning = false;
            if (callback != null) {
                callback.onEvent(UiEvent.onFail, null);
            }
            return;
        }
        BoostResult result = (BoostResult) o;
        // For example, deductStar 3 on an item with starCount 10 makes it 13, and a cached post at
        // 40 superstars goes to 43.
        int amount = result.deductStar;
        SysApplication.instance.getAlbumManager().setHearts(result.remainingStar);
        item.starCount += amount;
        FeedPostBean feedPost = SysApplication.instance.getPostViewModel().findPost(item.postId);
        Logger.FOREST.debug("callBoostAPI.onSuccess() - updatePostData()", new Object[0]);
        // Only a locally cached post gets its counts, list and cache updated.
        if (feedPost != null) {
            if (feedPost.getPostType() == FeedPost.PostTypeEnum.VIDEO || feedPost.getPostType() == FeedPost.PostTypeEnum.LIVE) {
                Analytics analytics = SysApplication.instance.getAmplitude();
                EventBuilder eventBuilder = new EventBuilder();
                eventBuilder.withAction("boost");
                analytics.logEvent("VideoEngagement", eventBuilder);
            }
            feedPost.setSuperstarCount(feedPost.getSuperstarCount().intValue() + amount);
            // The post's own boosted count is raised only when the boosted entry belongs to the
            // signed-in user; a missing FeedPostMe is created holding just this amount.
            if (item.userId == SysApplication.userId) {
                if (feedPost.getMe() == null) {
                    FeedPostMe feedPostMe = new FeedPostMe();
                    feedPostMe.setBoosted(amount);
                    feedPost.setMe(feedPostMe);
                } else {
                    feedPost.getMe().setBoosted(feedPost.getMe().getBoosted().intValue() + amount);
                }
            }
            List<SuperStarBean> superStarList = feedPost.getSuperStarList();
            boolean found = false;
            if (superStarList != null) {
                for (SuperStarBean next : superStarList) {
                    // An existing entry for the same user takes the item's new total rather than
                    // adding the amount again; otherwise the item itself is appended.
                    if (next.userId == item.userId) {
                        next.starCount = item.starCount;
                        found = true;
                        break;
                    }
                }
            } else {
                superStarList = new ArrayList<>();
            }
            if (!found) {
                superStarList.add(item);
            }
            // Sorting comes after the update, so a raised count can move the entry up the list.
            BoostUtils.sortSuperStars(superStarList, false, false);
            SysApplication.instance.putFeedItem(0, feedPost.getPostId(), item.userId, item);
            SysApplication.instance.getPostViewModel().updatePost(feedPost, 5);
        }
        // The event is posted even when the post is not cached, and carries the item's total after
        // this boost.
        EventBus.getDefault().post(new BoostRequestEvent(item.postId, item.userId, item.starCount));
        owner.isBoostRunning = false;
        if (callback != null) {
            // onPageChanged receives the amount of this boost, not the new total.
            callback.onPageChanged(amount);
        }
    }
}
