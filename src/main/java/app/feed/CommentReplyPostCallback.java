/*
 * Reacts to the result of posting a reply. On success it records the source text with the
 * cool-down manager and adds one to both the comment's reply count and the post's engagement
 * count. It then publishes the post to the shared post view model and, when logged in, puts the
 * reply first in the comment's top replies. Finally it appends the reply to the adapter, may set
 * or open the super star option on the new row, and scrolls.
 */
package app.feed;

import app.feed.task.CommentReplyTask;
import i.a.a.f.t.cooldown.CoolDownManager;
import app.comment.adapter.CommentReplyAdapter;
import model.feed.SuperStarBean;

import io.swagger.client.feed.model.FeedReply;
import io.swagger.client.feed.model.FeedStarUser;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.CommentReplyActivity;
import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

public class CommentReplyPostCallback implements CommentReplyTask.CommentReplyListener {
    public final CommentReplyActivity activity;
    /**
     * Text of the sent reply, passed to CoolDownManager.storeMessage when the reply is added.
     */
    public final String source;

    public CommentReplyPostCallback(CommentReplyActivity activity, String source) {
        this.activity = activity;
        this.source = source;
    }

    public void onAdded(FeedReply feedReply) {
        // The sent text is recorded for the comment cool-down only once the reply is added;
        // onFailure only logs.
        CoolDownManager.getInstance().storeMessage(this.source);
        this.activity.replyChanged = true;
        CommentReplyActivity.getComment(this.activity).setReplyCount(CommentReplyActivity.getComment(this.activity).getReplyCount().intValue() + 1);
        if (CommentReplyActivity.getPost(this.activity) != null) {
            // The engagement count goes up together with the reply count, and the updated post is
            // pushed through selectPost so other views see it.
            CommentReplyActivity.getPost(this.activity).setEngagementCount(CommentReplyActivity.getPost(this.activity).getEngagementCount().intValue() + 1);
            SysApplication.instance.getPostViewModel().selectPost(CommentReplyActivity.getPost(this.activity));
        }
        if (SysApplication.isLoggedIn) {
            List<FeedReply> topReplies = CommentReplyActivity.getComment(this.activity).getTopReplies();
            // A comment that has no top replies yet gets a new list, so the first reply can be
            // stored.
            if (topReplies == null) {
                topReplies = new ArrayList<>();
                CommentReplyActivity.getComment(this.activity).setTopReplies(topReplies);
            }
            topReplies.add(0, feedReply);
        }
        if (CommentReplyActivity.getAdapter(this.activity) != null) {
            final CommentReplyAdapter adapter = CommentReplyActivity.getAdapter(this.activity);
            final SuperStarBean boost = CommentReplyActivity.getBoost(this.activity);
            // The count is read before the reply is added and is later used as the row of the new
            // reply's option.
            final int itemCount = adapter.getItemCount();
            adapter.replies.add(feedReply);
            FeedStarUser author = feedReply.getAuthor();
            // Only a reply by the current, non-artist user gets special handling, and only if a
            // boost entry exists; a null author or boost, an artist author or another user's reply
            // just redraws.
            if (author == null || author.getArtist() || author.getUserId().longValue() != SysApplication.userId || boost == null) {
                adapter.notifyDataSetChanged();
            } else if (boost.starCount > 0) {
                adapter.lastOptionPosition = itemCount;
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyDataSetChanged();
                adapter.recyclerView.postDelayed(() -> adapter.openSuperStarOptionAt(itemCount, boost), 100L);
            }
            this.activity.scrollToPosition(-1);
        }
    }

    public void onFailure(String message) {
        // A failure is only logged; no counts change and the cool-down text is not stored.
        Logger.FOREST.error("onFailed: %s", message);
    }
}
