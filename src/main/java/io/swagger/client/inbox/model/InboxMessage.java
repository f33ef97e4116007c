package io.swagger.client.inbox.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.joda.time.DateTime;

/**
 * One inbox message: its labels (kind and read state), who sent it, its text with macro
 * arguments, the deep link it opens, a thumbnail and when it was made.
 */
public class InboxMessage {

  @SerializedName("messageId")
  public Long messageId = null;

  @SerializedName("labels")
  public List<LabelsEnum> labels = null;

  @SerializedName("sender")
  public InboxMessageUser sender = null;

  @SerializedName("context")
  public InboxMessageContext context = null;

  @SerializedName("deeplink")
  public String deeplink = null;

  @SerializedName("thumbnail")
  public String thumbnail = null;

  @SerializedName("createdAt")
  public DateTime createdAt = null;

  public Long getMessageId() {
    return messageId;
  }

  public List<LabelsEnum> getLabels() {
    return labels;
  }

  public InboxMessageUser getSender() {
    return sender;
  }

  public InboxMessageContext getContext() {
    return context;
  }

  public String getDeeplink() {
    return deeplink;
  }

  public String getThumbnail() {
    return thumbnail;
  }

  public DateTime getCreatedAt() {
    return createdAt;
  }

  /**
   * A message's labels: what it is about and whether it has been read. Each is sent as its name.
   */
  public enum LabelsEnum {
    @SerializedName("ACTIVITY") ACTIVITY("ACTIVITY"),
    @SerializedName("BOOST") BOOST("BOOST"),
    @SerializedName("FEED") FEED("FEED"),
    @SerializedName("DALBEVIA") DALBEVIA("DALBEVIA"),
    @SerializedName("SYSTEM") SYSTEM("SYSTEM"),
    @SerializedName("SUPERFAN") SUPERFAN("SUPERFAN"),
    @SerializedName("READ") READ("READ"),
    @SerializedName("UNREAD") UNREAD("UNREAD");

    public String value;

    LabelsEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }
  }
}
