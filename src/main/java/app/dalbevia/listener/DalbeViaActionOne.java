/*
 * Login-state listener that asks its holder to delete one feed post once login succeeds; the
 * holder and post are fixed at construction.
 */
package app.dalbevia.listener;

import androidx.annotation.NonNull;

import model.feed.DalbeViaBean;
import app.account.login.LoginStateListener;

import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaHolder;

public class DalbeViaActionOne implements LoginStateListener {

    public final DalbeViaHolder holder;
    public final DalbeViaBean feed;

    public DalbeViaActionOne(@NonNull DalbeViaHolder holder, @NonNull DalbeViaBean feed) {
        this.holder = holder;
        this.feed = feed;
    }

    @Override
    public void onLoggedIn() {
        holder.doDeletePost(feed);
    }

    /**
     * A logged-out result does nothing, so no delete is requested.
     */
    @Override
    public void onLoggedOut() {

    }
}
