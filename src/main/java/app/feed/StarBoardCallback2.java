/*
 * Handles the star board response for one post on the fan post screen. A success resets the
 * activity's boost counter and groups the returned superstar list by post id. When this post has
 * an entry, the list is stored on the feed, top fans are marked as downloaded, the star board
 * spinner is hidden and the list is shown. An error calls loadPostOf again while the counter is
 * below 3.
 */
package app.feed;

import android.view.View;

import api.callback.ApiCallback;

import app.account.login.BoostUtils;

import java.util.List;
import android.util.LongSparseArray;

import mobi.quarador.music.standard.DalbeViaSingleActivity;

import model.feed.SuperStarBean;

public class StarBoardCallback2 implements ApiCallback {

    public final DalbeViaSingleActivity activity;
    public final long postId;

    public StarBoardCallback2(DalbeViaSingleActivity activity, long postId) {
        this.activity = activity;
        this.postId = postId;
    }

    @Override
    public void onError(Object error) {
        // Retry loading the star board up to three times
        if (DalbeViaSingleActivity.getBoostCount(activity) < 3) {
            DalbeViaSingleActivity.incrementBoostCount(activity);
            DalbeViaSingleActivity.loadPostOf(activity, postId);
        }
    }

    @Override
    public void onSuccess(Object result) {
        DalbeViaSingleActivity.setBoostCount(activity, 0);
        final LongSparseArray<List<SuperStarBean>> listMap = BoostUtils.mapSuperstarLists((List) result);
        // If there is no entry for postId, the spinner stays visible and the feed is unchanged,
        // although the counter has already been reset.
        List<SuperStarBean> list = listMap.get(postId);
        if (list != null) {
            DalbeViaSingleActivity.getFeed(activity).superStarList = list;
            DalbeViaSingleActivity.getFeed(activity).isDownloadTopFans = true;
            activity.pbLoadStarBoard.setVisibility(View.GONE);
            activity.setStarBoard(DalbeViaSingleActivity.getFeed(activity).getSuperStarList());
        }
    }
}
