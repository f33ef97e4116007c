package io.swagger.client.device.api;

import io.swagger.client.device.model.DeviceCreateOrUpdateOwnDeviceRequest;
import io.swagger.client.device.model.DeviceCreateOrUpdateOwnDeviceResponse;
import io.swagger.client.device.model.DeviceResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit service for "device/v1/": the signed-in user's devices for push. Each method only
 * builds a Call.
 */
public interface DeviceApi {
  /**
   * Create or update the caller's device.
   */
  @Headers({"Content-Type:application/json"})
  @POST("forums/{forumId}/devices")
  Call<DeviceCreateOrUpdateOwnDeviceResponse> forumsForumIdDevicesPost(
          @Path("forumId") String forumId, @Body DeviceCreateOrUpdateOwnDeviceRequest body
  );

  /**
   * Remove one of the caller's devices.
   */
  @DELETE("forums/{forumId}/devices/{deviceId}")
  Call<DeviceResponse> forumsForumIdDevicesDeviceIdDelete(
          @Path("forumId") String forumId, @Path("deviceId") Long deviceId
  );
}
