/*
 * Applies a comment sent from the tutorial to the locally held post. On success it stores source
 * with CoolDownManager, adds the comment to the post's top comments and raises the comment and
 * engagement counts by one. It then updates the comment list, and for a non-artist author updates
 * the user's superstar entry and boosts it. Finally it reselects the post in the shared view
 * model. Failure and blocked results hide the loading view; blocked also shows a confirm dialog.
 */
package app.feed;

import quarador.android.a541.R;

import model.feed.SuperStarBean;
import app.account.login.BoostUtils;
import i.a.a.f.t.cooldown.CoolDownManager;
import app.feed.task.CommentSendTask;

import io.swagger.client.feed.model.FeedComment;

import java.util.List;

import mobi.quarador.music.standard.TutorialActivity;
import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

public class TutorialCommentCallback implements CommentSendTask.CommentSendListener {
	public final TutorialActivity activity;
	public final String source;

	public TutorialCommentCallback(TutorialActivity activity, String source) {
		this.activity = activity;
		this.source = source;
	}

	@Override
	public void onSuccess(FeedComment feedComment) {
		CoolDownManager.getInstance().storeMessage(this.source);

		TutorialActivity.readPost(activity).getTopComments().add(feedComment);
		TutorialActivity.readPost(activity).setCommentCount(TutorialActivity.readPost(activity).getCommentCount() + 1);
		TutorialActivity.readPost(activity).setEngagementCount(TutorialActivity.readPost(activity).getEngagementCount() + 1);

		if (!feedComment.getAuthor().getArtist()) {
			activity.getMySuperstar().setLastCommentId(feedComment.getCommentId());
		}

		List<FeedComment> commentList = TutorialActivity.readPost(activity).getTopCommentList();
		// Artist comments are appended directly. A non-artist comment goes through the superstar
		// bookkeeping below instead.
		if (feedComment.getAuthor().getArtist()) {
			commentList.add(feedComment);
		} else {
			SuperStarBean ssb = activity.getMySuperstar();
			FeedComment comment = ssb.lastComment;
			// On the user's first comment the superstar entry joins the list with the next rank,
			// but only while the list has fewer than 20 entries. With 5 entries it gets rank 6;
			// with 20 it is not added.
			if (comment == null) {
				ssb.setLastComment(feedComment);
				if (TutorialActivity.readPost(activity).getSuperStarList().size() < 20) {
					ssb.rank = TutorialActivity.readPost(activity).getSuperStarList().size() + 1;
					TutorialActivity.readPost(activity).getSuperStarList().add(ssb);
				}
			} else {
				// The earlier last comment moves into the list unless it is already there or is a
				// placeholder. The new comment then replaces it as the last comment.
				if (!TutorialActivity.hasComment(activity, comment.getCommentId()) && !TutorialActivity.checkPlaceholderComment(activity, comment)) {
					commentList.add(comment);
				}
				ssb.setLastComment(feedComment);
			}
			// The hasComment check keeps the new comment from being listed twice.
			if (!TutorialActivity.hasComment(activity, feedComment.getCommentId())) {
				commentList.add(feedComment);
			}


			TutorialActivity.invokeSendSuperstarBoost(activity, ssb);
		}
		SysApplication.instance.getPostViewModel().selectPost(TutorialActivity.readPost(activity));
	}

	@Override
	public void onFailure(String error) {
		TutorialActivity.invokeShowLoading(activity, false);
		Logger.FOREST.error("onFailed: %s", new Object[]{error});
	}

	@Override
	public void onBlocked() {
		TutorialActivity.invokeShowLoading(activity, false);
		BoostUtils.showConfirmDialog(activity, null, activity.getString(R.string.feed_block_notify), activity.getString(R.string.ok), null);
	}
}
