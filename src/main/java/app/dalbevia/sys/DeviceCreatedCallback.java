/*
 * Success callback for device creation or update. From a DeviceCreateOrUpdateOwnDeviceResponse, it
 * saves the server's device id under "deviceId" in the default shared preferences; any other
 * result is ignored. SettingsResetListener later reads this key.
 */
package app.dalbevia.sys;

import android.preference.PreferenceManager;

import api.callback.ErrorIgnoringCallback;

import io.swagger.client.device.model.DeviceCreateOrUpdateOwnDeviceResponse;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

public class DeviceCreatedCallback extends ErrorIgnoringCallback {
    public final SysApplication application;

    public DeviceCreatedCallback(SysApplication application) {
        this.application = application;
    }

    @Override
    public void onSuccess(Object o) {

        if (o instanceof DeviceCreateOrUpdateOwnDeviceResponse) {
            long deviceId = ((DeviceCreateOrUpdateOwnDeviceResponse) o).getData().getDeviceId();
            Logger.FOREST.debug("setDeviceId: " + deviceId, new Object[0]);
            // commit() writes synchronously, so the id is on disk before this method returns.
            PreferenceManager.getDefaultSharedPreferences(application).edit().putLong("deviceId", deviceId).commit();
        }
    }
}
