/*
 * Handles confirmation of the logout dialog in SettingsActivity. Cached lists are cleared and the
 * tap is tracked first. When a device id is stored, a wait dialog is shown and device deletion is
 * requested, leaving the logout itself to LogoutCallback; otherwise the user is logged out at
 * once.
 */
package app.feed;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

import api.callback.ApiManager;
import api.callback.DeviceRepository;
import app.account.login.LoginManager2;

import mobi.quarador.music.standard.SettingsActivity;
import mobi.quarador.music.standard.application.SysApplication;

public final class LogoutConfirmListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;

    @Override public final void onClick(DialogInterface dialogInterface, int which) {
        SettingsActivity.callClearCachedLists(activity);
        SysApplication.instance.getAmplitude().track("SettingLogoutConfirmTap");
        // A missing preference reads as 0, which, like any value not above zero, takes the
        // immediate-logout branch.
        long deviceId = PreferenceManager.getDefaultSharedPreferences(
            SysApplication.instance).getLong("deviceId", 0L);
        if (deviceId > 0) {
            SettingsActivity.callShowWaitDialog(activity, true);
            ApiManager apiManager = ApiManager.getInstance();
            LogoutCallback callback = new LogoutCallback(this);
            // The repository is created lazily on the shared ApiManager and reused by later calls.
            if (apiManager.deviceRepository == null) {
                apiManager.deviceRepository = new DeviceRepository();
            }
            apiManager.deviceRepository.deleteDevice(deviceId, callback);
        } else {
            LoginManager2.INSTANCE.logoutUser();
        }
    }

    public LogoutConfirmListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
