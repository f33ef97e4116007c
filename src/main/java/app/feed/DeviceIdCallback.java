/*
 * Completion callback for the device deletion started by SettingsResetListener. When the call
 * completes, it hides the wait dialog and then logs the user out.
 */
package app.feed;

import api.callback.ApiCallbackAdapter;

import app.account.login.LoginManager2;

import mobi.quarador.music.standard.SettingsActivity;

public final class DeviceIdCallback extends ApiCallbackAdapter {

    public final SettingsResetListener listener;

    public DeviceIdCallback(SettingsResetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete() {
        // The dialog was opened by the listener before the request, so it is closed here before
        // the logout.
        SettingsActivity.callShowWaitDialog(listener.activity, false);

        LoginManager2.INSTANCE.logoutUser();
    }
}
