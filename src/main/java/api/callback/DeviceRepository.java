/*
 * Registers and removes this device with the device service, at the environment name followed by
 * /device/v1/, through a Retrofit client built from the current client ticket. The DeviceApi proxy
 * is created lazily inside each call's lambda, and reinit clears it when it rebuilds the client
 * the same way the constructor does. Both calls go through the inherited callWithRetry and, unlike
 * the fan feed calls, pass no Authorization value, only the package short name.
 */
package api.callback;

import android.os.Build;

import app.session.AppHelper;

import io.swagger.client.device.api.DeviceApi;
import io.swagger.client.device.model.DeviceCreateOrUpdateOwnDeviceRequest;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

import retrofit2.Retrofit;

public class DeviceRepository extends BaseManager {

    public DeviceApi deviceApi;
    public Retrofit retrofit;

    public DeviceRepository() {
        // Only whether the ticket is null reaches the log, with its value masked as ***. The
        // ticket is passed to getRetrofitWithToken to build the client.
        String clientTicket = ApiManager.getInstance().getClientTicket();
        StringBuilder sb = new StringBuilder();
        Logger.FOREST.info(sb.append("setClientTicket: ").append(clientTicket == null ? null : "***").toString());

        Retrofit.Builder builder =
                new Retrofit.Builder()
                        .baseUrl(String.format("%s/device/v1/", AppHelper.getEnvName()))
                        .addConverterFactory(SysApplication.instance.getGsonConverterFactory());


        retrofit = builder.client(SysApplication.instance.getRetrofitWithToken(clientTicket)).build();
        deviceApi = null;
    }

    @Override
    public void reinit() {
        String clientTicket = ApiManager.getInstance().getClientTicket();
        StringBuilder sb = new StringBuilder();
        Logger.FOREST.info(sb.append("setClientTicket: ").append(clientTicket == null ? null : "***").toString());

        Retrofit.Builder builder =
                new Retrofit.Builder()
                        .baseUrl(String.format("%s/device/v1/", AppHelper.getEnvName()))
                        .addConverterFactory(SysApplication.instance.getGsonConverterFactory());


        retrofit = builder.client(SysApplication.instance.getRetrofitWithToken(clientTicket)).build();
        // Clearing deviceApi makes the next call create it from the rebuilt retrofit, not the old
        // one.
        deviceApi = null;
    }

    public void createDevice(ApiCallback callback) {
        // The request is built once, before callWithRetry. Every run of the lambda therefore sends
        // the registration id, device model name, OS release and app id captured at this point.
        DeviceCreateOrUpdateOwnDeviceRequest request = new DeviceCreateOrUpdateOwnDeviceRequest();
        request
                .regId(MainActivity.getLastRegistrationId())
                .deviceName(SysApplication.instance.getDeviceModelName())
                .osVersion(Build.VERSION.RELEASE)
                .deviceUuid(SysApplication.instance.getAppId());

        Logger.FOREST.debug(new StringBuilder().append("createDevice: ").append(request).toString());

        callWithRetry(
                callback,
                () -> {
                    // Only DeviceApi is needed here, so it is created inside the lambda instead of
                    // through a getter.
                    if (deviceApi == null) {
                        deviceApi = retrofit.create(DeviceApi.class);
                    }
                    return deviceApi.forumsForumIdDevicesPost(SysApplication.shortPackName, request);
                });
    }

    /**
     * Unlike createDevice, this method writes no log line, and deviceId is the only argument sent
     * besides the package short name.
     */
    public void deleteDevice(long deviceId, ApiCallback callback) {
        callWithRetry(
                callback,
                () -> {
                    if (deviceApi == null) {
                        deviceApi = retrofit.create(DeviceApi.class);
                    }
                    return deviceApi.forumsForumIdDevicesDeviceIdDelete(SysApplication.shortPackName, deviceId);
                });
    }
}
