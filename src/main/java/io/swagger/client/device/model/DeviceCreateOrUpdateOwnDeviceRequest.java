/*
 * Body Gson writes to register or update the caller's device. Each chaining method sets one field
 * and returns this, so a request is built in one expression. Fields that are never set are left
 * out of the JSON by Gson's default.
 */
package io.swagger.client.device.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a device registration: the push registration id and what the device is.
 */
public class DeviceCreateOrUpdateOwnDeviceRequest {

  @SerializedName("regId")
  public String regId = null;

  @SerializedName("deviceName")
  public String deviceName = null;

  @SerializedName("osVersion")
  public String osVersion = null;

  @SerializedName("deviceUuid")
  public String deviceUuid = null;

  public DeviceCreateOrUpdateOwnDeviceRequest regId(String regId) {
    this.regId = regId;
    return this;
  }

  public DeviceCreateOrUpdateOwnDeviceRequest deviceName(String deviceName) {
    this.deviceName = deviceName;
    return this;
  }

  public DeviceCreateOrUpdateOwnDeviceRequest osVersion(String osVersion) {
    this.osVersion = osVersion;
    return this;
  }

  public DeviceCreateOrUpdateOwnDeviceRequest deviceUuid(String deviceUuid) {
    this.deviceUuid = deviceUuid;
    return this;
  }
}
