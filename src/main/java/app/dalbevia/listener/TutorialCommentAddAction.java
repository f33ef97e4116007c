/*
 * Login-state listener that, after login, asks the application's player manager to hide the fan
 * with the stored comment id. The holder argument is not stored, and a logout does nothing.
 */
package app.dalbevia.listener;

import androidx.annotation.NonNull;

import app.account.login.LoginStateListener;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.TutorialNotzzCommentViewHolder;

public class TutorialCommentAddAction implements LoginStateListener {

    public final long commentId;

    public TutorialCommentAddAction(@NonNull TutorialNotzzCommentViewHolder holder,
            long commentId) {
        this.commentId = commentId;
    }

    @Override
    public void onLoggedIn() {
        SysApplication.instance.getPlayerManager().hideFan(commentId);
    }

    @Override
    public void onLoggedOut() {

    }
}
