/*
 * Login-state listener that asks the holder to fetch one post, using a text chosen by the login
 * outcome: confirmText after a login and cancelText after a logout.
 */
package app.dalbevia.listener;

import androidx.annotation.NonNull;

import model.feed.DalbeViaBean;
import app.account.login.LoginStateListener;

import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaHolder;

public class DalbeViaReplyAction implements LoginStateListener {

    public final DalbeViaHolder holder;
    public final DalbeViaBean item;

    /**
     * Both texts are fixed at construction and are used only as the argument to invokeFetchPost.
     */
    public final String cancelText, confirmText;

    public DalbeViaReplyAction(@NonNull DalbeViaHolder holder, @NonNull DalbeViaBean feed,
            @NonNull String cancelText, @NonNull String confirmText) {
        this.holder = holder;
        item = feed;

        this.cancelText = cancelText;
        this.confirmText = confirmText;
    }

    @Override
    public void onLoggedIn() {
        // Both outcomes call invokeFetchPost with the same holder and item, and only the text
        // passed differs.
        DalbeViaHolder.invokeFetchPost(holder, item, confirmText);
    }

    @Override
    public void onLoggedOut() {
        DalbeViaHolder.invokeFetchPost(holder, item, cancelText);
    }
}
