/*
 * Holds a user update's display name and portrait URL as public fields with plain getters and
 * setters, both null until set, which Gson maps under displayName and portraitUrl.
 */
package io.swagger.client.member.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a user update: only the fields set are sent.
 */
public class MembershipUpdatedUser {

  @SerializedName("displayName")
  public String displayName = null;

  @SerializedName("portraitUrl")
  public String portraitUrl = null;

  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public String getPortraitUrl() {
    return portraitUrl;
  }

  public void setPortraitUrl(String portraitUrl) {
    this.portraitUrl = portraitUrl;
  }
}
