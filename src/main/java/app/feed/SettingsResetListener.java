/*
 * Reset dialog handler that clears the cached lists and then logs the user out. If
 * DeviceCreatedCallback stored a device id, it first opens a wait dialog and asks the server to
 * delete that device, and DeviceIdCallback does the logout when the call completes. Otherwise it
 * logs out immediately.
 */
package app.feed;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

import api.callback.ApiManager;
import api.callback.DeviceRepository;

import app.account.login.LoginManager2;

import mobi.quarador.music.standard.SettingsActivity;
import mobi.quarador.music.standard.application.SysApplication;

public final class SettingsResetListener implements DialogInterface.OnClickListener {

    public final SettingsActivity activity;

    public SettingsResetListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int id) {
        SettingsActivity.callClearCachedLists(activity);

        // The default of 0 means no device id was ever stored, which leads to the direct logout
        // path.
        long deviceId = PreferenceManager.getDefaultSharedPreferences(SysApplication.instance).getLong("deviceId", 0);

        if (deviceId > 0) {
            SettingsActivity.callShowWaitDialog(activity, true);
            ApiManager apiManager = ApiManager.getInstance();
            DeviceIdCallback callback = new DeviceIdCallback(this);
            // the device repository is created lazily
            if (apiManager.deviceRepository == null) {
                apiManager.deviceRepository = new DeviceRepository();
            }
            // The logout waits for this request, because DeviceIdCallback performs it on
            // completion.
            apiManager.deviceRepository.deleteDevice(deviceId, callback);
        } else {
            LoginManager2.INSTANCE.logoutUser();
        }
    }
}
