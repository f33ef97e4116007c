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
     * Signing in reloads the whole page. Signing out leaves it as it is.
     */
    @Override // app.account.login.LoginStateListener
    public void onLoggedIn() {
        this.activity.onRefresh();
    }

    @Override // app.account.login.LoginStateListener
    public void onLoggedOut() {
    }
}
