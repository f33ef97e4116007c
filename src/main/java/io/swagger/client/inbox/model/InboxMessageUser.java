package io.swagger.client.inbox.model;

import com.google.gson.annotations.SerializedName;

/**
 * The sender of an inbox message. The flags are boxed, so an absent value stays null.
 */
public class InboxMessageUser {

  @SerializedName("userId")
  public Long userId = null;

  @SerializedName("displayName")
  public String displayName = null;

  @SerializedName("portraitUrl")
  public String portraitUrl = null;

  @SerializedName("artist")
  public Boolean artist = null;

  @SerializedName("superFan")
  public Boolean superFan = null;

  public Long getUserId() {
    return userId;
  }

  public String getDisplayName() {
    return displayName;
  }

  public String getPortraitUrl() {
    return portraitUrl;
  }

  public Boolean getArtist() {
    return artist;
  }

  public Boolean getSuperFan() {
    return superFan;
  }
}
