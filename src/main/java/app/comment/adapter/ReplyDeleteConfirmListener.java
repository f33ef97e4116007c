/*
 * LoginStateListener that finishes deleting a reply once the login state is known. Both callbacks
 * call confirmDelete: the logged-out path passes key and the logged-in path passes text as the
 * token. confirmDelete sends the delete request, then at once lowers the reply and engagement
 * counts, removes the reply from the list and rebinds, without waiting for the server's result.
 */
package app.comment.adapter;

import io.swagger.client.feed.model.FeedReply;

import app.account.login.LoginStateListener;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzCommentViewHolder;

public class ReplyDeleteConfirmListener implements LoginStateListener {

    public final CommentReplyAdapter owner;
    public final String key;
    public final String text;
    public final NotzzCommentViewHolder holder;
    public final FeedReply reply;

    public ReplyDeleteConfirmListener(CommentReplyAdapter owner, String key, String text, NotzzCommentViewHolder holder, FeedReply reply) {

        this.owner = owner;
        this.key = key;
        this.text = text;
        this.holder = holder;
        this.reply = reply;
    }

    public final void confirmDelete(String authToken) {

        // With no network the method stops before anything changes, so the row, counts and list
        // stay as they were.
        if (!SysApplication.instance.checkNetworkAndToast(true)) {
            return;
        }
        holder.hideLayouts();
        // The request is only started here; the local updates that follow run whether or not it
        // later succeeds.
        owner.deleteReplyMessage(reply.getPostId(), reply.getCommentId(), reply.getReplyId(), true, authToken);
        CommentReplyAdapter.getComment(owner).setReplyCount(CommentReplyAdapter.getComment(owner).getReplyCount() - 1);
        CommentReplyAdapter.getActivity(owner).decrementEngagement();
        CommentReplyAdapter.getReplies(owner).remove(reply);
        owner.notifyDataSetChanged();
    }

    /**
     * Both states end in the same deletion and differ only in the token passed.
     */
    @Override
    public void onLoggedOut() {

        confirmDelete(key);
    }

    @Override
    public void onLoggedIn() {

        confirmDelete(text);
    }
}
