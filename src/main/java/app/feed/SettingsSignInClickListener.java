/*
 * Handles a tap on a settings option that depends on sign-in. A logged-in user goes on to the
 * storage check only when needsSignIn is true; otherwise the tap does nothing. A logged-out user
 * triggers an automatic login attempt with no page type.
 */
package app.feed;

import android.view.View;

import api.callback.ApiManager;
import app.account.login.LoginManager2;

import mobi.quarador.music.standard.SettingsActivity;
import mobi.quarador.music.standard.application.SysApplication;

public final class SettingsSignInClickListener implements View.OnClickListener {

    public final boolean needsSignIn;
    public final SettingsActivity activity;

    @Override
    public final void onClick(View v) {
        // Reads the static login flag at tap time, so a login that finishes later is seen on the
        // next tap.
        if (SysApplication.isLoggedIn) {
            if (needsSignIn) {
                SettingsActivity.callCheckWriteExternalStorage(activity);
            }
        } else {
            // When logged out, the storage check is never reached on this tap, whatever
            // needsSignIn is.
            LoginManager2.INSTANCE.autoLoginIfNecessary(ApiManager.PageType.TYPE_NONE);
        }
    }

    public SettingsSignInClickListener(SettingsActivity activity, boolean needsSignIn) {
        this.activity = activity;
        this.needsSignIn = needsSignIn;
    }
}
