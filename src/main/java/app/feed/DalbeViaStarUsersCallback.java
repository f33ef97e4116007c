/*
 * Loads one post's superstar list into the reply activity's postItem. The response list is grouped
 * by post id through mapSuperstarLists. The entry for postId, if present, replaces the post's
 * superstar list and marks its top fans downloaded. Afterwards, and also on error, the boost
 * button is initialised.
 */
package app.feed;

import api.callback.ApiCallback;
import model.feed.SuperStarBean;
import app.account.login.BoostUtils;

import java.util.List;

import mobi.quarador.music.standard.DalbeViaReplyActivity;

public class DalbeViaStarUsersCallback implements ApiCallback {
    public final DalbeViaReplyActivity activity;
    public final long postId;

    public DalbeViaStarUsersCallback(DalbeViaReplyActivity activity, long postId) {
        this.activity = activity;
        this.postId = postId;
    }

    @Override
    public void onError(Object message) {
        DalbeViaReplyActivity.initBoostButton(activity);
    }

    @Override
    public void onSuccess(Object message) {
        List<SuperStarBean> superstars = (List) BoostUtils.mapSuperstarLists((List) message).get(postId);
        if (superstars != null) {
            activity.postItem.superStarList = superstars;
            activity.postItem.isDownloadTopFans = true;
        }
        DalbeViaReplyActivity.initBoostButton(activity);
    }
}
