package io.swagger.client.rms.model;

import com.google.gson.annotations.SerializedName;

/**
 * A push channel: its name, whether it carries push notifications and whether it is the
 * artist's. The flags are boxed, so an absent value stays null.
 */
public class ChannelInfo {

  @SerializedName("name")
  public String name = null;

  @SerializedName("forPushNotification")
  public Boolean forPushNotification = null;

  @SerializedName("forArtist")
  public Boolean forArtist = null;

  public String getName() {
    return name;
  }

  public Boolean getForPushNotification() {
    return forPushNotification;
  }

  public Boolean getForArtist() {
    return forArtist;
  }

  @Override
  public String toString() {
    return "class ChannelInfo {\n    name: " + name + "\n    forPushNotification: " + forPushNotification
        + "\n    forArtist: " + forArtist + "\n}";
  }
}
