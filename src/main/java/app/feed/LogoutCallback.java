/*
 * Finishes a logout once the device deletion request completes: it hides the settings wait dialog
 * through the owning listener's activity, then logs the user out.
 */
package app.feed;

import api.callback.ApiCallbackAdapter;

import app.account.login.LoginManager2;

import mobi.quarador.music.standard.SettingsActivity;

public final class LogoutCallback extends ApiCallbackAdapter {
    public final LogoutConfirmListener owner;

    public LogoutCallback(LogoutConfirmListener owner) {
        this.owner = owner;
    }

    @Override public void onComplete() {
        SettingsActivity.callShowWaitDialog(owner.activity, false);
        LoginManager2.INSTANCE.logoutUser();
    }
}
