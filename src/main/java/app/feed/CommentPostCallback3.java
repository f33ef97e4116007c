/*
 * Handles the outcome of sending a comment from a CommentActivity. On success it records the
 * source with the cooldown manager and appends the comment to the post's top comments. It raises
 * the comment and engagement counts and files the comment into the top comment list, directly for
 * artist authors or through the current user's superstar entry for others. It then hides the
 * loading dialog and hands the post to the shared view model. Failure and blocked results also
 * hide the loading dialog first, then either log the message or show a notice.
 */
package app.feed;

import quarador.android.a541.R;

import model.feed.SuperStarBean;
import app.account.login.BoostUtils;
import i.a.a.f.t.cooldown.CoolDownManager;
import app.feed.task.CommentSendTask;

import io.swagger.client.feed.model.FeedComment;

import java.util.List;

import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

public class CommentPostCallback3 implements CommentSendTask.CommentSendListener {
    public final CommentActivity activity;
    /**
     * Source key passed to CoolDownManager.storeMessage, only after a successful send.
     */
    public final String source;

    public CommentPostCallback3(CommentActivity activity, String source) {
        this.activity = activity;
        this.source = source;
    }

    @Override
    public void onSuccess(FeedComment entry) {
        CoolDownManager.getInstance().storeMessage(source);

        // Insert it in the list.
        CommentActivity.getPostBean(activity).getTopComments().add(entry);
        CommentActivity.getPostBean(activity).setCommentCount(CommentActivity.getPostBean(activity).getCommentCount() + 1);
        CommentActivity.getPostBean(activity).setEngagementCount(CommentActivity.getPostBean(activity).getEngagementCount() + 1);

        // For non-artist authors, the activity cursor moves to the new comment id, paired with the
        // author's user id.
        if (entry.getAuthor().getArtist() == false) {
            activity.setCursor(entry.getCommentId(), 0, entry.getAuthor().getUserId());
        }

        List<FeedComment> comments = CommentActivity.getPostBean(activity).getTopCommentList();
        // Add the comment to data list
        if (entry.getAuthor().getArtist()) {
            comments.add(entry);
        } else {
            SuperStarBean superstar = activity.getMySuperstar();
            FeedComment lastComment = superstar.lastComment;
            // A null last comment makes this the user's first comment. The superstar joins the
            // list only while it has fewer than 20 entries, ranked at size + 1: 19 entries gives
            // rank 20, and 20 entries leaves the list unchanged.
            if (lastComment == null) {
                superstar.setLastComment(entry);
                if (CommentActivity.getPostBean(activity).getSuperStarList().size() < 20) {
                    superstar.rank = CommentActivity.getPostBean(activity).getSuperStarList().size() + 1;
                    CommentActivity.getPostBean(activity).getSuperStarList().add(superstar);
                }
            } else {
                // The previous last comment is added to the list only if it is not already a top
                // comment or placeholder, so replacing it with the new one neither drops nor
                // duplicates it.
                if (CommentActivity.hasTopComment(activity, lastComment.getCommentId()) ||
                        CommentActivity.isPlaceholderCommentOf(activity, lastComment)) {
                } else {
                    comments.add(lastComment);
                }

                superstar.setLastComment(entry);
            }

            // Skips the new comment if it is already present as a top comment, avoiding a
            // duplicate row.
            if (!CommentActivity.hasTopComment(activity, entry.getCommentId())) {
                comments.add(entry);
            }
        }

        activity.showLoadingDialog(false);

        // Refreshing is flagged before the post is selected, so observers of the selection see a
        // refresh in progress.
        SysApplication.instance.getPostViewModel().setRefreshing(true);
        SysApplication.instance.getPostViewModel().selectPost(CommentActivity.getPostBean(activity));
    }

    @Override
    public void onFailure(String message) {
        activity.showLoadingDialog(false);
        Object[] params = new Object[1];
        params[0] = message;
        // Failures only log the message, filled into %s; nothing is shown to the user.
        Logger.FOREST.error("onFailed: %s", params);
    }

    @Override
    public void onBlocked() {
        activity.showLoadingDialog(false);
        // A blocked send shows a confirm dialog with the block notice and an OK button, no title
        // and no callback.
        BoostUtils.showConfirmDialog(activity, null, activity.getString(R.string.feed_block_notify), activity.getString(R.string.ok), null);
    }
}
