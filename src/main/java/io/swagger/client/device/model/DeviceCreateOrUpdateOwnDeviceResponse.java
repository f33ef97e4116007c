package io.swagger.client.device.model;

import com.google.gson.annotations.SerializedName;

/**
 * Response envelope of a device registration; the device id is in data.
 */
public class DeviceCreateOrUpdateOwnDeviceResponse {

  @SerializedName("code")
  public Integer code = null;

  @SerializedName("data")
  public DeviceCreateOrUpdateOwnDeviceResponseData data = null;

  @SerializedName("message")
  public String message = null;

  public DeviceCreateOrUpdateOwnDeviceResponseData getData() {
    return data;
  }
}
