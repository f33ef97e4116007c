/*
 * Login-state listener that, after login, asks the application's player manager to unhide the fan
 * with the stored comment id. The holder argument is not stored, and a logout does nothing.
 */
package app.dalbevia.listener;

import androidx.annotation.NonNull;

import app.account.login.LoginStateListener;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.TutorialNotzzCommentViewHolder;

public class TutorialCommentRemoveAction implements LoginStateListener {

    public final long commentId;

    public TutorialCommentRemoveAction(@NonNull TutorialNotzzCommentViewHolder holder,
            long commentId) {
        this.commentId = commentId;
    }

    @Override
    public void onLoggedIn() {
        SysApplication.instance.getPlayerManager().unhideFan(commentId);
    }

    @Override
    public void onLoggedOut() {

    }
}
