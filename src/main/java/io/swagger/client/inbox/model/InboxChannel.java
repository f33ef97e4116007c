package io.swagger.client.inbox.model;

import com.google.gson.annotations.SerializedName;

/**
 * A real-time channel the user should be subscribed to.
 */
public class InboxChannel {

  @SerializedName("channelName")
  public String channelName = null;

  public String getChannelName() {
    return channelName;
  }
}
