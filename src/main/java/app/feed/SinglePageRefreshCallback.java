package app.feed;

import app.account.login.LoginStateListener;

import mobi.quarador.music.standard.NotzzSinglePageActivity;

/**
 * Login listener for the single page.
 */
public class SinglePageRefreshCallback implements LoginStateListener {
    public final NotzzSinglePageActivity activity;

    public SinglePageRefreshCallback(NotzzSinglePageActivity activity) {
        this.activity = activity;
    }

    /**
     * The confirm button of the delete dialog deletes the post. The cancel button leaves it as it is.
     */
    @Override // app.account.login.LoginStateListener
    public void onLoggedIn() {
        NotzzSinglePageActivity.deleteNotzzPost(this.activity);
    }

    @Override // app.account.login.LoginStateListener
    public void onLoggedOut() {
    }
}
