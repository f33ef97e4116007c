package io.swagger.client.inbox.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response envelope of the message list; the messages, newest first, are in data.
 */
public class InboxGetMessagesResponse {

  @SerializedName("code")
  public Integer code = null;

  @SerializedName("data")
  public List<InboxMessage> data = null;

  @SerializedName("message")
  public String message = null;

  public List<InboxMessage> getData() {
    return data;
  }
}
