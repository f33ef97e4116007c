/*
 * Handles the server's answer to a boost request. On success it syncs the heart balance from the
 * result, adds the boosted amount to the supporter entry and to the cached feed post, re-sorts the
 * post's supporter list, stores and republishes the post, and broadcasts a BoostRequestEvent. On
 * failure it reports onFail to the UI callback. Either way it clears the owner's boostRunning flag
 * before the UI callback is notified, so a new boost can start from inside that callback.
 */
package app.account.login;

import app.session.EventBuilder;
import app.tracking.Analytics;

import io.swagger.client.feed.model.FeedPost;
import io.swagger.client.feed.model.FeedPostMe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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

import app.log.Logger;

public class BoostCallback implements ApiCallback {
    /**
     * Owner whose boostRunning flag this callback clears on every outcome.
     */
    public final SuperstarBoost owner;
    public final int boostAmount;
    public final SuperStarBean item;
    /**
     * May be null; each use in this class checks it first.
     */
    public final LoadMoreCallback callback;

    public BoostCallback(SuperstarBoost superstarBoost, int boostAmount, SuperStarBean superStarBean, LoadMoreCallback loadMoreCallback) {
        this.owner = superstarBoost;
        this.boostAmount = boostAmount;
        this.item = superStarBean;
        this.callback = loadMoreCallback;
    }

    @Override
    public void onError(Object o) {
        boolean noCredit = false;
        if (o instanceof BoostResult) {
            BoostResult boostResult = (BoostResult) o;
            // Only error code 32 refreshes the heart balance from remainingStar and marks the
            // failure with isNoCredit; any other error, or a payload that is not a BoostResult,
            // reports onFail with a null map.
            if (boostResult.errorCode == 32) {
                SysApplication.instance.getAlbumManager().setHearts(boostResult.remainingStar);
                noCredit = true;
            }
        }
        this.owner.boostRunning = false;
        if (this.callback != null) {
            HashMap<String, Object> hashMap = null;
            if (noCredit) {
                hashMap = new HashMap<>();
                hashMap.put("isNoCredit", Boolean.TRUE);
            }
            this.callback.onEvent(UiEvent.onFail, hashMap);
        }
    }

    @Override
    public void onSuccess(Object o) {
        // A success payload that is not a BoostResult is reported as a plain failure, with the
        // same flag reset as onError.
        if (!(o instanceof BoostResult)) {
            this.owner.boostRunning = false;
            LoadMoreCallback loadMoreCallback = this.callback;
            if (loadMoreCallback != null) {
                loadMoreCallback.onEvent(UiEvent.onFail, null);
                return;
            }
            return;
        }
        SysApplication.instance.getAlbumManager().setHearts(((BoostResult) o).remainingStar);
        // The local supporter entry grows by the boosted amount, e.g. starCount 3 with boostAmount
        // 5 becomes 8; this total is copied into the post's matching entry and sent in the event
        // below.
        this.item.starCount += this.boostAmount;
        FeedPostBean feedPostById = SysApplication.instance.getPostViewModel().findPost(this.item.postId);
        boolean matched = false;
        Logger.FOREST.debug("callBoostAPI.onSuccess() - updatePostData()", new Object[0]);
        // If the post is not in the view model, no cached post is touched, but the event, the flag
        // reset and onPageChanged below still run.
        if (feedPostById != null) {
            if (feedPostById.getPostType() == FeedPost.PostTypeEnum.VIDEO || feedPostById.getPostType() == FeedPost.PostTypeEnum.LIVE) {
                Analytics analytics = SysApplication.instance.getAmplitude();
                EventBuilder eventBuilder = new EventBuilder();
                eventBuilder.withAction("boost");
                analytics.logEvent("VideoEngagement", eventBuilder);
            }
            feedPostById.setSuperstarCount(feedPostById.getSuperstarCount().intValue() + this.boostAmount);
            // The post's own boosted tally changes only when the entry's user is the signed-in
            // user; a missing FeedPostMe is created holding just this amount.
            if (this.item.userId == SysApplication.userId) {
                if (feedPostById.getMe() == null) {
                    FeedPostMe feedPostMe = new FeedPostMe();
                    feedPostMe.setBoosted(this.boostAmount);
                    feedPostById.setMe(feedPostMe);
                } else {
                    feedPostById.getMe().setBoosted(feedPostById.getMe().getBoosted().intValue() + this.boostAmount);
                }
            }
            // Supporter entries are matched by userId; the first match takes the new total and
            // ends the scan, otherwise the item itself is appended before the list is re-sorted.
            List<SuperStarBean> superStarList = feedPostById.getSuperStarList();
            if (superStarList != null) {
                Iterator<SuperStarBean> it = superStarList.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    SuperStarBean next = it.next();
                    if (next.userId == this.item.userId) {
                        next.starCount = this.item.starCount;
                        matched = true;
                        break;
                    }
                }
            } else {
                superStarList = new ArrayList<>();
            }
            if (!matched) {
                superStarList.add(this.item);
            }
            BoostUtils.sortSuperStars(superStarList, false, false);
            SysApplication.instance.putFeedItem(0, feedPostById.getPostId(), this.item.userId, this.item);
            SysApplication.instance.getPostViewModel().updatePost(feedPostById, 5);
        }
        EventBus.getDefault().post(new BoostRequestEvent(this.item.postId, this.item.userId, this.item.starCount));
        this.owner.boostRunning = false;
        LoadMoreCallback loadMoreCallback2 = this.callback;
        if (loadMoreCallback2 != null) {
            loadMoreCallback2.onPageChanged(this.boostAmount);
        }
    }
}
