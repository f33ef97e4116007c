/*
 * Reacts to a login state change on a comment by sending one of two texts: firstText after logout,
 * secondText after login. Both paths go through submitReply, which stops if the network check
 * fails. Otherwise it hides the holder's layouts, asks the adapter to delete the comment by id
 * with the chosen text, and then removes the comment from the adapter.
 */
package app.comment.adapter;

import app.account.login.LoginStateListener;

import io.swagger.client.feed.model.FeedComment;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzCommentViewHolder;

public class CommentActionCallback implements LoginStateListener {

    public final CommentAdapter presenter;
    public final NotzzCommentViewHolder holder;
    public final FeedComment comment;
    public final String firstText;
    public final String secondText;


    public CommentActionCallback(CommentAdapter presenter,String firstText,String secondText, NotzzCommentViewHolder holder, FeedComment comment) {
        this.presenter = presenter;
        this.firstText = firstText;
        this.secondText =secondText;
        this.holder = holder;
        this.comment = comment;
    }

    public final void submitReply(String msg) {
        if (!SysApplication.instance.checkNetworkAndToast(true))
            return;
        holder.hideLayouts();
        presenter.deleteComment(comment.getCommentId().longValue(),true,msg);
        presenter.removeComment(comment);
    }

    @Override
    public void onLoggedOut() {
        submitReply(firstText);
    }

    @Override
    public void onLoggedIn() {
        submitReply(secondText);
    }
}
