/*
 * A login-gated action: once the user is logged in, it calls the player manager's hideFan with the
 * stored feed id. A logged-out result does nothing, and the holder argument is not kept.
 */
package app.dalbevia.listener;

import app.account.login.LoginStateListener;

import mobi.quarador.music.standard.application.SysApplication;
import androidx.recyclerview.widget.RecyclerView;

public class CommentDeleteAction implements LoginStateListener {
    public final long feedId;

    public CommentDeleteAction(RecyclerView.ViewHolder holder, long feedId) {
        this.feedId = feedId;
    }

    @Override
    public void onLoggedIn() {
        SysApplication.instance.getPlayerManager().hideFan(feedId);
    }

    @Override
    public void onLoggedOut() {

    }
}
