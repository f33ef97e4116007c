/*
 * Fills StarBoardActivity from a superstar list response. onSuccess ends loading, groups the raw
 * list by feed id with BoostUtils.mapSuperstarLists, shows the group for this activity's feed and
 * saves it on that feed from the dialog manager. onError only ends loading. Both paths clear
 * isLoading last.
 */
package app.feed;

import api.callback.ApiCallback;

import app.account.login.BoostUtils;

import model.feed.SuperStarBean;

import java.util.List;
import android.util.LongSparseArray;

import mobi.quarador.music.standard.StarBoardActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class StarBoardCallback implements ApiCallback {
    public final StarBoardActivity activity;

    @Override
    public void onSuccess(Object o) {
        StarBoardActivity.finishLoading(activity);
        // If the feed id has no group, LongSparseArray.get returns null and that null is passed on
        // to both calls.
        LongSparseArray<List<SuperStarBean>> result = BoostUtils.mapSuperstarLists((List) o);
        List<SuperStarBean> items = result.get(StarBoardActivity.getFeedId(activity));
        StarBoardActivity.showStarList(activity, items);
        BoostUtils.saveSuperstarList(SysApplication.instance.getDialogManager()
                .findFeed(StarBoardActivity.getFeedId(activity)), items, false);
        activity.isLoading = false;
    }

    @Override
    public void onError(Object o) {
        StarBoardActivity.finishLoading(activity);
        activity.isLoading = false;
    }

    public StarBoardCallback(StarBoardActivity starBoardActivity) {
        activity = starBoardActivity;
    }
}
