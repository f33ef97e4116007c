package io.swagger.client.inbox.model;

import com.google.gson.annotations.SerializedName;

/**
 * Response envelope of the inbox calls whose data the app does not read.
 */
public class InboxResponse {

  @SerializedName("code")
  public Integer code = null;

  @SerializedName("message")
  public String message = null;
}
