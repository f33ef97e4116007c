/*
 * Gson reads the registered device's id into this; it is null if the answer lacks deviceId.
 */
package io.swagger.client.device.model;

import com.google.gson.annotations.SerializedName;

/**
 * The registered device's id.
 */
public class DeviceCreateOrUpdateOwnDeviceResponseData {

  @SerializedName("deviceId")
  public Long deviceId = null;

  public Long getDeviceId() {
    return deviceId;
  }
}
