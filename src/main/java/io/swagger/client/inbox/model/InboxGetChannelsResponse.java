package io.swagger.client.inbox.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response envelope of the channel list; the channels are in data.
 */
public class InboxGetChannelsResponse {

  @SerializedName("code")
  public Integer code = null;

  @SerializedName("data")
  public List<InboxChannel> data = null;

  @SerializedName("message")
  public String message = null;

  public List<InboxChannel> getData() {
    return data;
  }
}
