/*
 * Handles the result of posting a fan comment. A valid comment is placed first in the bean's top
 * comments and the comment count grows by one. For non-artist authors the rank info is updated
 * too. The post is recorded in CoolDownManager under sourceTag and the dialog manager gets the
 * updated feed. The loading dialog is hidden on every path.
 */
package app.feed;

import api.callback.ApiCallback;

import i.a.a.f.t.cooldown.CoolDownManager;
import app.log.Logger;

import io.swagger.client.dalbevia.model.DalbeViaComment;
import io.swagger.client.dalbevia.model.DalbeViaUser;

import model.feed.SuperStarBean;

import mobi.quarador.music.standard.DalbeViaCommentActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class FanCommentPostCallback implements ApiCallback {

    public final DalbeViaCommentActivity activity;
    public final String sourceTag;

    public FanCommentPostCallback(DalbeViaCommentActivity activity, String sourceTag) {
        this.activity = activity;
        this.sourceTag = sourceTag;
    }

    @Override
    public void onError(Object o) {
        activity.showLoadingDialog(false);
    }

    @Override
    public void onSuccess(Object object) {
        Logger.FOREST.debug("onSuccess()");

        if (object instanceof DalbeViaComment) {
            boolean isFanRank = false;
            final DalbeViaComment currentComment = (DalbeViaComment) object;
            // A response missing its post id, user, content or meta changes nothing, not even the
            // cooldown record.
            if (currentComment.getPostId() == 0 || currentComment.getUser() == null
                    || currentComment.getContent() == null || currentComment.getMeta() == null) {
                activity.showLoadingDialog(false);
                return;
            }
            // The new comment goes to the front of the list, and commentCount grows by one.
            DalbeViaCommentActivity.getDalbeViaBean(activity).getTopComments().add(0, currentComment);
            DalbeViaCommentActivity.getDalbeViaBean(activity).setCommentCount(DalbeViaCommentActivity.getDalbeViaBean(activity).commentCount + 1);

            DalbeViaUser user = currentComment.getUser();
            // isFanRank becomes true only when the author is an artist.
            if (user != null && user.getIsArtist()) {
                isFanRank = true;
            }

            // Comments by artists skip the rank info update and the dialog manager's id tracking.
            if (!isFanRank) {
                SuperStarBean superStarBean = activity.getCurrentRankInfo();
                superStarBean.setLastCommentId(currentComment.getCommentId());
                superStarBean.setLastDalbeViaComment(currentComment);
            }

            // The cooldown record is stored for every valid comment, whoever wrote it.
            CoolDownManager.getInstance().storeMessage(sourceTag);
            if (!isFanRank) {
                SysApplication.instance.getDialogManager().setPostId(currentComment.getCommentId());
            }
            // The feed is passed on for artist comments as well, so the dialog manager sees the
            // raised comment count.
            SysApplication.instance.getDialogManager().setCurrentFeed(DalbeViaCommentActivity.getDalbeViaBean(activity));
        }
        // Non-comment responses reach this line directly and only hide the dialog.
        activity.showLoadingDialog(false);
    }
}
